/*
 * Lays out and draws book text as an Android View, in one of two read modes. In read mode 0,
 * `pages` is a deque of up to five pages stacked vertically and moved by `scrollOffset`. In read
 * mode 1, `pages` is five fixed slots: slot 2 is on screen, slots 1 and 3 are its neighbours, and
 * the curl animation uses them. `initView` wires the chapter provider, `PageBuilder`, gestures,
 * scroller and helpers, and `seekTo` or `setOffset` then place the reader. While no pages exist,
 * `onDraw` shows a cached snapshot and starts a `RefreshThread` that fills the list. Touches pass
 * through `onTouchEvent` to the selection handler, the curl logic or the `GestureDetector`
 * callbacks, which turn pages and report UI actions to `toolHandler` as integer messages. After a
 * settings change, `reloadPages` builds a pending page and `resetPages` installs it; the
 * `isReinitSkipped` flag lets only one such rebuild run at a time.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.chapter.ChapterRecord;
import com.qd.smreader.bookread.text.ReadDecor;
import com.qd.smreader.bookread.text.readfile.SentenceLocator;
import com.qd.smreader.bookread.text.rolling.RollingListener;
import com.qd.smreader.bookread.text.rolling.RollingView;
import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageBuilder;
import com.qd.smreader.bookread.text.textpanel.page.PageListener;
import com.qd.smreader.bookread.text.textpanel.page.PageLocation;
import com.qd.smreader.bookread.text.textpanel.page.PageText;
import com.qd.smreader.bookread.text.textpanel.cache.PageCacheEntry;
import com.qd.smreader.bookread.text.textpanel.source.ChapterProviderExt;
import com.qd.smreader.bookread.text.textpanel.source.ChapterRecordProvider;
import com.qd.smreader.bookread.text.textpanel.cache.TextPanelCacheManager;
import com.qd.smreader.bookread.text.tts.TextPosition;
import com.qd.smreader.bookread.text.tts.TtsController;
import com.qd.smreader.bookread.text.tts.TtsListener;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.PageCurl;
import com.qd.smreader.common.ReadingLayout;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.favorite.model.NoteItem;
import com.qd.smreader.listen.ReadTextBuffer;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.color.FontResolver;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.book.BookFile;
import com.qd.smreaderlib.book.ChapterFile;
import com.qd.smreaderlib.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class TextDraw
        extends View
        implements GestureDetector.OnGestureListener {
    /**
     * Shared by every instance. `onLongPress` starts a text selection or note edit only while this
     * is true; otherwise a long press only clamps its y value and stops.
     */
    public static boolean longPressNoteEnabled = false;
    /**
     * Height of the detail strip below the text. It starts from `PanelDrawHelper`, and `initView`
     * overwrites it with `HeaderFooterPainter`'s value. `computeLayout`, `updateBottomRect` and
     * `getPageBottom` subtract or add it when sizing the text area.
     */
    public static int detailHeight = PanelDrawHelper.getDetailHeight();
    /**
     * Animation modes. `startCurl` sets `MODE_CURL_NEXT` or `MODE_CURL_PREV`. `onTouchEvent`
     * swallows every touch while the mode is not `MODE_NORMAL`. `computeScroll` moves to
     * `MODE_CURL_DONE` a third of the way through the scroll, and `onDraw` then stops drawing
     * pages until `resetMode`.
     */
    public static int MODE_NORMAL = 0;
    public static int MODE_CURL_NEXT = 1;
    public static int MODE_CURL_PREV = 2;
    public static int MODE_CURL_DONE = 3;
    /**
     * Static lock, so it is shared across instances. `updateSidePages` only takes it when
     * `isLocked()` reports it free, so a held lock makes that update skip instead of wait.
     */
    public static ReentrantLock pageLock = new ReentrantLock();
    /**
     * Margins are read once from the settings in dip and converted to pixels when the class loads.
     * They are static, so every panel shares them until something reassigns them.
     */
    public static int topMargin = DisplayUtil.dipToPx((float) SettingManager.getInstance().getTopMargin());
    public static int leftMargin = DisplayUtil.dipToPx((float) SettingManager.getInstance().getLeftMargin());
    public static int rightMargin = DisplayUtil.dipToPx((float) SettingManager.getInstance().getRightMargin());
    public static int bottomMargin = DisplayUtil.dipToPx((float) SettingManager.getInstance().getBottomMargin());
    /** Space kept inside the margins beside a picture on the page. */
    public static int leftIndent = 0;
    public static int rightIndent = 0;
    /**
     * A move must exceed 8 dip in x or y before it cancels a pending selection press. The same
     * distance is the curl drag threshold while the selection handler reports no movement.
     */
    public static final int TOUCH_SLOP = DisplayUtil.dipToPx(8.0F);
    private GestureDetector gestureDetector;
    Scroller scroller;
    private boolean brightShow;
    int ttsAnchor;
    private boolean adjustScrollActive;
    private boolean rollingShow;
    /**
     * Vertical offset handed to `rollingView.draw` while `rollingShow` is set; `clearRolling` puts
     * it back to zero.
     */
    int rollingOffset;
    private boolean searchPanelShow;
    private boolean keyWorkRequest;
    /**
     * Holds the pull distance and pending action for an over-scroll past the start or end of the
     * text in read mode 0. `onScroll` fills it and the `ACTION_UP` branch of `onTouchEvent`
     * applies it.
     */
    private ScrollState scrollState;
    /**
     * Book path from the chapter provider. `onDraw` compares it with the cached snapshot's book
     * path, so a snapshot of another book is not drawn.
     */
    private String bookId;
    /**
     * `chapterKey` and `chapterPath` are set only when the provider is a `ChapterRecordProvider`;
     * otherwise they stay null. They are passed as keys to the note query and the note save.
     */
    private String chapterKey;
    private String chapterPath;
    /**
     * Holds the current chapter's name. It is the last key given to the note query in
     * `setBookNotes` and to `saveNote`, so both address the same notes.
     */
    private String noteSortOrder;
    PageCurl pageCurl;
    /**
     * `currentPage` and `sidePage` are the two pages `pageCurl` draws. `updateSidePages` and
     * `startCurl` set them. They are volatile because pages are built off the UI thread.
     */
    private volatile Page currentPage;
    private volatile Page sidePage;
    /**
     * True while a horizontal curl drag is under way. `canDraw` and the long-press test treat it
     * as blocking selection.
     */
    boolean scrollingH;
    /**
     * True when the last down landed outside the centre ninth of the view, or a curl drag began.
     * `handleSideTap` then turns a page instead of opening the menu.
     */
    boolean touchOnSide;
    private boolean menuShow;
    private boolean listenSettingShow;
    /**
     * Set around non-curl turns in `startNextTurn` and `startPrevTurn`, so `handleSideTap` does
     * not start a curl animation for that turn.
     */
    boolean skipAnimation;
    /**
     * Direction of the current curl. 1 takes slot 1 as the side page and turns back; 2 takes slot
     * 3 and turns forward. 65 and 66 turn nothing and only scroll by `pageCurl`'s bounce delta.
     */
    private int curlDirection;
    private SelectionHandler selectionHandler;
    PageListener pageListener;
    PageBuilder pageBuilder;
    private ChapterProviderExt chapterProvider;
    private int bookTypeCode;
    private TtsController ttsController;
    TtsListener ttsListener;
    RollingListener externalRollingListener;
    private RollingView rollingView;
    /**
     * `turnPageNext` and `turnPagePrev` compare the time since this stamp with 1000 ms. This
     * decides whether a missing neighbour page is reported as the book edge or treated as still
     * loading.
     */
    long lastTurnTime;
    /**
     * One-based: `initView` stores the provider's index plus one. It is copied into every page
     * built by `loadNextPageAt`, `loadPrevPageAt` and `updateChapterPageIndex`.
     */
    int currentChapterIndex;
    int totalChapterNum;
    private TextDrawPullDownGroup pullDownGroup;
    /**
     * Page built by `reloadPages` at the current reading position. `onDraw` draws it instead of
     * the page list until `resetPages` moves it into the list and clears this field.
     */
    private Page pendingPage;
    /**
     * Rectangles over the bottom detail area and the top margin. In read mode 0, `onDraw` repaints
     * the background there after drawing the scrolled page stack.
     */
    private Rect bottomRect;
    private Rect topRect;
    SettingManager settings;
    /**
     * Text size in pixels: `scaledDensity` times (size level + 12), plus 0.5, truncated. For
     * example, density 3.0 and level 6 give 3 × 18 + 0.5 = 54.5, which becomes 54.
     */
    int textSizePx;
    int lineSpacing;
    int letterSpacing;
    /**
     * Set once a built page reports `isLastPage`, or a build returns null. `appendNextPage` and
     * `loadNextPageAt` build nothing more while it is set.
     */
    boolean reachedEnd;
    /**
     * Empty array used as a monitor; `hasPageInDirection` holds it while it reads slots 1 and 3.
     */
    final byte[] bitmapLock = new byte[0];
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Character offset inside the first paragraph where page building starts. `seekTo` and
     * `setOffset` set it, and it is passed to each `buildPage` call for the next page.
     */
    int pageOffset = 0;
    ChapterFile reader = null;
    /**
     * Read mode 0 only: the y of the first deque page's top relative to the view top. It is zero
     * or negative while the view is scrolled into the text, and positive while pulled past the
     * start. Dropping the first page adds its height, and prepending a page subtracts that page's
     * height, so the visible text stays in place.
     */
    float scrollOffset = 0.0F;
    /**
     * Both are -1 until `computeLayout` runs; `onDraw` calls `relayout(0)` when `viewHeight` is
     * still -1.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    /**
     * `scrollBy` returns at once when this is false and no page update is running. `onDraw` sets
     * it back to true after each pass that reaches the page state.
     */
    boolean needsDraw = true;
    private Handler drawFinishHandler = null;
    Handler toolHandler = null;
    Handler initFinishHandler = null;
    private Handler adjustScrollHandler = null;
    /**
     * Usable height of one page in pixels. In read mode 0 it is two pixels less than `viewHeight`.
     * It is passed to `pageBuilder.init` and used for placeholder pages.
     */
    int pageHeightPx = -1;
    /**
     * One container, used two ways. Read mode 0 uses it as a deque through `getAt`, `size`,
     * `addFirst`, `addLast` and `pollFirst`. Read mode 1 uses `get(i)` and `set(page, i)` on slots
     * 0 to 4.
     */
    CircularDeque<Page> pages = new CircularDeque<>();
    private TextMeasurer textMeasurer = null;
    /**
     * Set when no earlier page can be built: the anchor is a first page by
     * `PageBuilder.isFirstPage`, a previous page came back empty or null, or a chapter jump
     * finished. Prepending then stops and upward scrolling is bounded at the first page's top.
     */
    boolean pageFull = false;
    /**
     * Set by `setPercentInvalidate`. The next full `onDraw` with no curl running sends
     * `drawFinishHandler` message 0 after 50 ms and clears the flag.
     */
    private boolean percentDirty = false;
    private String keywords = null;
    /**
     * Runs animated turns. `fling(1)` moves forward and `fling(-1)` moves back; the turn methods
     * and `onFling` call it.
     */
    private FlingRunnable flingRunnable = new FlingRunnable(this);
    boolean flinging = false;
    /**
     * Volatile because page-building threads and the UI thread both read it. While it is true,
     * `setOffset`, `startRefresh`, `loadNextPage` and `preloadPrevPage` skip their work.
     */
    volatile boolean updatingPages = false;
    private boolean inputShow = false;
    /**
     * Set by `scrollBy` once the last deque page is at the top. Forward scrolling then stops at
     * that page's top; any backward scroll clears it.
     */
    boolean atLastPage = false;
    /**
     * While true, `onTouchEvent` swallows every touch and `onFling` does nothing. `getState`
     * reports a wait state.
     */
    boolean waiting = false;
    /**
     * Running total of page heights: each page dropped from the front adds its height and each
     * prepended page subtracts its height.
     */
    int totalPageHeight = 0;
    boolean curlActive = false;
    Context context = null;
    /**
     * View scroll position. `seekTo` and `setOffset` scroll back to the origin and zero it before
     * repositioning.
     */
    int scrollY = 0;
    private boolean topToolActive = false;
    private boolean bottomToolActive = false;
    boolean pressMoved = false;
    private boolean showNote = false;
    private boolean longPressEnabled = true;
    private boolean noteEditing = false;
    private boolean popWndShowing = false;
    boolean ttsShowing = false;
    private ArrayList<NoteItem> noteList = null;
    private FavoriteItem curNoteBean = null;
    /**
     * Where the current curl drag was last started or advanced. Each move is measured against it
     * with the slop before the drag is moved on.
     */
    private PointF curlStartPoint = new PointF();
    /**
     * Position of the last `ACTION_DOWN`. `handleSideTap` compares it with the up position to tell
     * a swipe from a tap.
     */
    private PointF touchDownPoint = new PointF();
    /**
     * Zone chosen by the last non-curl side tap: 1 is back, 2 is forward, 0 is none. The next
     * decision reads it, so a swipe continuing in the same direction needs a shorter distance.
     */
    private int tapZone = 0;
    /**
     * Indices of the first two deque pages that `drawPageStack` drew in its last pass; -1 when
     * none.
     */
    private int firstVisiblePage = -1;
    private int secondVisiblePage = -1;
    /**
     * Selection rectangle edges. -1 on all four means no selection, as set by `resetSelection` and
     * tested by `hasSelection`.
     */
    private float selectionLeft = 0.0F;
    float selectionTop = 0.0F;
    private float selectionRight = 0.0F;
    float selectionBottom = 0.0F;
    /**
     * Y of the line holding the requested character. `updateSelection` sets it, and
     * `isCursorVisible` compares it with the bottom of the text area.
     */
    private float cursorY = 0.0F;
    private boolean playBookMode = false;
    /**
     * When true, `initView` builds no reader, gesture detector, scroller or selection handler.
     * `onDraw` then only draws the cached page snapshot.
     */
    boolean cacheOnly = false;
    /**
     * `startCurl` clears this and `resetMode` sets it again. `scrollPages` sends its edge messages
     * to `toolHandler` only while it is true.
     */
    private boolean notifyOnFlip = true;
    /**
     * Counts consecutive scroll steps in one direction, clamped to the range -2 to 2. `scrollBy`
     * requests an extra page only after more than one step the same way, so one small jitter does
     * not start a load.
     */
    private int swipeCount = 0;
    private boolean scaleMode = false;
    private Matrix scaleMatrix = null;
    private Bitmap scaleBitmap = null;
    /**
     * Stamped by `startRefresh`; `onLongPress` ignores presses within 1000 ms of it.
     */
    private long lastRefreshTime = 0L;
    private int mode = TextDraw.MODE_NORMAL;
    /**
     * Placeholder pages that `startCurl` creates when a slot is empty; `recycleCachedPages`
     * recycles them.
     */
    private ArrayList<Page> extraPages = null;
    /**
     * -1 means the display size is used; otherwise the provider's width or height replaces it in
     * every size calculation.
     */
    private int customWidth = -1;
    private int customHeight = -1;
    /**
     * When false, `onDraw` never draws the cached snapshot, even while the page list is empty.
     */
    boolean drawBookCacheState = true;
    /**
     * The last character and segment passed to `updateSelection`. A repeated request with the same
     * pair returns false without recomputing.
     */
    private int lastCharIndex = -1;
    private long lastSegmentId = -1L;
    /**
     * True when no rebuild is in flight. `reloadPages` sets it false; `resetPages`,
     * `onSizeChanged`, the first draw of the pending page and an `IOException` in `reloadPages`
     * set it true again.
     */
    private boolean isReinitSkipped = true;
    boolean refreshFont = false;
    /**
     * Set when `reloadPages` is called while a rebuild is in flight. `onDraw` sends `pageHandler`
     * message 1 for it once the pending page has been drawn, then clears it.
     */
    private boolean pendingInit = false;
    Handler pageHandler = new PageHandler(this);
    /**
     * Set by the first draw of either the cached snapshot or the real pages. The init-finished
     * message goes out only on that first draw.
     */
    public boolean cacheDrawn = false;
    /**
     * Set on each `ACTION_DOWN`. The first `onScroll` after a down may be absorbed by
     * `scrollPages` at an edge; later scroll steps go straight to `scrollBy`.
     */
    private boolean scrollStarted = true;
    Handler scrollHandler = new ScrollHandler(this);
    private SelectionCallback selectionCallback = new TextDrawSelectionCallback(this);
    boolean ttsDrawEnabled = false;
    private TtsListener ttsCallback = new TtsCallback(this);
    private Handler recycleHandler = new RecycleHandler(this);
    private RollingListener rollingListener = new RollingCallback(this);
    /**
     * Boxed flag; `isPageLoading` treats null as false, and `startRefresh` resets it to false.
     */
    Boolean pageLoading = false;

    /**
     * Package-level helpers that take the view and set or clear one of its flags. Other classes in
     * this package use them to change the panel's state.
     */
    static void clearReachedEnd(TextDraw draw) {
        draw.reachedEnd = false;
    }

    static void clearNeedsDraw(TextDraw draw) {
        draw.needsDraw = false;
    }

    static void clearPageFull(TextDraw draw) {
        draw.pageFull = false;
    }

    static void markFlinging(TextDraw draw) {
        draw.flinging = true;
    }

    static void clearWaiting(TextDraw draw) {
        draw.waiting = false;
    }

    static void clearScrollingH(TextDraw draw) {
        draw.scrollingH = false;
    }

    static void clearTouchOnSide(TextDraw draw) {
        draw.touchOnSide = false;
    }

    static void markCacheOnly(TextDraw draw) {
        draw.cacheOnly = true;
    }

    /**
     * Once called, `onDraw` stops drawing the cached snapshot while pages are empty.
     * `setDrawBookCacheState(true)` turns it back on.
     */
    static void disableDrawBookCache(TextDraw draw) {
        draw.drawBookCacheState = false;
    }

    public void setDrawBookCacheState(boolean flag) {
        drawBookCacheState = flag;
    }

    /**
     * Must run before the view draws or takes touches. With `cacheOnly`, only the context,
     * settings and a first layout are set, and reader, gestures, scroller and selection handler
     * stay null. Otherwise every collaborator is created. The order counts: `computeLayout(0)`
     * runs before the custom size is known, and `relayout(0)` runs after it, because
     * `pageBuilder.init` needs the `TextMeasurer` built there.
     */
    public final void initView(Context context, ChapterProviderExt chapterProvider, boolean cacheOnly,
            TextDrawPullDownGroup pullDownGroup) {
        this.context = context;
        settings = SettingManager.getInstance();
        reachedEnd = false;
        // Runs while `customWidth` and `customHeight` are still -1, so this first pass sizes the
        // view from the display metrics.
        computeLayout(0);
        if (cacheOnly) {
            this.cacheOnly = cacheOnly;
        } else {
            // The chapter's file is cast to `BookFile` here and in many later methods, so the
            // provider has to supply that type.
            reader = chapterProvider.getCurrentChapter().getFile();
            bookTypeCode = ((BookFile) reader).getBookType();
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setIsLongpressEnabled(true);
            setLongClickable(true);
            scroller = new Scroller(getContext());
            bookId = chapterProvider.getCurrentChapter().getBookPath();
            // Only a `ChapterRecordProvider` carries the record's key and path; with any other
            // provider both fields stay null for note lookups.
            if (chapterProvider instanceof ChapterRecordProvider) {
                ChapterRecord chapterRecord = ((ChapterRecordProvider) chapterProvider).getChapterRecord();
                chapterKey = chapterRecord.key;
                chapterPath = chapterRecord.path;
            }
            noteSortOrder = chapterProvider.getCurrentChapter().getName();
            resetSelection();
            notifyOnFlip = true;
            scrollState = new ScrollState(context);
            customWidth = chapterProvider.getCustomWidth();
            customHeight = chapterProvider.getCustomHeight();
            HeaderFooterPainter.getInstance();
            detailHeight = (int) HeaderFooterPainter.getDetailHeight();
            selectionHandler = new SelectionHandler(selectionCallback);
            setDrawingCacheEnabled(false);
            pageListener = new PageListener();
            pageListener.attach(pages);
            pageBuilder = new PageBuilder(this);
            // Repeats the layout now that the custom size is known, and builds the `TextMeasurer`
            // that `pageBuilder.init` receives just below.
            relayout(0);
            keywords = null;
            this.chapterProvider = chapterProvider;
            pageBuilder.init(pageListener, textMeasurer, paint, pageHeightPx, chapterProvider, viewWidth);
            HeaderFooterPainter painter = HeaderFooterPainter.getInstance();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Works out how many title lines fit above the text. Example in read mode 1, full
            // screen: screen 1920, chapter-name height 100, detail height 60, margins 30 each,
            // textSizePx 40, scale 1.5, lineSpacing 20. 1920 − 100 − 60 − 30 − 30 − 24 − 54 gives
            // 1622, minus 40 is 1582. 1582 / (60 + 20) is 19 lines, capped to 3.
            float scale = getHeaderTextScale();
            float screenHeight = displayMetrics.heightPixels;
            HeaderFooterPainter.getInstance();
            float height = screenHeight - HeaderFooterPainter.getChapterNameHeight();
            HeaderFooterPainter.getInstance();
            int available = (int) (height - HeaderFooterPainter.getDetailHeight() - topMargin
                    - (settings.getReadMode() == 0 ? DisplayUtil.dipToPx(10.0F) : 0) - bottomMargin
                    - textSizePx * scale * 0.4F - textSizePx * scale * 0.9F) - textSizePx;
            int lines = (int) ((!settings.isFullScreen()
                    ? available - StatusBarUtil.getStatusBarInset((Activity) this.context)
                    : available) / (textSizePx * scale + lineSpacing));
            // at most three title lines fit above the text
            painter.setTitleLines(lines > 3 ? 3 : lines);
            this.cacheOnly = cacheOnly;
            ttsController = new TtsController(getContext());
            ttsController.setListener(ttsCallback);
            rollingView = new RollingView(getContext());
            rollingView.setListener(rollingListener);
            // Stored one-based: the provider's zero-based index plus one.
            currentChapterIndex = chapterProvider.getChapterIndex() + 1;
            totalChapterNum = chapterProvider.getChapterCount();
            this.pullDownGroup = pullDownGroup;
        }
    }

    /**
     * Returns to normal touch handling after a programmatic curl and re-enables the edge messages
     * that `startCurl` turned off.
     */
    public final void resetMode() {
        mode = MODE_NORMAL;
        notifyOnFlip = true;
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Turning scale mode off drops the bitmap and matrix, so the next time it is on, `onDraw`
     * fetches a fresh screen bitmap.
     */
    public void setScaleMode(boolean flag) {
        if (!flag) {
            scaleBitmap = null;
            scaleMatrix = null;
        }
        scaleMode = flag;
    }

    public void setScaleMatrix(Matrix matrix) {
        scaleMatrix = matrix;
    }

    /**
     * Positions the reader and resets paging so the next draw builds pages from there. With
     * `position` 0, `offset` -1 means near the end of the file; any other `offset` is a direct
     * seek with `startOffset` as the in-paragraph start. A nonzero `position` is moved back to the
     * start of its line. If a seek throws, the reader is dropped and the method returns, leaving
     * the view unable to draw pages.
     */
    public final void seekTo(long offset, int startOffset, int position) {
        if (scrollY != 0) {
            scrollTo(0, 0);
            scrollY = 0;
        }
        if (reader.getFile() != null) {
            long lineStart;
            try {
                chapterProvider.getCurrentChapter().reload();
                bookId = chapterProvider.getCurrentChapter().getBookPath();
                if (position == 0) {
                    // Seeks 60 units before the reader's length so the last stretch of the text is
                    // shown. Files of 60 units or shorter start at 0.
                    if (offset == -1L) {
                        if (reader.getLength() > 60L) {
                            reader.seek(reader.getLength() - 60L, false);
                            lineStart = 0L;
                        } else {
                            reader.seek(0L, true);
                            lineStart = 0L;
                        }
                    } else {
                        reader.seek(offset, true);
                        lineStart = 0L;
                    }
                } else {
                    // Aligns `position` to its line start: step to the next line, step back unless
                    // already at 0, and step forward again if that overshot. For example, if
                    // `position` 1000 falls inside a line starting at 980, the reader ends at 980
                    // and `lineStart` becomes 980.
                    reader.seek(position, true);
                    reader.moveToNextLine();
                    if (reader.getPosition() != 0L) {
                        reader.moveToPrevLine();
                    }
                    if (reader.getPosition() > position) {
                        reader.moveToNextLine();
                    }
                    lineStart = reader.getPosition();
                }
            } catch (Exception exception) {
                Logger.logError(exception);
                reader = null;
                return;
            }
            // `pageOffset` is where the first page starts inside the paragraph the reader now
            // points at. In the end case it is the offset of length − 60, in the direct case the
            // caller's `startOffset`, and otherwise the offset of `position` from `lineStart`. A
            // read failure falls back to 0.
            try {
                if (offset == -1L && reader.getLength() > 60L) {
                    pageOffset = ((BookFile) reader).getOffsetInParagraph(reader.getPosition(),
                            reader.getLength() - 60L);
                } else if (position == 0) {
                    pageOffset = startOffset;
                } else {
                    pageOffset = ((BookFile) reader).getOffsetInParagraph(lineStart, position);
                }
            } catch (IOException ioexception) {
                Logger.trace();
                pageOffset = 0;
            }
            reachedEnd = false;
            // Drops all built pages so `onDraw` finds the list empty and starts a `RefreshThread`
            // from the new position.
            pageListener.clear();
            lineSpacing = settings.getLineSpacing();
            letterSpacing = settings.getLetterSpacing();
            textSizePx = Float.valueOf(getContext().getResources().getDisplayMetrics().scaledDensity
                    * (settings.getTextSizeLevel() + 12) + 0.5F).intValue();
            scrollOffset = 0.0F;
            applyTextSettings();
            // In read mode 1 the curl works on the full page size: display metrics unless a custom
            // size is set, minus the status bar inset outside full screen. The existing `PageCurl`
            // is resized rather than replaced.
            if (settings.getReadMode() == 1) {
                int widthPixels;
                if (customWidth == -1) {
                    widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                } else {
                    widthPixels = customWidth;
                }
                int heightPixels;
                if (customHeight == -1) {
                    heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                } else {
                    heightPixels = customHeight;
                }
                if (!settings.isFullScreen()) {
                    heightPixels -= StatusBarUtil.getStatusBarInset((Activity) context);
                }
                if (pageCurl == null) {
                    pageCurl = new PageCurl(widthPixels, heightPixels);
                } else {
                    pageCurl.setSize(widthPixels, heightPixels);
                }
            }
        }
    }

    @Override
    public int getPaddingTop() {
        // In read mode 1, pages are placed by the `ReadingLayout` content rectangle, so no top
        // padding is added; read mode 0 uses the top margin.
        return settings.getReadMode() == 1 ? 0 : topMargin;
    }

    public final boolean isPageFull() {
        return pageFull;
    }

    /**
     * Returns how far the top of the view is from the offset that `Page.alignOffset` gives for the
     * page under it. `updateSelection` subtracts this from `scrollOffset`. A NullPointerException
     * while looking up the page gives 0.
     */
    public final float getPageOffsetDelta() {
        float delta;
        try {
            PagePosition position = locatePage(scrollOffset, true);
            delta = pages.getAt(position.pageIndex).alignOffset(position.offset, settings.getParagraphSpacing(),
                    textSizePx + lineSpacing, textSizePx) - position.offset;
        } catch (NullPointerException nullpointerexception) {
            Logger.logError(nullpointerexception);
            delta = 0.0F;
        }
        return delta;
    }

    public final void resetSelection() {
        selectionLeft = -1.0F;
        selectionTop = -1.0F;
        selectionRight = -1.0F;
        selectionBottom = -1.0F;
        lastCharIndex = -1;
    }

    /**
     * All four edges must differ from -1, and no curl, fling or horizontal drag may be running,
     * because each of those makes `canDraw` false.
     */
    public final boolean hasSelection() {
        return canDraw() && selectionLeft != -1.0F && selectionTop != -1.0F && selectionRight != -1.0F
                && selectionBottom != -1.0F;
    }

    public final boolean canDraw() {
        return !curlActive && !flinging && !scrollingH;
    }

    /**
     * True only when there is a selection and its cursor line lies at or below the bottom of the
     * text area. `updateSelection` forces this in read mode 1 when the match is on a page after
     * slot 2.
     */
    public final boolean isCursorVisible() {
        return hasSelection() && cursorY >= viewHeight + getPaddingTop();
    }

    public final float getSelectionTop() {
        return selectionTop;
    }

    /**
     * Moves the selection to the sentence holding `charIndex` in the paragraph whose offset is
     * `segmentId`. Read mode 0 walks every deque page, with y starting at `scrollOffset` plus the
     * heights of earlier pages. Read mode 1 walks slots 2 to 4, with y starting at the content
     * top. It returns true when the rectangle was set, and false when the pair repeats, drawing is
     * blocked, `charIndex` is out of range or no line matches.
     */
    public final boolean updateSelection(long segmentId, int charIndex) {
        if (canDraw() && (lastCharIndex != charIndex || lastSegmentId != segmentId)) {
            // When no earlier page can be built, the scroll position is first snapped by
            // `getPageOffsetDelta`, so the rectangle lines up with the text rows.
            if (pageFull && settings.getReadMode() == 0) {
                scrollOffset -= getPageOffsetDelta();
            }
            lastCharIndex = charIndex;
            lastSegmentId = segmentId;
            long lastParagraph = -1L;
            Page page = null;
            int pageCount;
            int pageIndex;
            float baseY;
            if (settings.getReadMode() == 0) {
                pageCount = pages.size();
                baseY = scrollOffset;
                pageIndex = 0;
            } else {
                pageCount = 5;
                baseY = ReadingLayout.getContentRect().top + getPaddingTop();
                pageIndex = 2;
            }
            for (; pageIndex < pageCount; pageIndex++) {
                if (pages != null) {
                    if (settings.getReadMode() == 0) {
                        page = pages.getAt(pageIndex);
                    } else {
                        page = pages.get(pageIndex);
                    }
                }
                if (page == null || !page.isReady()) {
                    break;
                }
                int size = page.getLines().size();
                for (int lineIndex = 0; lineIndex < size; lineIndex++) {
                    SentenceLocator line = page.getLines().get(lineIndex);
                    if (lastParagraph != line.getParagraphOffset()) {
                        lastParagraph = line.getParagraphOffset();
                        if (line.getEndLine() == 0) {
                            lastParagraph = -1L;
                        }
                        if (line.getParagraphOffset() == segmentId) {
                            if (charIndex > line.getText().length()) {
                                Logger.trace();
                                return false;
                            }
                            if (settings.getReadMode() == 0) {
                                // In read mode 0, adds the heights of the pages before the
                                // matching one, so y is in view coordinates.
                                baseY = getHeightOfPages(pageIndex) + baseY;
                            }
                            // `range` holds the first and last character of the sentence. The top
                            // comes from the line of the first character, and the cursor from the
                            // line of `charIndex`. For example, with textSizePx 40 and lineSpacing
                            // 20, each line step is 60 pixels.
                            int[] range = line.getSentenceRange(charIndex);
                            selectionLeft = line.getCharX(range[0]);
                            selectionTop = page.getLineY(segmentId, line.getLineOf(range[0]),
                                    settings.getParagraphSpacing(), textSizePx + lineSpacing) + baseY;
                            cursorY = page.getLineY(segmentId, line.getLineOf(charIndex),
                                    settings.getParagraphSpacing(), textSizePx + lineSpacing) + baseY;
                            if (settings.getReadMode() == 1 && pageIndex > 2) {
                                cursorY = viewHeight + getPaddingTop() + 1;
                            }
                            // The right edge is normally the x of the character after the
                            // sentence. If that is missing (-1) or lies left of the last
                            // character, because the next character wrapped, the last character's
                            // x plus its measured width is used instead, capped at `viewWidth`.
                            selectionRight = line.getCharX(range[1] + 1);
                            if (selectionRight == -1.0F || selectionRight < line.getCharX(range[1])) {
                                selectionRight = line.getCharX(range[1])
                                        + paint.measureText("" + line.getText().charAt(range[1]));
                                if (selectionRight >= viewWidth) {
                                    selectionRight = viewWidth;
                                }
                            }
                            // The bottom is the y of the line holding the last character plus one
                            // line pitch, so a single-line sentence spans exactly one row.
                            selectionBottom = page.getLineY(segmentId, line.getLineOf(range[1]),
                                    settings.getParagraphSpacing(), textSizePx + lineSpacing) + baseY + textSizePx
                                    + lineSpacing;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * True once the book's content is loaded and a page of it has been drawn, from the cache or
     * live, whatever the page slots hold meanwhile.
     */
    public final boolean isContentLoaded() {
        return reader != null && cacheDrawn;
    }

    /**
     * Read mode 0 counts deque pages. Read mode 1 looks only at slot 2, which counts as empty when
     * missing, without a line list, or with no lines.
     */
    public final boolean isPageListEmpty() {
        return pages == null || settings.getReadMode() != 1 && pages.size() == 0
                || settings.getReadMode() == 1 && (pages.get(2) == null || pages.get(2).getLines() == null
                || pages.get(2).getLines().size() == 0);
    }

    /**
     * Fills `buffer` with up to 256 characters of text, as segments of paragraph offset, text,
     * start and end. It returns whether any segment was added. The start is chosen one of three
     * ways. A touch position in read mode 1 starts from the line at that y and clears the buffer.
     * An empty buffer starts from the top of the visible page. Otherwise reading continues after
     * the buffer's last segment, and the buffer is cleared first.
     */
    public final boolean collectSelection(ReadTextBuffer buffer, TextPosition position) {
        if (buffer != null && pages != null && (settings.getReadMode() == 1 || pages.size() != 0)) {
            long startParagraph;
            int startPage;
            int startChar;
            if (position != null && settings.getReadMode() == 1) {
                PageLocation location = pages.get(2).locate(position.getY(), settings.getParagraphSpacing(),
                        textSizePx + lineSpacing);
                SentenceLocator line = pages.get(2).getLines().get(location.paragraphIndex);
                startParagraph = line.getParagraphOffset();
                startChar = line.getLineStart(location.lineIndex);
                buffer.reset();
                startPage = 0;
            } else if (!buffer.hasSegments()) {
                if (settings.getReadMode() == 0) {
                    // Read mode 0 starts from the page one pixel above the top of the view, so a
                    // page whose top sits exactly at the view top is still chosen.
                    PagePosition pagePosition = locatePage(scrollOffset - 1.0F, true);
                    startPage = pagePosition.pageIndex;
                    // A trailing page without lines has nothing to read.
                    if (pages.getAt(startPage).getLines().size() == 0) {
                        return false;
                    }
                    PageLocation location = pages.getAt(startPage).locate(pagePosition.offset,
                            settings.getParagraphSpacing(), textSizePx + lineSpacing);
                    SentenceLocator line = pages.getAt(startPage).getLines().get(location.paragraphIndex);
                    startParagraph = line.getParagraphOffset();
                    startChar = line.getLineStart(location.lineIndex);
                } else {
                    startParagraph = pages.get(2).getLines().get(0).getParagraphOffset();
                    startChar = pages.get(2).getLines().get(0).getStartChar();
                    startPage = 0;
                }
            } else {
                startParagraph = buffer.getLastSegmentId();
                startChar = buffer.getLastSegmentEnd();
                buffer.reset();
                startPage = 0;
            }
            // `lastParagraph` and `lastLine` remember where the final line of the previous page
            // ended, so the skip test below can see a paragraph split across pages.
            int collected = 0;
            long lastParagraph = 0L;
            int lastLine = 0;
            boolean full = false;
            int pageCount;
            if (settings.getReadMode() == 0) {
                pageCount = pages.size();
            } else {
                pageCount = 5;
                startPage = 2;
            }
            for (int pageIndex = startPage; !full && pageIndex < pageCount; pageIndex++) {
                Page page;
                if (settings.getReadMode() == 0) {
                    page = pages.getAt(pageIndex);
                } else {
                    page = pages.get(pageIndex);
                    if (page == null || !page.isReady()) {
                        break;
                    }
                }
                int size = page.getLines().size();
                for (int lineIndex = 0; !full && lineIndex < size; lineIndex++) {
                    SentenceLocator line = page.getLines().get(lineIndex);
                    // a paragraph continued from the previous page skips its first line
                    int skip;
                    if (settings.getReadMode() == 1 && settings.isContinueParagraph() && pageIndex != startPage
                            && lineIndex == 0 && lastParagraph == line.getParagraphOffset()
                            && (lastLine - 1 == line.getStartLine() || lastLine == -1)) {
                        skip = 1;
                    } else {
                        skip = 0;
                    }
                    // Skips paragraphs before the start, lines containing the U+001E character,
                    // and lines with nothing left after the skip.
                    if (line.getParagraphOffset() >= startParagraph && line.getText().indexOf("\u001e") == -1
                            && line.getLineCount() - line.getStartLine() > skip) {
                        if (lineIndex == size - 1) {
                            lastParagraph = line.getParagraphOffset();
                            lastLine = line.getEndLine();
                        }
                        if (startChar == -1) {
                            startChar = line.getLineStart(skip + line.getStartLine());
                        }
                        // A line is used only when it is open-ended (end line -1), or when the
                        // start lies before the start of its end line.
                        if (line.getEndLine() == -1 || startChar < line.getLineStart(line.getEndLine())) {
                            int endChar;
                            // Keeps the total at 256. Example: 200 characters collected and 100
                            // available from `startChar` 10 would give 300. The cut goes to the
                            // sentence start at 10 + 56 = 66, or straight to 66 when that sentence
                            // starts at or before 10, and collection stops.
                            if (line.getLengthFrom(startChar) + collected > 256) {
                                endChar = line.getSentenceRange(startChar + 256 - collected)[0];
                                if (endChar <= startChar) {
                                    endChar = startChar + 256 - collected;
                                }
                                full = true;
                            } else if (line.getEndLine() == -1) {
                                endChar = line.getText().length();
                            } else {
                                endChar = line.getLineStart(line.getEndLine());
                            }
                            collected += endChar - startChar;
                            if (startChar < endChar) {
                                // Out-of-range indices fall back to the whole text minus its last
                                // character, so `substring` gets a valid range.
                                if (startChar < 0 || endChar > line.getText().length()) {
                                    startChar = 0;
                                    endChar = line.getText().length() - 1;
                                }
                                buffer.addSegment(line.getParagraphOffset(), line.getText().substring(startChar, endChar),
                                        startChar, endChar);
                            }
                            // After the first line, each later line starts at its own first
                            // visible line start, chosen at the top of the loop.
                            startChar = -1;
                        }
                    }
                }
            }
            return buffer.hasSegments();
        }
        return false;
    }

    /**
     * A lighter reposition than `seekTo`. It re-initialises the builder and seeks the reader,
     * passing `flag` through to the seek unless both offsets are 0. When `flag1` is set and an
     * offset is given, it computes the in-paragraph start from the reader's position. It does
     * nothing while pages are being updated, and only logs a failed seek.
     */
    public void setOffset(long offset, int startOffset, boolean flag, boolean flag1) {
        if (pageBuilder != null) {
            pageBuilder.init(pageListener, textMeasurer, paint, pageHeightPx, chapterProvider, viewWidth);
            if (reader != null && !updatingPages) {
                try {
                    if (offset == 0L && startOffset == 0) {
                        reader.seek(offset, true);
                    } else {
                        reader.seek(offset, flag);
                    }
                    pageListener.clear();
                    if (scrollY != 0) {
                        scrollTo(0, 0);
                        scrollY = 0;
                    }
                    pageOffset = startOffset;
                    if (flag1 && (offset != 0L || startOffset != 0)) {
                        pageOffset = ((BookFile) reader).getOffsetInParagraph(reader.getPosition(), offset);
                    }
                    reachedEnd = false;
                    scrollOffset = 0.0F;
                } catch (Exception exception) {
                    Logger.logError(exception);
                }
            }
        }
    }

    /**
     * Same formula as in `applyTextSettings`; only the size on `paint` is updated here, not the
     * header paint.
     */
    public final void refreshTextSize() {
        textSizePx = Float.valueOf(getContext().getResources().getDisplayMetrics().scaledDensity
                * (settings.getTextSizeLevel() + 12) + 0.5F).intValue();
        paint.setTextSize(textSizePx);
    }

    /**
     * The builder keeps the keyword. `appendNextPage`, `prependPrevPage` and both slot loaders set
     * it again before each build, so pages built later use it.
     */
    public void setKeywords(String s) {
        keywords = s;
        pageBuilder.setKeyword(s);
    }

    /**
     * The builder gets an empty string rather than null when keywords are cleared.
     */
    public final void clearKeywords() {
        if (keywords != null) {
            keywords = null;
        }
        if (pageBuilder != null) {
            pageBuilder.setKeyword("");
        }
    }

    /**
     * Lays out every loaded page again with the current paint and book type, and rebuilds the
     * header of pages that start a chapter. The last-page flag is read before `resetLayout` and
     * written back after it, so each page keeps that flag. Each page is posted on a worker thread,
     * except slot 2 in read mode 1, which only gets its title visibility set here.
     */
    public final void redrawPages() {
        int i = 0;
        if (pages != null) {
            if (settings.getReadMode() == 0) {
                for (; i < pages.size(); i++) {
                    boolean lastPage = pages.getAt(i).isLastPage();
                    pages.getAt(i).resetLayout();
                    if (pages.getAt(i).isChapterStart()) {
                        pageBuilder.rebuildHeader(pages.getAt(i), chapterProvider.getChapterIndex());
                    }
                    pages.getAt(i).setPaint(paint);
                    pages.getAt(i).setLastPage(lastPage);
                    pageBuilder.applyBookType(pages.getAt(i), ((BookFile) reader).getBookType());
                    postPage(pages.getAt(i), true);
                }
            } else {
                for (int j = 0; j <= 4; j++) {
                    Page page = pages.get(j);
                    if (page != null) {
                        boolean lastPage = page.isLastPage();
                        page.resetLayout();
                        if (page.isChapterStart()) {
                            pageBuilder.rebuildHeader(page, chapterProvider.getChapterIndex());
                        }
                        page.setPaint(paint);
                        page.setLastPage(lastPage);
                        pageBuilder.applyBookType(page, ((BookFile) reader).getBookType());
                        postPage(page, j != 2);
                    }
                }
            }
        }
    }

    public final void invalidatePages() {
        if (settings.getReadMode() == 1) {
            for (int i = 0; i <= 4; i++) {
                Page page = pages.get(i);
                if (page != null) {
                    page.invalidateCache();
                }
            }
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.getAt(i);
            if (page != null) {
                page.invalidateCache();
            }
        }
    }

    public final void remeasurePages() {
        if (settings.getReadMode() == 1) {
            for (int i = 0; i <= 4; i++) {
                Page page = pages.get(i);
                if (page != null) {
                    pageBuilder.remeasure(page, ((BookFile) reader).getBookType());
                }
            }
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.getAt(i);
            if (page != null) {
                pageBuilder.remeasure(page, ((BookFile) reader).getBookType());
            }
        }
    }

    /**
     * Read mode 1 lays out all slots through `redrawPages`. Read mode 0 handles only the current
     * page and its neighbours, wrapping at both ends. For example, with 5 pages and current index
     * 0, the previous index is 4 and the next is 1. Unlike `redrawPages`, these pages are not
     * posted.
     */
    public final void refreshPageWindow() {
        if (settings.getReadMode() == 1) {
            redrawPages();
        } else {
            int i = getCurrentPageIndex();
            int j = i - 1;
            if (j < 0) {
                j = pages.size() - 1;
            }
            int k = i + 1;
            if (k > pages.size() - 1) {
                k = 0;
            }
            if (pages.getAt(i) != null) {
                boolean lastPage = pages.getAt(i).isLastPage();
                pages.getAt(i).resetLayout();
                if (pages.getAt(i).isChapterStart()) {
                    pageBuilder.rebuildHeader(pages.getAt(i), chapterProvider.getChapterIndex());
                }
                pages.getAt(i).setPaint(paint);
                pages.getAt(i).setLastPage(lastPage);
                pageBuilder.applyBookType(pages.getAt(i), ((BookFile) reader).getBookType());
            }
            if (pages.getAt(j) != null) {
                boolean lastPage = pages.getAt(j).isLastPage();
                pages.getAt(j).resetLayout();
                if (pages.getAt(j).isChapterStart()) {
                    pageBuilder.rebuildHeader(pages.getAt(j), chapterProvider.getChapterIndex());
                }
                pages.getAt(j).setPaint(paint);
                pages.getAt(j).setLastPage(lastPage);
                pageBuilder.applyBookType(pages.getAt(j), ((BookFile) reader).getBookType());
            }
            if (pages.getAt(k) != null) {
                boolean lastPage = pages.getAt(k).isLastPage();
                pages.getAt(k).resetLayout();
                if (pages.getAt(k).isChapterStart()) {
                    pageBuilder.rebuildHeader(pages.getAt(k), chapterProvider.getChapterIndex());
                }
                pages.getAt(k).setPaint(paint);
                pages.getAt(k).setLastPage(lastPage);
                pageBuilder.applyBookType(pages.getAt(k), ((BookFile) reader).getBookType());
            }
        }
    }

    /**
     * Clears the loading flag and stamps the time, so long presses are ignored for the next
     * second. It clears any selection press, then starts a `RefreshThread` unless pages are
     * already being updated.
     */
    public final void startRefresh() {
        pageLoading = false;
        lastRefreshTime = System.currentTimeMillis();
        selectionHandler.reset();
        pressMoved = false;
        if (!updatingPages) {
            new RefreshThread(this).start();
        }
    }

    /**
     * Picks the page the curl reveals: slot 1 when turning back (direction 1), slot 3 when turning
     * forward (direction 2). The current page is slot 2.
     */
    private void updateSidePages() {
        if (!pageLock.isLocked()) {
            pageLock.lock();
            try {
                if (curlDirection == 1) {
                    sidePage = pages.get(1);
                } else if (curlDirection == 2) {
                    sidePage = pages.get(3);
                }
                currentPage = pages.get(2);
            } catch (Exception exception) {
                Logger.logError(exception);
            } finally {
                pageLock.unlock();
            }
        }
    }

    /**
     * Draws the selection in read mode 1, one row per text line. The row count is the pixel height
     * divided by the line pitch, plus one when the division leaves more than 0.999, to absorb
     * float error. Example: top 100, bottom 280, pitch 60 gives 180 / 60 = 3 rows. The first row
     * starts at the selection's left and every later row at the left margin. Only the last row
     * ends at `selectionRight`.
     */
    private void drawSelection(Canvas canvas) {
        if (hasSelection()) {
            Paint selectPaint = new Paint();
            selectPaint.setColor(ApplicationInit.getSelectionColors()[SettingManager.getInstance()
                    .getSelectionColorIndex()]);
            selectPaint.setAlpha(150);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            int lineCount = (int) (selectionBottom - selectionTop) / (textSizePx + lineSpacing);
            if ((selectionBottom - selectionTop) / (textSizePx + lineSpacing) % 1.0F > 0.999) {
                lineCount++;
            }
            float left = selectionLeft - letterSpacing;
            float top = selectionTop + (fontHeight - textSizePx) / 2.0F;
            float right = viewWidth + ReadingLayout.getContentRect().left - rightMargin;
            float minTop = getPaddingTop();
            // In read mode 1 the chapter name sits above the text. Rows above the text start are
            // skipped, and a row less than five pixels above it is moved to y 0.
            if (settings.getReadMode() == 1 && pages.get(2) != null) {
                float pageTop = pages.get(2).getTop();
                HeaderFooterPainter.getInstance();
                minTop = pageTop + HeaderFooterPainter.getChapterNameHeight() + minTop;
            }
            for (int line = 0; line < lineCount; line++) {
                float rowHeight = textSizePx + lineSpacing / 2;
                if (top < minTop && top > minTop - 5.0F) {
                    top = 0.0F;
                } else {
                    if (top < minTop) {
                        top = textSizePx + lineSpacing + top;
                        left = 0.0F;
                        continue;
                    }
                    // Stops drawing once a row would start below the view, or its text would pass
                    // the bottom of the page area.
                    if (top >= viewHeight || textSizePx + top > pageHeightPx + ReadingLayout.getContentRect().top) {
                        return;
                    }
                }
                if (line == lineCount - 1) {
                    right = selectionRight + ReadingLayout.getContentRect().left;
                }
                if (right > viewWidth + ReadingLayout.getContentRect().left - rightMargin) {
                    right = viewWidth + ReadingLayout.getContentRect().left - rightMargin;
                }
                if (left < leftMargin + ReadingLayout.getContentRect().left - 2) {
                    left = leftMargin + ReadingLayout.getContentRect().left - 2;
                }
                canvas.drawRect(left, top, right, rowHeight + top, selectPaint);
                left = leftMargin + ReadingLayout.getContentRect().left - 2;
                if (left > letterSpacing) {
                    left -= (float) letterSpacing;
                }
                top = textSizePx + lineSpacing + top;
            }
        }
    }

    /**
     * Package-level entry point to `getTouchInfo`.
     */
    static LimitConfig getTouchInfoOf(TextDraw draw, float offset) {
        return draw.getTouchInfo(offset);
    }

    /**
     * Finds the line at `offset` and wraps its special flag, link title and link URL in a
     * `LimitConfig`. It returns null when there are no pages or no lines. In read mode 0, `offset`
     * is in `scrollOffset` space (`handleTap` passes `scrollOffset` minus touch y). In read mode 1
     * it is a view y, reduced by the top padding, which is zero in that mode.
     */
    private LimitConfig getTouchInfo(float offset) {
        int lineIndex = 0;
        LimitConfig info;
        if (pages == null) {
            info = null;
        } else {
            SentenceLocator line;
            if (SettingManager.getInstance().getReadMode() == 0) {
                PagePosition position = locatePage(offset, false);
                Page page = pages.getAt(position.pageIndex);
                if (page == null || page.getLines() == null || page.getLines().size() == 0
                        || position.pageIndex > pages.size() || page == null || page.getLines() == null) {
                    return null;
                }
                if (page.getLines().size() == 0 && position.pageIndex != 0) {
                    page = pages.getAt(position.pageIndex - 1);
                }
                int found = page.locate(position.offset, settings.getParagraphSpacing(),
                        textSizePx + lineSpacing).paragraphIndex;
                if (found >= 0) {
                    lineIndex = found;
                }
                // A paragraph index past the end is clamped to the last line, so a touch below the
                // text maps to the final line.
                int index = lineIndex >= page.getLines().size() ? page.getLines().size() - 1 : lineIndex;
                line = page.getLines().get(index);
            } else {
                float pageY = offset - getPaddingTop();
                Page page = pages.get(2);
                if (page == null || page.getLines() == null || page.getLines().size() == 0) {
                    return null;
                }
                int found = page.locate(pageY, settings.getParagraphSpacing(), textSizePx + lineSpacing).paragraphIndex;
                if (found >= 0) {
                    lineIndex = found;
                }
                int index = lineIndex >= page.getLines().size() ? page.getLines().size() - 1 : lineIndex;
                line = page.getLines().get(index);
            }
            info = line == null ? null
                    : new LimitConfig(this, line.isSpecial(), line.getLinkTitle(), line.getLinkUrl());
        }
        return info;
    }

    static void relayoutDefault(TextDraw draw) {
        draw.relayout(0);
    }

    /**
     * Derives `viewHeight`, `viewWidth` and `pageHeightPx`. A nonzero `heightPixels` is written
     * into the metrics in place of the screen height. The height loses the detail strip, top
     * padding and bottom margin, and outside full screen also the status bar. One device model,
     * matched on `Build.MODEL`, loses a further fixed amount. Example: 1920 − 60 − 30 − 30 − 72
     * gives 1776.
     */
    private void computeLayout(int heightPixels) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Rect rect = ReadingLayout.getContentRect();
        if (heightPixels != 0) {
            displayMetrics.heightPixels = heightPixels;
        }
        viewHeight = (customHeight == -1 ? displayMetrics.heightPixels : customHeight) - detailHeight
                - getPaddingTop() - bottomMargin;
        if (!settings.isFullScreen()) {
            viewHeight -= StatusBarUtil.getStatusBarHeight((Activity) context);
            if (Build.MODEL.equals("Kindle Fire")) {
                viewHeight -= 60;
            }
        } else if (Build.MODEL.equals("Kindle Fire")) {
            viewHeight -= 29;
        }
        // Read mode 0 uses the full width and a page two pixels shorter than the view. Read mode 1
        // takes the content rectangle's left and right insets off the width.
        if (settings.getReadMode() == 0) {
            viewWidth = customWidth == -1 ? displayMetrics.widthPixels : customWidth;
            pageHeightPx = viewHeight - 2;
        } else {
            viewWidth = (customWidth == -1 ? displayMetrics.widthPixels : customWidth) - rect.left - rect.right;
            pageHeightPx = viewHeight;
        }
    }

    /**
     * Order matters. Text settings come first so `textSizePx` is current, then the view size. The
     * new `TextMeasurer` needs the new width, and the background rectangles are rebuilt last.
     */
    public final void relayout(int heightPixels) {
        applyTextSettings();
        computeLayout(heightPixels);
        textMeasurer = new TextMeasurer(paint, viewWidth, settings.getLetterSpacing());
        updateBottomRect();
        updateTopRect();
    }

    public final void refreshTypeface() {
        if (paint != null) {
            paint.setTypeface(FontResolver.getTypeface(settings.getFontName()));
        }
    }

    /**
     * The header paint follows the body text colour so the chapter name and status line match.
     */
    public final void refreshTextColor() {
        paint.setColor(settings.getTextColor());
        Paint headerPaint = HeaderFooterPainter.getInstance().getPaint();
        if (headerPaint != null) {
            headerPaint.setColor(settings.getTextColor());
        }
    }

    /**
     * Copies every text setting onto `paint`: size, subpixel text, colour, typeface, fake bold and
     * a -0.3 skew for italic. It then gives `HeaderFooterPainter` a copy with its size multiplied
     * by the header scale.
     */
    private void applyTextSettings() {
        textSizePx = Float.valueOf(getContext().getResources().getDisplayMetrics().scaledDensity
                * (settings.getTextSizeLevel() + 12) + 0.5F).intValue();
        paint.setTextSize(textSizePx);
        paint.setSubpixelText(true);
        paint.setStrokeWidth(1.0F);
        paint.setColor(settings.getTextColor());
        paint.setTypeface(FontResolver.getTypeface(settings.getFontName()));
        if (settings.getBoldStyle() != null) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        if (settings.getItalicStyle() != null) {
            paint.setTextSkewX(-0.3F);
        } else {
            paint.setTextSkewX(0.0F);
        }
        float scale = getHeaderTextScale();
        Paint headerPaint = new Paint(paint);
        headerPaint.setTextSize((int) (scale * textSizePx));
        HeaderFooterPainter.getInstance().setPaint(headerPaint);
    }

    /**
     * Up to size level 48 the header is 1.5 times the text size. Above that, the header keeps the
     * size of level 48 text. Example at density 2 and level 50: text is 124 px, the header size is
     * 120 px, and the scale is 120 / 124 ≈ 0.97.
     */
    private float getHeaderTextScale() {
        return settings.getTextSizeLevel() + 12 > 60
                ? (float) Float.valueOf(ApplicationInit.appContext.getResources().getDisplayMetrics().scaledDensity * 60.0F
                + 0.5F).intValue() / textSizePx : 1.5F;
    }

    private boolean isSelectionActive() {
        return selectionHandler == null ? false : selectionHandler.isActive();
    }

    /**
     * Draws one frame along one of three paths. Scale mode shows a screen bitmap through
     * `scaleMatrix`. While `reloadPages` has a pending page, only that page is drawn. Otherwise,
     * the cached snapshot is drawn while no pages exist, and the real pages follow unless
     * `cacheOnly` is set or the mode is `MODE_CURL_DONE`. An empty page list here starts page
     * building.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        if (scaleMode && scaleMatrix != null) {
            if (settings.isDayMode()) {
                // Opaque white or opaque black, chosen by day mode.
                canvas.drawColor(Color.WHITE);
            } else {
                canvas.drawColor(Color.BLACK);
            }
            if (scaleBitmap == null) {
                scaleBitmap = ReadDecor.getInstance().getScreenBitmap();
            }
            if (!BitmapUtil.isBitmapUnusable(scaleBitmap)) {
                canvas.save();
                // In landscape the bitmap is rotated 270 degrees about a point at half the bitmap
                // width on both axes.
                if (canvas.getWidth() > canvas.getHeight()) {
                    canvas.rotate(270.0F, scaleBitmap.getWidth() / 2, scaleBitmap.getWidth() / 2);
                }
                canvas.drawBitmap(scaleBitmap, scaleMatrix, paint);
                canvas.restore();
            }
        } else {
            ReadDecor.getInstance().drawBackground(canvas);
            boolean drewPending;
            if (pendingPage != null) {
                if (settings.isScrollLayout()) {
                    pendingPage.drawAt(canvas, topMargin, paint);
                } else {
                    Rect rect = ReadingLayout.getContentRect();
                    pendingPage.draw(canvas, ReadingLayout.getContentLeft(rect.left), rect.top, paint);
                }
                // The first draw of the pending page ends the in-flight rebuild. If another
                // `reloadPages` was queued meanwhile, `pageHandler` gets message 1 for it.
                if (!isReinitSkipped) {
                    isReinitSkipped = true;
                    if (pendingInit) {
                        pageHandler.sendEmptyMessage(1);
                        pendingInit = false;
                    }
                }
                drewPending = true;
            } else {
                // The snapshot stands in while drawing it is enabled and either the panel is
                // cache-only or no pages are built yet and the end has not been reached.
                if (drawBookCacheState && (cacheOnly || isPageEmpty() && !reachedEnd)) {
                    PageCacheEntry cacheEntry = TextPanelCacheManager.getInstance().getCurrentEntry();
                    // The entry must be valid and belong to this book. An empty `bookId` accepts
                    // any entry.
                    if (cacheEntry != null && cacheEntry.isValid()
                            && (TextUtils.isEmpty(bookId) || cacheEntry.getPageCache().getBookPath().equals(bookId))) {
                        PageText pageText = cacheEntry.getPageCache().getPageText();
                        if (pageText != null) {
                            Rect rect = ReadingLayout.getContentRect();
                            Logger.logErrorMessage("draw cache ... ");
                            // The first snapshot drawn hides the waiting indicator, sends the
                            // init-finished message, and applies text settings and header info
                            // once; later frames only draw.
                            if (!cacheDrawn) {
                                ((BaseActivity) context).hideWaiting();
                                Logger.logErrorMessage("draw cache hide ... ");
                                cacheDrawn = true;
                                initFinishHandler.sendEmptyMessage(60633);
                                applyTextSettings();
                                if (cacheEntry.getPageCache().hasHeaderInfo()) {
                                    HeaderFooterPainter.getInstance().setHeaderInfo(
                                            cacheEntry.getPageCache().getHeaderTitle(),
                                            cacheEntry.getPageCache().getHeaderProgress());
                                }
                            }
                            if (settings.isScrollLayout()) {
                                pageText.drawScroll(canvas, topMargin, paint, cacheEntry.getPageCache().hasHeaderInfo());
                            } else {
                                pageText.drawPage(canvas, ReadingLayout.getContentLeft(rect.left), rect.top, paint,
                                        cacheEntry.getPageCache().hasHeaderInfo(), null, false);
                            }
                        }
                    }
                }
                drewPending = false;
            }
            if (!drewPending && !cacheOnly && mode != MODE_CURL_DONE) {
                boolean curling = false;
                // A programmatic curl with both pages present draws even if the list is otherwise
                // unusable. Any other frame returns early when pages or reader are missing.
                if (mode != MODE_CURL_NEXT && mode != MODE_CURL_PREV || currentPage == null || sidePage == null) {
                    if (pages == null || reader == null || mode == MODE_CURL_DONE) {
                        return;
                    }
                } else {
                    curling = true;
                }
                if (viewHeight == -1 || textMeasurer == null) {
                    relayout(0);
                }
                // An empty list with more text left starts a build, or retries this frame in 100
                // ms while a build is already running.
                if (isPageEmpty() && !reachedEnd) {
                    if (updatingPages) {
                        postInvalidateDelayed(100L);
                    } else {
                        startRefresh();
                    }
                    needsDraw = true;
                } else if (!curling && isPageEmpty()) {
                    needsDraw = true;
                } else {
                    if (hasSelection()) {
                        // Read mode 0 draws the selection inline. Rows partly below the text area
                        // are shortened to end at its bottom, and there is no 0.999 rounding of
                        // the row count as in `drawSelection`.
                        if (settings.getReadMode() == 0) {
                            if (hasSelection()) {
                                Paint selectPaint = new Paint();
                                selectPaint.setColor(ApplicationInit.getSelectionColors()[SettingManager.getInstance()
                                        .getSelectionColorIndex()]);
                                selectPaint.setAlpha(150);
                                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                                int lineCount = (int) (selectionBottom - selectionTop) / (textSizePx + lineSpacing);
                                float rowHeight = textSizePx + lineSpacing / 2;
                                float left = this.selectionLeft;
                                float top = selectionTop + getPaddingTop() + (fontHeight - textSizePx) / 2.0F;
                                float right = viewWidth - rightMargin;
                                for (int line = 0; line < lineCount; line++) {
                                    if (top < getPaddingTop() && top > getPaddingTop() - 5) {
                                        top = getPaddingTop();
                                    } else {
                                        if (top < getPaddingTop()) {
                                            top = textSizePx + lineSpacing + top;
                                            left = leftMargin;
                                            continue;
                                        }
                                        if (top >= viewHeight + getPaddingTop()) {
                                            break;
                                        }
                                        if (top + rowHeight > viewHeight + getPaddingTop()) {
                                            rowHeight = viewHeight + getPaddingTop() - top;
                                        }
                                    }
                                    if (line == lineCount - 1) {
                                        right = selectionRight;
                                    }
                                    if (right > viewWidth - rightMargin) {
                                        right = viewWidth - rightMargin;
                                    }
                                    canvas.drawRect(left - 2.0F, top, right, top + rowHeight, selectPaint);
                                    left = leftMargin;
                                    top = textSizePx + lineSpacing + top;
                                }
                            }
                        } else {
                            drawSelection(canvas);
                            if (ttsDrawEnabled) {
                                ttsController.draw(canvas, ttsAnchor);
                            }
                        }
                    }
                    if (isSelectionActive()) {
                        if (settings.getReadMode() == 0) {
                            selectionHandler.draw(canvas);
                        } else {
                            selectionHandler.drawWithType(canvas, bookTypeCode);
                        }
                    }
                    // The `TextMeasurer` class lock is also held by the page-list edits in
                    // `appendNextPage`, `prependPrevPage` and `loadPrevPageAt`, so drawing does
                    // not run during those edits.
                    synchronized (TextMeasurer.class) {
                        if (settings.getReadMode() == 0) {
                            drawPageStack(canvas);
                        } else {
                            Rect rect = ReadingLayout.getContentRect();
                            // The curl is drawn during a programmatic curl, or while a curl is
                            // active or a side drag is running and no panel or selection blocks
                            // it. Otherwise slot 2 is drawn flat.
                            if (settings.isCurlEnabled() && !rollingShow) {
                                if (mode != MODE_CURL_NEXT && mode != MODE_CURL_PREV
                                        && (!curlActive && (!scrollingH || !touchOnSide) || !canStartCurl())) {
                                    pages.get(2).draw(canvas, ReadingLayout.getContentLeft(rect.left), rect.top, paint);
                                } else {
                                    int saveCount = canvas.save();
                                    try {
                                        pageCurl.setPaint(paint);
                                        canvas.translate(0.0F, rect.top);
                                        // Curl style 1 slides the pages flat; any other style
                                        // draws the page curl.
                                        if (SettingManager.getInstance().getCurlStyle() == 1) {
                                            pageCurl.drawFlat(canvas, currentPage, sidePage, curlDirection);
                                        } else {
                                            pageCurl.drawCurl(canvas, currentPage, sidePage, curlDirection);
                                        }
                                        canvas.restoreToCount(saveCount);
                                    } catch (UnsupportedOperationException unsupportedoperationexception) {
                                        canvas.restoreToCount(saveCount);
                                        cancelCurl();
                                        pages.get(2).draw(canvas, ReadingLayout.getContentLeft(rect.left), rect.top,
                                                paint);
                                        Logger.logError(unsupportedoperationexception);
                                    } catch (Throwable throwable) {
                                        canvas.restoreToCount(saveCount);
                                        cancelCurl();
                                        pages.get(2).draw(canvas, ReadingLayout.getContentLeft(rect.left), rect.top,
                                                paint);
                                        Logger.logError(throwable);
                                    }
                                }
                            } else if (pages.get(2) != null) {
                                if (!rollingShow) {
                                    pages.get(2).draw(canvas, ReadingLayout.getContentLeft(rect.left), rect.top, paint);
                                } else {
                                    rollingView.draw(canvas, rollingOffset, pages.get(2), pages.get(3),
                                            ReadingLayout.getContentLeft(rect.left), rect.top, paint);
                                }
                            }
                        }
                    }
                    // Repaints the background over the top margin and the bottom detail strip,
                    // covering scrolled text that was drawn into them.
                    if (settings.getReadMode() == 0) {
                        if (topMargin != 0) {
                            ReadDecor readDecor = ReadDecor.getInstance();
                            if (topRect == null) {
                                updateTopRect();
                            }
                            readDecor.drawBackgroundArea(canvas, topRect);
                        }
                        ReadDecor readDecor = ReadDecor.getInstance();
                        if (bottomRect == null) {
                            updateBottomRect();
                        }
                        readDecor.drawBackgroundArea(canvas, bottomRect);
                    } else {
                        // In page mode the chapter name heads the page, and the progress, time and
                        // battery fill the detail strip at its foot.
                        // The overlay draws with the painter's paint, which holds the title size
                        // meanwhile, so it gets the small panel paint for this call.
                        HeaderFooterPainter painter = HeaderFooterPainter.getInstance();
                        painter.drawChapterName(canvas);
                        Paint titlePaint = painter.getPaint();
                        painter.setPaint(PanelLayoutHelper.createPaint());
                        canvas.save();
                        canvas.translate(0.0F, canvas.getHeight() - PanelDrawHelper.getDetailHeight());
                        // The progress shows one decimal with a US locale, so a percent of 0.4567
                        // prints as "45.7%" whatever the device's locale.
                        painter.drawOverlay(canvas, "", String.format(Locale.US, "%.1f%%", painter.getPercent() * 100));
                        canvas.restore();
                        painter.setPaint(titlePaint);
                    }
                    needsDraw = true;
                    // The draw-finished message waits 50 ms and is skipped while a curl runs; the
                    // flag stays set until a frame without a curl.
                    if (percentDirty && !curlActive) {
                        drawFinishHandler.sendEmptyMessageDelayed(0, 50L);
                        percentDirty = false;
                    }
                    // After the first real page frame, the wait flag clears and the init-finished
                    // message is sent once.
                    if (!cacheDrawn) {
                        waiting = false;
                        initFinishHandler.sendEmptyMessage(60633);
                        cacheDrawn = true;
                    }
                }
            }
        }
    }

    public final void reloadPages(boolean flag) {
        // Right after seekTo the page list is empty and the next frame builds it where the seek
        // pointed; a rebuild from the (missing) first page would start over at the top.
        if (!flag && pages != null && isPageEmpty()) {
            invalidate();
            return;
        }
        // Only one rebuild may run at a time. A second call made before the pending page has been
        // drawn and installed only records `pendingInit` and returns.
        synchronized (this) {
            refreshFont = flag;
            if (!isReinitSkipped) {
                pendingInit = true;
                return;
            }
            isReinitSkipped = false;
        }
        lineSpacing = settings.getLineSpacing();
        letterSpacing = settings.getLetterSpacing();
        try {
            if (pageBuilder != null) {
                // A font refresh clears the measurer's cache and recomputes the text size before
                // the builder is re-initialised, so widths are measured with the new paint.
                if (refreshFont) {
                    TextMeasurer.clearCache();
                    refreshTextSize();
                }
                pageBuilder.init(pageListener, textMeasurer, paint, pageHeightPx, chapterProvider, viewWidth);
                if (pendingPage != null) {
                    pageListener.recycle(pendingPage);
                    pendingPage = null;
                }
                // The pending page is rebuilt at the current reading point. Read mode 0 uses the
                // paragraph under the view top and the line start inside it. Read mode 1 uses slot
                // 2's first paragraph and its first line offset.
                if (settings.getReadMode() == 0) {
                    reader.seek(getPageStartCharOffset(), true);
                    PageBuilder builder = pageBuilder;
                    getHeight();
                    pendingPage = builder.buildPage(chapterProvider.getChapterIndex(), null, getCurrentPageStartPos());
                } else {
                    reader.seek(getFirstChar(), true);
                    PageBuilder builder = pageBuilder;
                    getHeight();
                    pendingPage = builder.buildPage(chapterProvider.getChapterIndex(), null, getFirstLineOffset());
                }
                postPage(pendingPage, false);
                // In read mode 1 every slot except 2 is emptied and refilled around the pending
                // page, so the neighbours match the new layout. Slot 2 keeps its old page until
                // `resetPages`.
                if (pages != null && settings.getReadMode() == 1) {
                    for (int i = 0; i < pages.capacity(); i++) {
                        if (i != 2) {
                            Page page = pages.get(i);
                            if (page != null) {
                                page.reset();
                                pageListener.recycle(page);
                                pages.set(null, i);
                            }
                        }
                    }
                    if (pendingPage != null) {
                        reachedEnd = pendingPage.isLastPage();
                        pageFull = PageBuilder.isFirstPage(pendingPage);
                    }
                    loadNextPageAt(2, pendingPage);
                    loadNextPageAt(3, pendingPage);
                    loadPrevPageAt(2, pendingPage);
                    loadPrevPageAt(1, pendingPage);
                    postRecycle(pendingPage);
                }
                invalidate();
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            isReinitSkipped = true;
        }
    }

    /**
     * Installs the page built by `reloadPages` and fills in its neighbours. Read mode 1 puts it in
     * slot 2 and loads slots 3, 4, 1 and 0. Read mode 0 empties the deque, resets scroll and end
     * state, adds the page, and appends two pages after it and prepends two before it. It does
     * nothing when no page is pending.
     */
    public final synchronized void resetPages() {
        if (pendingPage != null) {
            updatingPages = true;
            if (settings.getReadMode() == 1) {
                pages.set(pendingPage, 2);
                loadNextPageAt(2, null);
                loadNextPageAt(3, null);
            } else {
                pages.clear();
                scrollOffset = 0.0F;
                totalPageHeight = 0;
                reachedEnd = false;
                pages.addLast(pendingPage);
                appendNextPage();
                appendNextPage();
            }
            if (settings.getReadMode() == 0) {
                prependPrevPage();
                prependPrevPage();
            } else {
                loadPrevPageAt(2, (Page) null);
                loadPrevPageAt(1, (Page) null);
            }
            updatingPages = false;
            pendingPage = null;
            refreshFont = false;
            // The rebuilt page is installed, so the next rebuild may start.
            isReinitSkipped = true;
        }
    }

    public final boolean isDrawBookCache() {
        return drawBookCacheState;
    }

    public final boolean hasPendingPage() {
        return pendingPage != null;
    }

    /**
     * Covers the screen from the top of the detail strip to the bottom. Example: height 1920,
     * detail 60, bottom margin 30 and status bar inset 72 outside full screen put the top at 1758.
     */
    private void updateBottomRect() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int top = displayMetrics.heightPixels - detailHeight - bottomMargin;
        int rectTop = !settings.isFullScreen() ? top - StatusBarUtil.getStatusBarInset((Activity) context) : top;
        bottomRect = new Rect(0, rectTop, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private void updateTopRect() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        topRect = new Rect(0, 0, displayMetrics.widthPixels, topMargin);
    }

    /**
     * Draws the deque pages from the top. Each page starts at `scrollOffset` plus the heights of
     * the pages before it. Pages whose bottom is above the view are skipped, and drawing stops
     * once the drawn height covers `viewHeight`. Example with 1000 px pages, `scrollOffset` −1500
     * and `viewHeight` 1000: page 0 is skipped, page 1 is drawn at −500 and adds 500, page 2 is
     * drawn at 500 and brings the total to 1500, so drawing stops.
     */
    private void drawPageStack(Canvas canvas) {
        canvas.save();
        // A page is marked visible when its top lies from the view top down to twice the
        // view-plus-detail height. Pages that will come into view soon are flagged before they are
        // reached.
        int visibleLimit = (viewHeight + detailHeight) * 2;
        float drawnHeight = 0.0F;
        float pageTop = 0.0F;
        firstVisiblePage = -1;
        secondVisiblePage = -1;
        int i = 0;
        while (i < 5) {
            // A null slot ends the stack. Later non-null pages still get their visibility flags,
            // placed as if stacked after the earlier pages.
            if (pages.getAt(i) == null) {
                for (int j = i + 1; j < 5; j++) {
                    if (pages.getAt(j) != null) {
                        float height = pages.getAt(j).getHeight();
                        if (scrollOffset + pageTop >= 0.0F && scrollOffset + pageTop <= visibleLimit) {
                            pages.getAt(j).setVisible(true);
                        } else {
                            pages.getAt(j).setVisible(false);
                        }
                        pageTop += height;
                    }
                }
                break;
            }
            float height = pages.getAt(i).getHeight();
            if (scrollOffset > -(pageTop + height)) {
                pages.getAt(i).drawAt(canvas, scrollOffset + pageTop + topMargin, paint);
                if (scrollOffset + pageTop >= 0.0F && scrollOffset + pageTop <= visibleLimit) {
                    pages.getAt(i).setVisible(true);
                } else {
                    pages.getAt(i).setVisible(false);
                }
                // For the page cut by the view top, only its part below the top counts toward the
                // drawn height.
                if (scrollOffset + pageTop < 0.01) {
                    drawnHeight = pages.getAt(i).getHeight() + (scrollOffset + pageTop) + drawnHeight;
                } else {
                    drawnHeight = pages.getAt(i).getHeight() + drawnHeight;
                }
                if (firstVisiblePage == -1) {
                    firstVisiblePage = i;
                } else if (secondVisiblePage == -1) {
                    secondVisiblePage = i;
                }
            } else if (scrollOffset + pageTop >= 0.0F && scrollOffset + pageTop <= visibleLimit) {
                pages.getAt(i).setVisible(true);
            } else {
                pages.getAt(i).setVisible(false);
            }
            pageTop += height;
            // The 0.01 margin absorbs float error when the pages cover the view exactly.
            if (!(drawnHeight > viewHeight - 0.01)) {
                i++;
                continue;
            }
            for (int j = i + 1; j < 5; j++) {
                if (pages.getAt(j) != null) {
                    float nextHeight = pages.getAt(j).getHeight();
                    if (scrollOffset + pageTop >= 0.0F && scrollOffset + pageTop <= visibleLimit) {
                        pages.getAt(j).setVisible(true);
                    } else {
                        pages.getAt(j).setVisible(false);
                    }
                    pageTop += nextHeight;
                }
            }
            break;
        }
        canvas.restore();
    }

    /**
     * In read mode 0 this does not look up the page on screen. It builds and appends the next page
     * through `appendNextPage`, and returns that page, or null at the end. Read mode 1 returns
     * slot 2.
     */
    public final Page getCurrentPage() {
        return settings.getReadMode() == 0 ? appendNextPage() : pages.get(2);
    }

    /**
     * Read mode 0 checks the deque size and read mode 1 only checks whether slot 2 is null. Slot 2
     * is read in both modes.
     */
    public final boolean isPageEmpty() {
        Page page = pages.get(2);
        return settings.getReadMode() == 0 && pages.size() == 0 || settings.getReadMode() == 1 && page == null;
    }

    public final void requestPageAsync(Handler handler) {
        new PageLoadThread(this, handler).start();
    }

    /**
     * Bottom y of the page area including the detail strip and bottom margin, and the status bar
     * inset outside full screen. Example in read mode 0: padding 30, view 1700, detail 60, margin
     * 30 and inset 72 give 1892.
     */
    final int getPageBottom() {
        int top;
        if (settings.getReadMode() == 1) {
            top = 0;
        } else {
            top = getPaddingTop();
        }
        int bottom;
        if (!settings.isFullScreen()) {
            int contentBottom = top + (viewHeight + detailHeight);
            int marginBottom = bottomMargin + contentBottom;
            bottom = StatusBarUtil.getStatusBarInset((Activity) context) + marginBottom;
        } else {
            bottom = top + (viewHeight + detailHeight) + bottomMargin;
        }
        return bottom;
    }

    /**
     * Builds the page after the last deque page and appends it, returning it, or null once the end
     * was reached. With five pages already loaded, the first is dropped. Its height is added to
     * `scrollOffset`, so the remaining pages keep their screen position. For example, dropping a
     * 1200 px page moves −1500 to −300. A last page sets `reachedEnd` and sends `scrollHandler`
     * message 1.
     */
    final synchronized Page appendNextPage() {
        Page page;
        if (!reachedEnd && pages != null) {
            pageBuilder.setKeyword(keywords);
            Logger.logErrorMessage("pageBitmaps.size() " + pages.size());
            if (pages.size() >= 5) {
                synchronized (TextMeasurer.class) {
                    Page first = pages.pollFirst();
                    first.setMaxHeight(pageHeightPx);
                    scrollOffset = scrollOffset + first.getHeight();
                    totalPageHeight = (int) (totalPageHeight + first.getHeight());
                    pageListener.recycle(first);
                }
            }
            pageFull = false;
            Page last = pages.peekLast();
            // The new page continues the last page's chapter, or starts from the provider's
            // chapter when the deque is empty.
            int chapterIndex = last != null ? last.getChapterIndex() : chapterProvider.getChapterIndex();
            PageBuilder builder = pageBuilder;
            getPageBottom();
            page = builder.buildPage(chapterIndex, last, pageOffset);
            if (page != null) {
                synchronized (TextMeasurer.class) {
                    if (page.isLastPage()) {
                        reachedEnd = true;
                        needsDraw = true;
                        updatingPages = false;
                        scrollHandler.sendEmptyMessage(1);
                    }
                    postPage(page, true);
                    pages.addLast(page);
                }
            }
            // A single page means a fresh list, so scrolling restarts at its top.
            if (pages.size() == 1) {
                scrollOffset = 0.0F;
            }
        } else {
            page = null;
        }
        return page;
    }

    public final void requestPageAtAsync(int index, Handler handler) {
        new PageLoadAtThread(this, index, handler).start();
    }

    final synchronized void prependPrevPage() {
        if (!pageFull && pages != null) {
            if (PageBuilder.isFirstPage(pages.peekFirst())) {
                pageFull = true;
            } else {
                pageBuilder.setKeyword(keywords);
                Page page;
                synchronized (TextMeasurer.class) {
                    pageListener.trim();
                    PageBuilder builder = pageBuilder;
                    getPageBottom();
                    page = builder.buildPageAfter(lineSpacing, pages.peekFirst());
                    if (pages == null || page == null || page.getLines().size() <= 0) {
                        pageFull = true;
                        if (pages != null && page != null) {
                            page.recycle();
                        }
                        return;
                    }
                    postPage(page, true);
                    pages.addFirst(page);
                    scrollOffset = scrollOffset - page.getHeight();
                    totalPageHeight = (int) (totalPageHeight - page.getHeight());
                }
                if (page == null || page.getLines().getFirst().getStartLine() == 0
                        && page.getLines().getFirst().getFilePosition(0) == 0L) {
                    pageFull = true;
                    updatingPages = false;
                    scrollHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Starts a forward turn and returns whether one began. Read mode 0 flings forward unless the
     * list is empty, in which case message 1 is sent. Read mode 1 first checks slot 3. If it has
     * no lines while loading, message 1 is sent only at the end or after a second since the last
     * turn. If the end is reached, it sends message 1 and fails, and it also fails during a curl
     * or update. Other read modes return true without acting.
     */
    public final boolean turnPageNext() {
        boolean result;
        if (pages == null) {
            result = false;
        } else {
            switch (settings.getReadMode()) {
                case 0:
                    if (pages.size() == 0) {
                        toolHandler.sendEmptyMessage(1);
                        return false;
                    }
                    flingRunnable.fling(1);
                    break;
                case 1: {
                    Page page = pages.get(3);
                    boolean noNext;
                    if (page != null && page.getLines() != null && page.getLines().size() > 0) {
                        noNext = false;
                    } else {
                        noNext = true;
                    }
                    if (noNext && !updatingPages && pageLoading) {
                        if (reachedEnd || System.currentTimeMillis() - lastTurnTime > 1000L) {
                            touchOnSide = false;
                            scrollingH = false;
                            toolHandler.sendEmptyMessage(1);
                        }
                        return false;
                    }
                    if (reachedEnd && scrollY == 0 && noNext && !updatingPages) {
                        touchOnSide = false;
                        scrollingH = false;
                        toolHandler.sendEmptyMessage(1);
                        return false;
                    }
                    if (!curlActive && !updatingPages) {
                        flingRunnable.fling(1);
                        break;
                    }
                    return false;
                }
                default:
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Mirror of `turnPageNext` for going back. It checks slot 1 and `pageFull` instead of slot 3
     * and `reachedEnd`, and sends message 5. It needs `toolHandler`; without it, or without pages,
     * it returns false.
     */
    public final boolean turnPagePrev() {
        boolean result;
        if (pages != null && toolHandler != null) {
            if (settings.getReadMode() == 1) {
                Page page = pages.get(1);
                boolean noPrev;
                if (page != null && page.getLines() != null && page.getLines().size() > 0) {
                    noPrev = false;
                } else {
                    noPrev = true;
                }
                if (noPrev && !updatingPages && pageLoading) {
                    if (pageFull || System.currentTimeMillis() - lastTurnTime > 1000L) {
                        touchOnSide = false;
                        scrollingH = false;
                        toolHandler.sendEmptyMessage(5);
                    }
                    return false;
                }
                if (pageFull && scrollY == 0 && noPrev && !updatingPages) {
                    touchOnSide = false;
                    scrollingH = false;
                    toolHandler.sendEmptyMessage(5);
                    return false;
                }
                if (curlActive || updatingPages) {
                    return false;
                }
            } else if (pages.size() == 0) {
                toolHandler.sendEmptyMessage(5);
                return false;
            }
            flingRunnable.fling(-1);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * One vertical scroll step in read mode 0; a positive distance moves the text up and shows
     * later text. It returns true when the step was applied or ignored, and false when
     * `scrollPages` or the end of text stopped it. When the step passes the start of the
     * second-to-last page after more than one forward step, the next page is requested on a worker
     * thread. Example with five 1000 px pages: moving −2950 by 60 reaches −3010, past −3000, so a
     * page is requested.
     */
    public final boolean scrollBy(float distance) {
        boolean result;
        if (!needsDraw && !updatingPages) {
            result = true;
        } else if (scrollPages(distance, true)) {
            result = false;
        } else {
            if (searchPanelShow) {
                Message message = new Message();
                message.what = 115;
                toolHandler.sendMessage(message);
            }
            if (distance > 0.0F) {
                // On the last page, forward scrolling stops once its top reaches the view top.
                if (atLastPage && (int) scrollOffset <= -getHeightOfPages(pages.size() - 1)) {
                    result = true;
                } else {
                    if (distance > 4.0F && pageFull) {
                        toolHandler.sendEmptyMessage(-5);
                    }
                    if (isAtPageEnd()) {
                        if (distance > 4.0F || SettingManager.getInstance().getEndScrollMode() == 0) {
                            toolHandler.sendEmptyMessage(1);
                            scrollHandler.sendEmptyMessage(1);
                        }
                        result = false;
                    } else {
                        swipeCount++;
                        if (swipeCount > 2 || distance > 30.0F
                                || scrollOffset + getHeightOfPages(pages.size() - 2) < -50.0F) {
                            swipeCount = 2;
                        }
                        scrollOffset -= distance;
                        if (reachedEnd) {
                            scrollHandler.sendEmptyMessage(0);
                            result = true;
                        } else {
                            if ((int) scrollOffset <= -getHeightOfPages(pages.size() - 2) && swipeCount > 1
                                    && !updatingPages) {
                                requestPageAsync((Handler) null);
                            }
                            // Once the last page is at the top, the offset is pinned to that
                            // page's top, any fling stops, and `atLastPage` blocks further forward
                            // steps.
                            if (getCurrentPageIndex() == pages.size() - 1) {
                                scrollOffset = -getHeightOfPages(pages.size() - 1);
                                curlActive = false;
                                atLastPage = true;
                                stopFling();
                                scrollHandler.sendEmptyMessage(0);
                                result = true;
                            } else {
                                scrollHandler.sendEmptyMessage(0);
                                result = true;
                            }
                        }
                    }
                }
            } else if (distance < 0.0F) {
                atLastPage = false;
                if (distance < -4.0F && reachedEnd) {
                    toolHandler.sendEmptyMessage(-1);
                }
                // With no earlier page left, scrolling back stops with the first page's top at the
                // view top.
                if (scrollOffset >= -pages.peekFirst().getTop() && pageFull) {
                    scrollOffset = -pages.peekFirst().getTop();
                    curlActive = false;
                    stopFling();
                    scrollHandler.sendEmptyMessage(0);
                    result = true;
                } else {
                    swipeCount--;
                    if (swipeCount < -2 || distance < -30.0F || scrollOffset + getHeightOfPages(2) > 50.0F) {
                        swipeCount = -2;
                    }
                    scrollOffset -= distance;
                    // Near the first two pages, after more than one backward step, the page before
                    // is requested on a worker thread. No request is made while earlier pages are
                    // exhausted.
                    if (scrollOffset >= -getHeightOfPages(2) && swipeCount < -1 && !updatingPages) {
                        if (pageFull) {
                            scrollHandler.sendEmptyMessage(0);
                            return true;
                        }
                        requestPageAtAsync(1, (Handler) null);
                    } else if (scrollOffset >= -getHeightOfPages(1)) {
                        if (pageFull) {
                            scrollHandler.sendEmptyMessage(0);
                            return true;
                        }
                        return true;
                    }
                    scrollHandler.sendEmptyMessage(0);
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sum of the heights of the first `count` deque pages, never past the list size. Example:
     * pages of 1000 and 800 with `count` 5 give 1800.
     */
    final float getHeightOfPages(int count) {
        float height = 0.0F;
        if (pages != null) {
            height = 0.0F;
            for (int i = 0; i < count && i < pages.size(); i++) {
                height += pages.getAt(i).getHeight();
            }
        }
        return height;
    }

    static PagePosition locatePageOf(TextDraw draw, float offset, boolean clamp) {
        return draw.locatePage(offset, clamp);
    }

    /**
     * Finds the deque page under `offset` in `scrollOffset` space, and the distance from that
     * page's top. Example with heights 1000 and 800: `offset` −1300 passes page 0 and falls in
     * page 1 at 300. When `offset` lies past every page, `clamp` returns the last page at 0;
     * without it, the index equals the size.
     */
    private final PagePosition locatePage(float offset, boolean clamp) {
        PagePosition position = new PagePosition(this);
        int i = 0;
        float pageTop = 0.0F;
        for (; i < pages.size(); i++) {
            if (offset > -(pages.getAt(i).getHeight() + pageTop)) {
                break;
            }
            pageTop += pages.getAt(i).getHeight();
        }
        if (clamp && i == pages.size()) {
            position.pageIndex = i - 1;
            position.offset = 0.0F;
            Logger.logDebug("can not find page, yOffset=" + offset);
        } else {
            position.pageIndex = i;
            position.offset = -1.0F * (offset + pageTop);
            // Offsets whose fraction is 0.99 or more get 0.01 added. For example, 299.995 becomes
            // 300.005, so later truncation gives 300 rather than 299.
            if (position.offset - (int) position.offset + 0.01F > 1.0F) {
                position.offset += 0.01F;
            }
        }
        return position;
    }

    static boolean scrollPagesOf(TextDraw draw, float distance, boolean notify) {
        return draw.scrollPages(distance, notify);
    }

    /**
     * Handles the ends of the scroll range and returns true when the step must not move the text.
     * Read mode 1 always returns false. At the start with no earlier pages it pins the first page
     * and may send message 5; at the end it stops the fling and may send message 1. With no pages,
     * moves beyond 4 px only send those messages. `notify` and `notifyOnFlip` gate the messages.
     */
    private boolean scrollPages(float distance, boolean notify) {
        boolean handled;
        if (pages != null && settings.getReadMode() == 1) {
            handled = false;
        } else if (pages != null && pages.size() != 0) {
            if (distance < 0.0F && pageFull && scrollOffset >= -pages.peekFirst().getTop()) {
                scrollOffset = -pages.peekFirst().getTop();
                curlActive = false;
                stopFling();
                if (distance < -4.0F && notifyOnFlip && notify) {
                    toolHandler.sendEmptyMessage(5);
                }
                handled = true;
            } else if (distance > 0.0F && isAtPageEnd()) {
                if (distance > 4.0F || SettingManager.getInstance().getEndScrollMode() == 0) {
                    stopFling();
                    if (notifyOnFlip && notify) {
                        toolHandler.sendEmptyMessage(1);
                    }
                    scrollHandler.sendEmptyMessage(1);
                }
                handled = true;
            } else {
                handled = false;
            }
        } else {
            if (distance < -4.0F) {
                stopFling();
                if (notifyOnFlip && notify) {
                    toolHandler.sendEmptyMessage(5);
                }
            }
            if (distance > 4.0F) {
                stopFling();
                if (notifyOnFlip && notify) {
                    toolHandler.sendEmptyMessage(1);
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Read mode 1 only checks `reachedEnd`. Read mode 0 finds the page under the view bottom. It
     * is at the end when the end was built and that point lies past all pages, or on a last page
     * with no lines. An empty list also counts as the end.
     */
    public final boolean isAtPageEnd() {
        boolean atEnd;
        if (settings.getReadMode() != 1 && (pages == null || pages.size() == 0)) {
            atEnd = true;
        } else if (settings.getReadMode() == 1) {
            atEnd = reachedEnd;
        } else {
            PagePosition position = locatePage(scrollOffset - viewHeight, false);
            atEnd = reachedEnd && (position.pageIndex >= pages.size() || position.pageIndex == pages.size() - 1
                    && pages.getAt(pages.size() - 1).getLines().size() == 0);
        }
        return atEnd;
    }

    /**
     * Paragraph offset of the line at the top of the view. If the page there has no lines, the
     * last paragraph of the page before is used, or 0 when that lookup fails.
     */
    public final long getPageStartCharOffset() {
        long offset;
        if (pages != null && pages.size() != 0) {
            PagePosition position = locatePage(scrollOffset, true);
            int index = position.pageIndex;
            if (pages.getAt(index).getLines().size() == 0) {
                offset = 0L;
                Object last;
                try {
                    last = pages.getAt(index - 1).getLines().getLast();
                } catch (Exception exception) {
                    return offset;
                }
                offset = last == null ? 0L : pages.getAt(index - 1).getLines().getLast().getParagraphOffset();
            } else {
                PageLocation location = pages.getAt(index).locate(position.offset, settings.getParagraphSpacing(),
                        textSizePx + lineSpacing);
                offset = pages.getAt(index).getParagraphPositionAt(location.paragraphIndex);
            }
        } else {
            offset = 0L;
        }
        return offset;
    }

    /**
     * Like `getPageStartCharOffset`, this reads the line at the top of the view. A special line
     * returns its own special offset, and a page without lines returns the previous page's last
     * paragraph offset.
     */
    public final long getPageEndChar() {
        long offset;
        if (pages != null && pages.size() != 0) {
            PagePosition position = locatePage(scrollOffset, false);
            int index = position.pageIndex;
            Page page = pages.getAt(index);
            if (position.pageIndex <= pages.size() && page != null) {
                PageLocation location = pages.getAt(index).locate(position.offset, settings.getParagraphSpacing(),
                        textSizePx + lineSpacing);
                SentenceLocator line = pages.getAt(index).getLines().size() == 0 ? null
                        : pages.getAt(index).getLines().get(location.paragraphIndex);
                offset = line == null
                        ? pages.getAt(index - 1).getLines().getLast().getParagraphOffset()
                        : line.isSpecial() ? line.getSpecialOffset()
                        : pages.getAt(index).getParagraphPositionAt(location.paragraphIndex);
            } else {
                offset = 0L;
            }
        } else {
            offset = 0L;
        }
        return offset;
    }

    /**
     * Read mode 1 position of slot 2's first paragraph; any failure, such as a missing page or no
     * lines, leaves 0.
     */
    public final long getFirstChar() {
        long offset;
        if (pages == null) {
            offset = 0L;
        } else {
            offset = 0L;
            try {
                offset = pages.get(2).getLines().getFirst().getParagraphOffset();
            } catch (Exception exception) {
            }
        }
        return offset;
    }

    /**
     * With no lines in slot 2, `LinkedList.getFirst` throws and the catch leaves 0. Otherwise it
     * returns the paragraph position of the page's last line index.
     */
    public final long getLastChar() {
        long offset;
        if (pages == null) {
            offset = 0L;
        } else {
            offset = 0L;
            try {
                if (pages.get(2).getLines().size() == 0) {
                    offset = pages.get(2).getLines().getFirst().getParagraphOffset();
                } else {
                    int lastLine = pages.get(2).getLastLineIndex();
                    offset = pages.get(2).getParagraphPositionAt(lastLine);
                }
            } catch (Exception exception) {
            }
        }
        return offset;
    }

    /**
     * Fraction of the text read: the character position at the top divided by the reader's length.
     * Example: 5000 of 20000 gives 0.25. It reports 1.0 when read mode 1 has no next page outside
     * an update, or read mode 0 is at the end. It returns 0 for a cache-only panel, an empty file
     * or any failure.
     */
    public final float getReadProgress() {
        float progress;
        try {
            if (cacheOnly) {
                progress = 0.0F;
            } else {
                long position = getCurrentCharPosition();
                long length;
                if (reader != null) {
                    length = reader.getLength();
                } else {
                    length = 0L;
                }
                if (length != 0L && pages != null) {
                    if (settings.getReadMode() == 1) {
                        Page page = pages.get(3);
                        if (!updatingPages && (page == null || page.getLines() == null || page.getLines().size() == 0)) {
                            return 1.0F;
                        }
                    } else if (pages.peekLast() != null && isAtPageEnd()) {
                        return 1.0F;
                    }
                    progress = (float) position / length;
                } else {
                    progress = 0.0F;
                }
            }
        } catch (Exception exception) {
            Logger.logError(exception);
            progress = 0.0F;
        }
        return progress;
    }

    /**
     * In-paragraph character index where the top line of the view starts. On a page without lines
     * it is the start of the previous page's last line.
     */
    public final int getCurrentPageStartPos() {
        int start = 0;
        if (pages != null && pages.size() != 0) {
            PagePosition position = locatePage(scrollOffset, false);
            int index = position.pageIndex;
            if (index >= 0 && index < pages.size()) {
                if (pages.getAt(index).getLines().size() == 0) {
                    SentenceLocator last = pages.getAt(index - 1).getLines().getLast();
                    start = last.getLineStart(last.getLineCount() - 1);
                } else {
                    PageLocation location = pages.getAt(index).locate(position.offset, settings.getParagraphSpacing(),
                            textSizePx + lineSpacing);
                    start = pages.getAt(index).getLines().get(location.paragraphIndex).getLineStart(location.lineIndex);
                }
            }
        }
        return start;
    }

    /**
     * In-paragraph start of the line after the top line: the next line in the same paragraph, else
     * the next paragraph's first line, else the first line of the next deque page, else 0.
     */
    public final int getCurrentPageEndPos() {
        int end;
        if (pages != null && pages.size() != 0) {
            PagePosition position = locatePage(scrollOffset, false);
            int index = position.pageIndex;
            if (index >= 0 && index < pages.size()) {
                if (pages.getAt(index).getLines().size() == 0) {
                    SentenceLocator last = pages.getAt(index - 1).getLines().getLast();
                    end = last.getLineStart(last.getLineCount() - 1);
                } else {
                    PageLocation location = pages.getAt(index).locate(position.offset, settings.getParagraphSpacing(),
                            textSizePx + lineSpacing);
                    SentenceLocator line = pages.getAt(index).getLines().get(location.paragraphIndex);
                    if (location.lineIndex + 1 < line.getLineCount()) {
                        end = line.getLineStart(location.lineIndex + 1);
                    } else if (location.paragraphIndex + 1 < pages.getAt(index).getLines().size()) {
                        end = pages.getAt(index).getLines().get(location.paragraphIndex + 1).getLineStart(0);
                    } else {
                        if (index + 1 < pages.size()) {
                            Page page = pages.getAt(index + 1);
                            if (page != null) {
                                LinkedList<SentenceLocator> list = page.getLines();
                                if (list != null && list.size() > 0) {
                                    SentenceLocator first = list.get(0);
                                    if (first != null) {
                                        return first.getLineStart(0);
                                    }
                                }
                            }
                        }
                        end = 0;
                    }
                }
            } else {
                end = 0;
            }
        } else {
            end = 0;
        }
        return end;
    }

    public final int getFirstLineOffset() {
        int offset;
        if (pages == null) {
            offset = 0;
        } else {
            offset = 0;
            try {
                offset = pages.get(2).getLineOffset(1);
            } catch (Exception exception) {
            }
        }
        return offset;
    }

    public final int getSecondLineOffset() {
        int offset;
        if (pages == null) {
            offset = 0;
        } else {
            offset = 0;
            try {
                offset = pages.get(2).getLineOffset(2);
            } catch (Exception exception) {
            }
        }
        return offset;
    }

    /**
     * Returns the first line of slot 2 that has text besides line breaks, cut to 30 characters, or
     * an empty string.
     */
    public final String getFirstLinePreview() {
        String text;
        if (pages == null) {
            text = "";
        } else {
            Page page = pages.get(2);
            if (page != null) {
                try {
                    int size = page.getLines().size();
                    for (int i = 0; i < size; i++) {
                        SentenceLocator line = page.getLines().get(i);
                        String s = line.getLineText(line.getStartLine());
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.replaceAll("\n|\r", ""))) {
                            return s.length() > 30 ? s.substring(0, 30) : s;
                        }
                    }
                    return "";
                } catch (Exception exception) {
                    Logger.logWarn(exception);
                    text = "";
                }
            } else {
                text = "";
            }
        }
        return text;
    }

    /**
     * Text at the start of the line at the top of the view, taken from the page under it; an empty
     * string when that page or its lines are missing.
     */
    public final String getPageStartText() {
        String text;
        if (pages != null && pages.size() != 0) {
            PagePosition position = locatePage(scrollOffset, false);
            int index = position.pageIndex;
            if (index >= 0 && index < pages.size()) {
                Page page = pages.getAt(index);
                if (page != null && page.getLines() != null && page.getLines().size() != 0) {
                    PageLocation location = page.locate(position.offset, settings.getParagraphSpacing(),
                            textSizePx + lineSpacing);
                    int start = page.getLines().get(location.paragraphIndex).getLineStart(location.lineIndex);
                    text = page.getTextAt(location.paragraphIndex, start);
                } else {
                    text = "";
                }
            } else {
                text = "";
            }
        } else {
            text = "";
        }
        return text;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        return super.dispatchTouchEvent(motionevent);
    }

    public final boolean isPlayBookMode() {
        return playBookMode;
    }

    public void setPlayBookMode(boolean flag) {
        playBookMode = flag;
    }

    /**
     * Routes one touch. Outside `MODE_NORMAL` every touch is swallowed. `ACTION_UP` first applies
     * any pending pull and closes an open menu. The play-book controller, the rolling view or the
     * selection handler may then take the event. Down, move and up add curl and side-tap handling,
     * and the remaining events go to the `GestureDetector`, whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (mode != MODE_NORMAL) {
            handled = true;
        } else {
            // Masking keeps the action code and drops pointer index bits.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP) {
                if (pullDownGroup != null) {
                    pullDownGroup.setIntercept(false);
                }
                // A pull past the start is dropped while earlier pages exist but the end has not
                // been built. Any remaining pull is added back into `scrollOffset`, snapped to 0
                // within one pixel. A pending pull action is then sent and ends the event.
                if (scrollState != null && scrollState.getOffset() != 0) {
                    if (pageFull && !reachedEnd && scrollState.getOffset() < 0) {
                        scrollState.setOffset(0);
                    }
                    if (scrollState.getOffset() != 0) {
                        scrollOffset -= (float) scrollState.getOffset();
                        if (scrollOffset < 1.0F && scrollOffset > -1.0F) {
                            scrollOffset = 0.0F;
                        }
                        postInvalidate();
                        scrollState.setOffset(0);
                    }
                    if (scrollState.getAction() != -1001) {
                        toolHandler.sendEmptyMessage(scrollState.getAction());
                        return true;
                    }
                }
                if (menuShow) {
                    toolHandler.sendEmptyMessage(-2);
                    return true;
                }
            }
            if (!ttsShowing && !waiting) {
                if (playBookMode) {
                    handled = ttsController.onTouch(event);
                } else if (rollingShow) {
                    handled = rollingView.onTouch(event);
                } else if (!ttsShowing && !waiting) {
                    if (searchPanelShow && keyWorkRequest) {
                        toolHandler.sendEmptyMessage(113);
                    }
                    // While a selection handle is being dragged, every event belongs to the
                    // selection handler, and an up ends the press.
                    if (!cacheOnly && selectionHandler.isDragging()) {
                        if (action == MotionEvent.ACTION_UP) {
                            selectionHandler.finishPress();
                        }
                        handled = true;
                    } else {
                        if (!cacheOnly && action == MotionEvent.ACTION_DOWN) {
                            selectionHandler.finishPress();
                        }
                        if (!cacheOnly && isSelectionActive() && selectionHandler.handleTouch(event)) {
                            handled = true;
                        } else {
                            if (action == MotionEvent.ACTION_DOWN) {
                                scrollStarted = true;
                                touchDownPoint.x = event.getX();
                                touchDownPoint.y = event.getY();
                                // An open popup window takes the down: the messages close it and
                                // the touch goes no further.
                                if (popWndShowing) {
                                    toolHandler.sendEmptyMessage(107);
                                    toolHandler.sendEmptyMessage(106);
                                    toolHandler.sendEmptyMessage(107);
                                    return true;
                                }
                                if (brightShow) {
                                    toolHandler.sendMessage(toolHandler.obtainMessage(112, event));
                                    return handled;
                                }
                                if (adjustScrollActive) {
                                    adjustScrollHandler.sendMessage(adjustScrollHandler.obtainMessage(0, event));
                                    return handled;
                                }
                                if (settings.getReadMode() == 1) {
                                    if (settings.isCurlEnabled()) {
                                        // Downs within 300 ms of the last one are ignored.
                                        // Otherwise any running curl is cancelled and the new down
                                        // point recorded. Outside the centre ninth, a neighbour
                                        // page in the hit direction primes the curl.
                                        if (!DisplayUtil.checkClickInterval(100991, 300)) {
                                            return handled;
                                        }
                                        cancelCurl();
                                        if (!scrollingH && pageCurl != null) {
                                            scrollingH = false;
                                            touchOnSide = false;
                                            float touchX = event.getX();
                                            float touchY = event.getY();
                                            curlStartPoint.x = touchX;
                                            curlStartPoint.y = touchY;
                                            pageCurl.setDownPoint(touchX, touchY, true);
                                            if (!isCenterTap(event)) {
                                                if (hitTestCurl(touchX, touchY, action) && canStartCurl()) {
                                                    pageCurl.setTouchPoint(touchX, touchY, true);
                                                    updateSidePages();
                                                }
                                                touchOnSide = true;
                                            }
                                        }
                                    } else {
                                        // Each down decides anew, as in the curl branch, or a
                                        // centre tap after a side turn would never open the menu.
                                        touchOnSide = !isCenterTap(event);
                                    }
                                }
                                if (selectionHandler != null) {
                                    selectionHandler.onDown(event, isSelectionActive());
                                }
                                if (isSelectionActive()) {
                                    toolHandler.sendEmptyMessage(108);
                                }
                            } else if (action == MotionEvent.ACTION_MOVE) {
                                float touchX = event.getX();
                                float touchY = event.getY();
                                // A move beyond the slop from the selection handler's down point
                                // cancels a selection press that has not started yet.
                                if (!cacheOnly && !scrollingH && !isSelectionActive() && pressMoved
                                        && (selectionHandler != null
                                        && Math.abs(selectionHandler.getDownEvent().getX() - event.getX()) > TOUCH_SLOP
                                        || Math.abs(selectionHandler.getDownEvent().getY() - event.getY()) > TOUCH_SLOP)) {
                                    selectionHandler.reset();
                                }
                                if (noteEditing) {
                                    return true;
                                }
                                if (showNote) {
                                    return true;
                                }
                                // A single-finger move past the slop, toward a side with a page,
                                // starts or moves the curl drag. It claims the gesture from the
                                // pull-down group, so the move goes no further. The slop is the
                                // curl's own until the selection handler reports movement, then 8
                                // dip.
                                if (settings.getReadMode() == 1 && settings.isCurlEnabled()
                                        && event.getPointerCount() == 1 && canStartCurl() && pageCurl != null
                                        && selectionHandler != null) {
                                    float slop;
                                    if (selectionHandler.hasMoved()) {
                                        slop = pageCurl.getTouchSlop();
                                    } else {
                                        slop = TOUCH_SLOP;
                                    }
                                    if ((Math.abs(curlStartPoint.x - touchX) > slop
                                            || Math.abs(curlStartPoint.y - touchY) > slop)
                                            && hitTestCurl(touchX, touchY, action)) {
                                        pageCurl.setState(2);
                                        curlStartPoint.x = touchX;
                                        curlStartPoint.y = touchY;
                                        cancelNoteDrag();
                                        pageCurl.setTouchPoint(touchX, touchY, true);
                                        pullDownGroup.setIntercept(true);
                                        updateSidePages();
                                        scrollingH = true;
                                        touchOnSide = true;
                                        invalidate();
                                        return true;
                                    }
                                } else {
                                    scrollingH = false;
                                }
                                if (isSelectionActive()) {
                                    return selectionHandler.onMove(event);
                                }
                            } else if (action == MotionEvent.ACTION_UP) {
                                if (selectionHandler != null) {
                                    selectionHandler.onUp();
                                }
                                // A tap inside an active selection asks for the note menu when the
                                // current note covers a non-empty range, and goes no further.
                                if (isSelectionActive() && !pressMoved) {
                                    FavoriteItem note = ApplicationInit.getCurrentNote();
                                    if (note != null && note.getStart() < note.getEnd()) {
                                        toolHandler.sendEmptyMessage(109);
                                        invalidate();
                                    }
                                    return handled;
                                }
                                pressMoved = false;
                                if (noteEditing) {
                                    if (!popWndShowing) {
                                        noteEditing = false;
                                    }
                                    return true;
                                }
                                if (showNote) {
                                    if (!popWndShowing) {
                                        showNote = false;
                                    }
                                    return true;
                                }
                                // In read mode 1 the up ends any curl at the lift point, and
                                // `handleSideTap` decides whether to turn a page or open the menu.
                                if (settings.getReadMode() == 1) {
                                    if (settings.isCurlEnabled() && canStartCurl() && pageCurl != null) {
                                        float touchX = event.getX();
                                        float touchY = event.getY();
                                        if (touchOnSide) {
                                            pageCurl.setTouchPoint(touchX, touchY, true);
                                        }
                                        pageCurl.setUpPoint(touchX, touchY, true);
                                    }
                                    handleSideTap(event);
                                }
                            }
                            // The gesture detector is null only in cache-only mode, where events
                            // are reported as handled.
                            handled = gestureDetector == null ? true : gestureDetector.onTouchEvent(event);
                        }
                    }
                } else {
                    handled = true;
                }
            } else {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * True for the middle ninth of the text area. Example with 1080 × 1800: x between 360 and 720
     * and y between 600 and 1200.
     */
    private boolean isCenterTap(MotionEvent event) {
        return event.getX() > viewWidth / 3 && event.getX() < viewWidth * 2 / 3 && event.getY() > viewHeight / 3
                && event.getY() < viewHeight * 2 / 3;
    }

    /**
     * Sets `curlDirection` from the touch as a side effect, then reports whether a page exists on
     * that side.
     */
    private boolean hitTestCurl(float x, float y, int action) {
        curlDirection = pageCurl.getDirection(x, y, action);
        return hasPageInDirection(curlDirection);
    }

    /**
     * Direction 1 needs lines in slot 1 and direction 2 needs lines in slot 3; any other direction
     * gives false.
     */
    private boolean hasPageInDirection(int direction) {
        boolean result;
        if (pages != null) {
            synchronized (bitmapLock) {
                Page prev = pages.get(1);
                Page next = pages.get(3);
                if (direction == 1 && prev != null && prev.getLines() != null && prev.getLines().size() > 0) {
                    result = true;
                } else if (direction == 2 && next != null && next.getLines() != null && next.getLines().size() > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent motionevent) {
        return true;
    }

    public void setDrawFinishHandler(Handler handler) {
        drawFinishHandler = handler;
    }

    public void setinitFinishHandler(Handler handler) {
        initFinishHandler = handler;
    }

    public void setAdjustScrollHandler(Handler handler) {
        adjustScrollHandler = handler;
    }

    public void setToolControlHandler(Handler handler) {
        toolHandler = handler;
    }

    public void setPercentInvalidate() {
        percentDirty = true;
    }

    /**
     * Ends any fling or curl, stops the scroller at once, and sends `scrollHandler` message 1.
     */
    public final void stopFling() {
        curlActive = false;
        flinging = false;
        scroller.forceFinished(true);
        scrollHandler.sendEmptyMessage(1);
    }

    /**
     * Only read mode 0 flings; other modes return false. An open menu is closed instead. A fling
     * is blocked by an active selection, a popup or waiting. Top and bottom tools are hidden
     * first. A finger moving up gives a negative `velocityY` and flings forward, unless
     * `scrollPages` stops it at an edge.
     */
    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY) {
        boolean handled = true;
        if (menuShow) {
            toolHandler.sendEmptyMessage(-2);
        } else if (!isSelectionActive() && !popWndShowing && !waiting) {
            flinging = true;
            switch (settings.getReadMode()) {
                case 0:
                    if (topToolActive) {
                        toggleTopTool();
                    }
                    if (bottomToolActive) {
                        toggleBottomTool();
                    }
                    if (!scrollPages(-velocityY, true)) {
                        flingRunnable.fling(velocityY < 0 ? 1 : -1);
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * A new finger stops any running fling before the gesture detector reads the rest of the
     * touch.
     */
    @Override
    public boolean onDown(MotionEvent motionevent) {
        if (flinging) {
            stopFling();
            curlActive = false;
        }
        return true;
    }

    public final void cancelNoteDrag() {
        if (selectionHandler != null) {
            selectionHandler.cancelDrag();
        }
    }

    public final void disableTouchEvents() {
        longPressEnabled = false;
    }

    public final void enableTouchEvents() {
        longPressEnabled = true;
    }

    /**
     * With the input panel open, a long press closes it. Otherwise it needs long press enabled, no
     * selection, popup, update, curl, TTS, menu or side drag, and at least one second since the
     * last refresh. The y value is clamped into the text area. Without a note under it, a
     * selection starts there. A press inside the selection sends message 110 with the y and enters
     * note editing.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        if (!ttsShowing) {
            if (inputShow) {
                toolHandler.sendEmptyMessage(-2);
                toolHandler.sendEmptyMessage(-1);
                toolHandler.sendEmptyMessage(-5);
                inputShow = false;
            } else if (longPressEnabled && !isSelectionActive() && !popWndShowing && !updatingPages && !curlActive
                    && !ttsShowing && !menuShow && (!scrollingH || !touchOnSide)
                    && System.currentTimeMillis() - lastRefreshTime >= 1000L) {
                float touchY = event.getY();
                if (touchY < getPaddingTop()) {
                    touchY = getPaddingTop();
                }
                if (touchY > viewHeight + getPaddingTop()) {
                    touchY = viewHeight + getPaddingTop();
                }
                if (longPressNoteEnabled) {
                    if (!selectionHandler.isInSelection(event.getX(), touchY)) {
                        boolean hasNote;
                        if (pages == null) {
                            hasNote = false;
                        } else if (settings.getReadMode() == 1) {
                            Page page = pages.get(2);
                            hasNote = page != null ? !(touchY < page.getTop()) && !(touchY > page.getBottom())
                                    ? page.hasNoteAt(touchY) : false : false;
                        } else if (pages.size() == 0) {
                            hasNote = false;
                        } else {
                            // Converts the touch y into `scrollOffset` space; the sign of
                            // `scrollOffset` decides whether the y is added or subtracted.
                            PagePosition position = locatePage(scrollOffset <= 0.0F
                                    ? scrollOffset - touchY + getPaddingTop()
                                    : scrollOffset + touchY - getPaddingTop(), false);
                            Page page = pages.getAt(position.pageIndex);
                            // A page without lines hands the lookup to the page before it.
                            hasNote = position.pageIndex <= pages.size() && page != null
                                    ? (page.getLines().size() == 0 && position.pageIndex != 0
                                    ? pages.getAt(position.pageIndex - 1) : page).hasNoteAt(touchY)
                                    : false;
                        }
                        if (!hasNote) {
                            selectionHandler.startSelect(event);
                        }
                    }
                    if (selectionHandler.isInSelection(event.getX(), touchY) && (!scrollingH || !touchOnSide)) {
                        selectionHandler.setAnchorY(touchY);
                        Message message = new Message();
                        message.what = 110;
                        message.obj = touchY;
                        toolHandler.sendMessage(message);
                        noteEditing = true;
                    }
                }
            }
        }
    }

    /**
     * Read mode 0 first checks for a pull past an edge. At the start, with no earlier pages, the
     * pull distance is kept in `scrollState`, with action 5 once it passes the threshold. At the
     * end of the text the distance is clamped to zero or below, with action 1 beyond the
     * threshold. Other steps go to `scrollBy`. The first step after a down may be absorbed by
     * `scrollPages`.
     */
    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
        boolean handled = false;
        boolean pulled;
        if (pages != null && pages.peekFirst() != null) {
            if (settings.getReadMode() == 0) {
                if (scrollOffset >= -pages.peekFirst().getTop() && pageFull) {
                    scrollOffset -= distanceY;
                    float offset = scrollOffset;
                    if (pages.peekFirst().getTop() + offset > scrollState.getThreshold()) {
                        scrollState.setAction(5);
                    } else {
                        scrollState.setAction(-1001);
                    }
                    scrollState.setOffset((int) (scrollOffset - pages.peekFirst().getTop()));
                    postInvalidate();
                    pulled = true;
                } else if (isAtPageEnd()) {
                    int pullOffset = (int) (scrollState.getOffset() - distanceY);
                    if (pullOffset > 0) {
                        pullOffset = 0;
                    }
                    scrollState.setOffset(pullOffset);
                    if (pullOffset <= scrollState.getThreshold() * -1) {
                        scrollState.setAction(1);
                    } else {
                        scrollState.setAction(-1001);
                    }
                    scrollOffset -= distanceY;
                    postInvalidate();
                    pulled = true;
                } else {
                    pulled = false;
                }
            } else {
                pulled = false;
            }
        } else {
            pulled = false;
        }
        if (!pulled && (!scrollStarted || !scrollPages(distanceY, false))) {
            scrollStarted = false;
            if (menuShow) {
                toolHandler.sendEmptyMessage(-2);
                handled = true;
            } else if (settings.getReadMode() == 0) {
                scrollBy(distanceY);
                handled = true;
            }
        } else {
            scrollStarted = false;
            handled = true;
        }
        return handled;
    }

    @Override
    public void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent) {
        // Read mode 1 taps are handled on `ACTION_UP` by `handleSideTap`, so only read mode 0
        // handles them here.
        return settings.getReadMode() == 0 ? handleTap(motionevent) : true;
    }

    /**
     * Read mode 0 tap. Open panels are closed first, then link text is opened, then a link line.
     * Otherwise the y position decides. Example with height 1600: below 400 turns back, between
     * 400 and about 1067 opens the menu (unless flinging), and anything lower turns forward.
     */
    private boolean handleTap(MotionEvent event) {
        float screenHeight = customHeight;
        if (screenHeight == -1.0F) {
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
        if (listenSettingShow) {
            toolHandler.sendEmptyMessage(-6);
        } else if (menuShow) {
            toolHandler.sendEmptyMessage(-2);
        } else if (inputShow) {
            toolHandler.sendEmptyMessage(-2);
            toolHandler.sendEmptyMessage(-1);
            toolHandler.sendEmptyMessage(-5);
            inputShow = false;
        } else {
            if (!updatingPages && !curlActive && ApplicationInit.getLinkListener() != null) {
                String s = getTextAt(event.getX(), event.getY());
                if (s != null && !s.equals("")) {
                    Message message = new Message();
                    message.obj = s;
                    message.what = 111;
                    toolHandler.sendMessage(message);
                    return true;
                }
            }
            if (topToolActive) {
                toggleTopTool();
            }
            if (bottomToolActive) {
                toggleBottomTool();
            }
            float touchY = event.getY();
            if (!cacheOnly) {
                LimitConfig info = getTouchInfo(scrollOffset - touchY);
                if (info != null && info.special && DisplayUtil.isLink(info.url)) {
                    Message message = new Message();
                    message.obj = info.url;
                    message.what = 9;
                    toolHandler.sendMessage(message);
                    return true;
                }
            }
            if (touchY > screenHeight / 4.0F && touchY < screenHeight / 3.0F * 2.0F && !flinging) {
                toolHandler.sendEmptyMessage(2);
            } else if (touchY < screenHeight / 4.0F) {
                try {
                    turnPagePrev();
                } catch (Exception exception) {
                    Logger.logError(exception);
                }
            } else {
                turnPageNext();
            }
        }
        return true;
    }

    /**
     * Read mode 1 tap or swipe on `ACTION_UP`; it always returns true. Panels and tools are closed
     * first and links opened. A centre tap that began in the centre opens the menu. Otherwise,
     * with curl on, the curl's direction turns the page and starts the animation. Without curl,
     * the down and up points choose a zone.
     */
    private boolean handleSideTap(MotionEvent event) {
        boolean turned = false;
        int zone = 2;
        if (menuShow) {
            toolHandler.sendEmptyMessage(-2);
        } else if (inputShow) {
            toolHandler.sendEmptyMessage(-2);
            toolHandler.sendEmptyMessage(-1);
            toolHandler.sendEmptyMessage(-5);
            inputShow = false;
        } else {
            if (!updatingPages && !curlActive && (!scrollingH || !touchOnSide)
                    && ApplicationInit.getLinkListener() != null) {
                String s = getTextAt(event.getX(), event.getY());
                if (s != null && !s.equals("")) {
                    Message message = new Message();
                    message.obj = s;
                    message.what = 111;
                    toolHandler.sendMessage(message);
                    return true;
                }
            }
            if (topToolActive) {
                toggleTopTool();
            } else if (bottomToolActive) {
                toggleBottomTool();
            } else {
                float upX = event.getX();
                if (isCenterTap(event) && !touchOnSide) {
                    float upY = event.getY();
                    if (!cacheOnly) {
                        LimitConfig info = getTouchInfo(upY);
                        if (info != null && info.special && DisplayUtil.isLink(info.url)) {
                            Message message = new Message();
                            message.obj = info.url;
                            message.what = 9;
                            toolHandler.sendMessage(message);
                            return true;
                        }
                    }
                    curlActive = false;
                    touchOnSide = false;
                    scrollingH = false;
                    toolHandler.sendEmptyMessage(2);
                } else {
                    try {
                        if (settings.isCurlEnabled() && pageCurl != null) {
                            curlDirection = pageCurl.getCurrentDirection();
                            if (curlDirection == 1) {
                                turned = turnPagePrev();
                            } else if (curlDirection == 2) {
                                turned = turnPageNext();
                            } else if (curlDirection == 65 || curlDirection == 66) {
                                turned = true;
                            }
                            if (turned && !skipAnimation) {
                                curlActive = true;
                                startCurlAnimation(curlDirection);
                            }
                        } else {
                            float upY = event.getY();
                            float downX = touchDownPoint.x;
                            float downY = touchDownPoint.y;
                            int lastZone = this.tapZone;
                            int width = getWidth();
                            // `dx` is down x minus up x, so a negative value is a swipe to the
                            // right. After a back zone, a right swipe of more than 1/24 of the
                            // width continues back. After a forward zone, a left swipe of the same
                            // size continues forward. Larger swipes of `swipeThreshold` go back or
                            // forward. Plain taps use thirds: the left third, or the top of the
                            // middle third, goes back; the middle band does nothing; the rest goes
                            // forward. Example at width 1080: 1/24 is 45 px.
                            int height = getHeight();
                            float dx = downX - upX;
                            // zone 1 turns back, zone 2 turns forward, 0 does nothing
                            if (lastZone == 1 && dx < -width / 24) {
                                zone = 1;
                            } else if ((lastZone != 1 || !(dx > ReadingLayout.swipeThreshold))
                                    && (lastZone != 2 || !(dx > width / 24))) {
                                if (lastZone == 2 && dx < -ReadingLayout.swipeThreshold) {
                                    zone = 1;
                                } else if (lastZone != 1 && lastZone != 2) {
                                    if (dx < -ReadingLayout.swipeThreshold) {
                                        zone = 1;
                                    } else if (!(dx > ReadingLayout.swipeThreshold)
                                            && !SettingManager.getInstance().isTapNextOnly()) {
                                        if (downX < width / 3 || downX < width * 2 / 3 && downY < height / 3) {
                                            zone = 1;
                                        } else if (!(downX > width * 2 / 3)
                                                && (!(downX > width / 3) || !(downY > height * 2 / 3))) {
                                            zone = 0;
                                        }
                                    }
                                } else if (!SettingManager.getInstance().isTapNextOnly()) {
                                    if (upX < width / 3 || upX < width * 2 / 3 && upY < height / 3) {
                                        zone = 1;
                                    } else if (!(upX > width * 2 / 3) && (!(upX > width / 3) || !(upY > height * 2 / 3))) {
                                        zone = 0;
                                    }
                                }
                            }
                            this.tapZone = zone;
                            switch (this.tapZone) {
                                case 1:
                                    if (turnPagePrev()) {
                                        // If the turn back lands on page 1 of its chapter, slot 2
                                        // is marked as a chapter jump and `finishCurl` rebuilds
                                        // the slots after it.
                                        Page page = pages.get(2);
                                        int[] pageIndex = page.getPageIndex();
                                        if (pageIndex != null && pageIndex.length > 1 && pageIndex[0] == 1) {
                                            page.setChapterJump(true);
                                            finishCurl();
                                        }
                                    }
                                    break;
                                case 2: {
                                    turnPageNext();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } catch (Exception exception) {
                        Logger.logError(exception);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Searches the loaded pages for a line longer than 20 characters. The break only leaves the
     * inner loop, so the result is the first such line of the last page that has one. If none is
     * found, any non-empty line is taken the same way, and null is returned when there is none.
     */
    public final String getPreviewText() {
        String s = null;
        if (settings.getReadMode() == 0) {
            for (int i = 0; i < pages.size(); i++) {
                Page page = pages.getAt(i);
                if (page != null && page.getLines() != null && page.getLines().size() > 0) {
                    for (int j = 0; j < page.getLines().size(); j++) {
                        StringBuffer buffer = page.getLines().get(j).getText();
                        if (buffer != null && buffer.length() > 20) {
                            s = buffer.toString();
                            break;
                        }
                    }
                }
            }
            if (s == null) {
                for (int i = 0; i < pages.size(); i++) {
                    Page page = pages.getAt(i);
                    if (page != null && page.getLines() != null && page.getLines().size() > 0) {
                        for (int j = 0; j < page.getLines().size(); j++) {
                            StringBuffer buffer = page.getLines().get(j).getText();
                            if (buffer != null && buffer.length() > 0) {
                                s = buffer.toString();
                                break;
                            }
                        }
                    }
                }
                return s;
            }
            return s;
        }
        for (int i = 0; i <= 4; i++) {
            Page page = pages.get(i);
            if (page != null && page.getLines() != null && page.getLines().size() > 0) {
                for (int j = 0; j < page.getLines().size(); j++) {
                    StringBuffer buffer = page.getLines().get(j).getText();
                    if (buffer != null && buffer.length() > 20) {
                        s = buffer.toString();
                        break;
                    }
                }
            }
        }
        if (s == null) {
            for (int i = 0; i <= 4; i++) {
                Page page = pages.get(i);
                if (page != null && page.getLines() != null && page.getLines().size() > 0) {
                    for (int j = 0; j < page.getLines().size(); j++) {
                        StringBuffer buffer = page.getLines().get(j).getText();
                        if (buffer != null && buffer.length() > 0) {
                            s = buffer.toString();
                            break;
                        }
                    }
                }
            }
            return s;
        }
        return s;
    }

    /**
     * Sets the input panel flag; closing it also clears the top and bottom tool toggles.
     */
    public void setHEshow(boolean flag) {
        inputShow = flag;
        if (!flag) {
            topToolActive = false;
            bottomToolActive = false;
        }
    }

    public void setWaiting(boolean flag) {
        waiting = flag;
    }

    public final boolean isWaiting() {
        return waiting;
    }

    /**
     * With the measurer gone, the next `onDraw` calls `relayout(0)` to build a new one.
     */
    public final void resetTextMeasurer() {
        textMeasurer = null;
    }

    /**
     * Advances the curl animation in read mode 1 while the scroller runs. During a programmatic
     * curl, once x passes a third of the final x, the turn message (1 forward, 5 back) is sent
     * once and the mode becomes `MODE_CURL_DONE`. The touch point follows the scroller. On
     * finishing, `finishCurl` runs and the curl stops.
     */
    @Override
    public void computeScroll() {
        if (!cacheOnly && settings.getReadMode() == 1 && settings.isCurlEnabled() && scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            if (currX <= scroller.getFinalX() / 3 && mode == MODE_CURL_NEXT) {
                toolHandler.sendEmptyMessage(1);
                mode = MODE_CURL_DONE;
            } else if (currX >= scroller.getFinalX() / 3 && mode == MODE_CURL_PREV) {
                toolHandler.sendEmptyMessage(5);
                mode = MODE_CURL_DONE;
            }
            pageCurl.setTouchPoint(currX, currY, false);
            boolean finished = scroller.isFinished();
            // Reaching the final coordinates also counts as finished, even if the scroller has not
            // reported it yet.
            if (currX == scroller.getFinalX() && currY == scroller.getFinalY()) {
                scroller.abortAnimation();
                finished = true;
            }
            if (finished) {
                finishCurl();
                curlActive = false;
                pageCurl.setAnimating(false);
            }
            setPercentInvalidate();
            postInvalidate();
        }
    }

    /**
     * After a turn back that jumped to a chapter's first page, slots 3 and 4 are recycled and
     * rebuilt from slot 2. The chapter flag is cleared, and `pageFull` is set because nothing lies
     * before that page.
     */
    private void finishCurl() {
        if (settings.getReadMode() == 1) {
            Page page = pages.get(2);
            if (page != null && page.isChapterJump()) {
                Page next = pages.get(3);
                if (next != null) {
                    next.recycle();
                }
                pages.set(null, 3);
                Page afterNext = pages.get(4);
                if (afterNext != null) {
                    afterNext.recycle();
                }
                pages.set(null, 4);
                loadNextPage(2);
                loadNextPage(3);
                page.setChapterJump(false);
                pageFull = true;
            }
        }
    }

    /**
     * Builds slot 0 from slot 1 unless pages are already updating; `updatingPages` is held during
     * the build.
     */
    public final void preloadPrevPage() {
        if (!updatingPages) {
            updatingPages = true;
            loadPrevPageAt(1, (Page) null);
            updatingPages = false;
        }
    }

    static void loadPrevPageOf(TextDraw draw, int index) {
        draw.loadPrevPageAt(index, (Page) null);
    }

    /**
     * Builds the page before `anchor` (slot `index` when null) into slot `index` − 1. The new page
     * takes the anchor's page number minus one and the same total; for example, [5, 12] gives [4,
     * 12]. No build runs once the anchor is a first page, and a null result sets `pageFull`.
     */
    private void loadPrevPageAt(int index, Page anchor) {
        Page existing = pages.get(index);
        if (anchor == null) {
            anchor = existing;
        }
        if (!pageFull) {
            pageFull = PageBuilder.isFirstPage(anchor);
        }
        if (!pageFull && pages != null && anchor != null) {
            pageBuilder.setKeyword(keywords);
            PageBuilder builder = pageBuilder;
            getPageBottom();
            Page previous = builder.buildPageAfter(lineSpacing, anchor);
            if (previous != null) {
                synchronized (TextMeasurer.class) {
                    pageFull = PageBuilder.isFirstPage(previous);
                    if (anchor != null) {
                        int[] pageIndex = anchor.getPageIndex();
                        if (pageIndex != null && pageIndex.length == 2 && pageIndex[0] != -1 && pageIndex[1] != -1) {
                            previous.setPageIndex(pageIndex[0] - 1, pageIndex[1]);
                            previous.setChapterInfo(currentChapterIndex, totalChapterNum);
                        }
                    }
                    postPage(previous, true);
                    pages.set(previous, index - 1);
                }
            } else {
                pageFull = true;
            }
        }
    }

    /**
     * Guarded form of `loadNextPageAt`; it is skipped while pages are updating.
     */
    public final void loadNextPage(int index) {
        if (!updatingPages) {
            updatingPages = true;
            loadNextPageAt(index, null);
            updatingPages = false;
        }
    }

    static boolean isDebugMode() {
        return false;
    }

    static void loadNextPageOf(TextDraw draw, int index) {
        draw.loadNextPageAt(index, null);
    }

    /**
     * Builds the page after `anchor` (slot `index` when null) into slot `index` + 1. The page
     * number is the anchor's plus one, with the same total. A last page sets `reachedEnd`, and a
     * null result sets it too. A result landing in slot 2 is posted on this thread; other slots
     * are posted on a worker.
     */
    private void loadNextPageAt(int index, Page anchor) {
        if (!reachedEnd && pages != null) {
            Logger.logInfo("start startDrawHNext begin");
            pageBuilder.setKeyword(keywords);
            Page existing = pages.get(index);
            if (anchor == null) {
                anchor = existing;
            }
            int chapterIndex = anchor != null ? anchor.getChapterIndex() : chapterProvider.getChapterIndex();
            int offset = pageOffset;
            PageBuilder builder = pageBuilder;
            getHeight();
            Page next = builder.buildPage(chapterIndex, anchor, offset);
            int target = index + 1;
            if (next != null) {
                if (next.isLastPage()) {
                    reachedEnd = true;
                    needsDraw = true;
                }
                if (anchor != null) {
                    int[] pageIndex = anchor.getPageIndex();
                    if (pageIndex != null && pageIndex.length == 2 && pageIndex[0] != -1 && pageIndex[1] != -1) {
                        next.setPageIndex(pageIndex[0] + 1, pageIndex[1]);
                        next.setChapterInfo(currentChapterIndex, totalChapterNum);
                    }
                }
                postPage(next, target != 2);
                pages.set(next, target);
            } else {
                reachedEnd = true;
            }
            Logger.logInfo("start startDrawHNext end");
        }
    }

    /**
     * Each call flips the top tool and sends 5 when showing it or −5 when hiding it; the bottom
     * tool below uses 1 and −1.
     */
    private void toggleTopTool() {
        if (!topToolActive) {
            topToolActive = true;
            toolHandler.sendEmptyMessage(5);
        } else {
            topToolActive = false;
            toolHandler.sendEmptyMessage(-5);
        }
    }

    private void toggleBottomTool() {
        if (!bottomToolActive) {
            bottomToolActive = true;
            toolHandler.sendEmptyMessage(1);
        } else {
            bottomToolActive = false;
            toolHandler.sendEmptyMessage(-1);
        }
    }

    public final void removeTask(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public void setNoting(boolean flag) {
        selectionHandler.setNoting(flag);
    }

    public final void clearNote() {
        selectionHandler.clearNote();
    }

    public void setShowNote(boolean flag) {
        showNote = flag;
    }

    public void setNoteEditing(boolean flag) {
        noteEditing = flag;
    }

    public void setNoteList(ArrayList<NoteItem> arraylist) {
        noteList = arraylist;
    }

    public final float getNoteHeight() {
        return selectionHandler.getNoteHeight();
    }

    /**
     * Starts at the line at `y`, or at the page top when `y` is negative. It steps up one line
     * pitch while the segment found there lies past the note's start. The segment is looked up
     * again at each new line top. It returns the top of the first line inside the note, or a
     * negative value if it runs off the page.
     */
    public final float findNoteTop(FavoriteItem note, float y) {
        if (y < 0.0F) {
            y = this.selectionHandler.getPageTop();
        }
        float lineTop = this.selectionHandler.getLineTop(y);
        long segment = selectionHandler.findSegment(leftMargin + 1, y, y);
        if (note != null) {
            // walk up line by line until the segment is inside the note
            for (; lineTop >= 0.0F && segment > note.getStart();
                 segment = selectionHandler.findSegment(leftMargin + 1, lineTop, lineTop)) {
                lineTop -= (float) (textSizePx + lineSpacing);
            }
            return lineTop;
        }
        return lineTop;
    }

    /**
     * Starts at the line at the page top and steps down one line pitch while the segment there
     * ends before the note, up to `viewHeight`. The result is that line top minus the text size.
     */
    public final float findNoteBottom(FavoriteItem note) {
        float lineTop = this.selectionHandler.getLineTop(this.selectionHandler.getPageTop());
        long segment = selectionHandler.findSegment(leftMargin + 1, lineTop, lineTop);
        int limit = viewHeight;
        if (note != null) {
            // walk down line by line until the segment reaches the note end
            for (; lineTop <= limit && segment < note.getEnd();
                 segment = selectionHandler.findSegment(leftMargin + 1, lineTop, lineTop)) {
                lineTop += (float) (textSizePx + lineSpacing);
            }
        }
        return lineTop - textSizePx;
    }

    public final float getPageTop() {
        return selectionHandler.getPageTop();
    }

    /**
     * Read mode 1 always answers slot 2; read mode 0 answers the deque page under the view top, or
     * 0 when empty.
     */
    public final int getCurrentPageIndex() {
        return settings.getReadMode() == 0 ? pages != null && pages.size() != 0
                ? locatePage(scrollOffset, true).pageIndex : 0 : 2;
    }

    /**
     * Loads this chapter's notes into `ApplicationInit`. The old list is cleared first, so a
     * failed or empty query leaves none. Values are read by fixed column index from the query
     * result. The cursor and database are closed in every case once the database opened.
     */
    public void setBookNotes() {
        ApplicationInit.setNotes((ArrayList) null);
        FavoriteDatabase database = new FavoriteDatabase();
        if (database.open() && chapterProvider != null) {
            Cursor cursor = null;
            try {
                cursor = database.queryNotes(chapterProvider.getBookKey(), chapterKey, chapterPath,
                        chapterProvider.getChapterIndex(), noteSortOrder);
                if (cursor != null && cursor.getCount() > 0) {
                    ArrayList<FavoriteItem> list = new ArrayList<>();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        FavoriteItem item = new FavoriteItem();
                        item.setId(cursor.getInt(0));
                        item.setStart(cursor.getLong(17));
                        item.setEnd(cursor.getLong(18));
                        item.setColor(cursor.getInt(19));
                        item.setContent(cursor.getString(20));
                        list.add(item);
                        cursor.moveToNext();
                    }
                    ApplicationInit.setNotes(list);
                }
            } catch (Exception exception) {
                Logger.logError(exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
    }

    /**
     * Link text at a view point. Read mode 1 asks slot 2 after removing the top padding and
     * content offset, and returns an empty string on failure. Read mode 0 maps y into
     * `scrollOffset` space first, and returns null for an empty list or a point past the pages.
     */
    private String getTextAt(float x, float y) {
        String s;
        if (settings.getReadMode() == 1) {
            try {
                if (pages == null) {
                    s = "";
                } else {
                    Page page = pages.get(2);
                    s = page != null ? page.getLinkAt(x, y - (getPaddingTop() + ReadingLayout.getContentRect().top)) : "";
                }
            } catch (Exception exception) {
                Logger.logError(exception);
                s = "";
            }
        } else if (pages != null && pages.size() == 0) {
            s = null;
        } else {
            float pageY = y - getPaddingTop();
            PagePosition position = locatePage(scrollOffset <= 0.0F ? scrollOffset - pageY : pageY + scrollOffset, false);
            int index = position.pageIndex;
            s = index < pages.size() && pages.getAt(index) != null ? pages.getAt(index).getLinkAt(x, position.offset)
                    : null;
        }
        return s;
    }

    /** Saves the note under the keys of this chapter that setBookNotes reads its notes by. */
    public long saveNote(FavoriteDatabase database, FavoriteItem item) {
        return database.saveNote(item, chapterProvider.getBookKey(), chapterKey, chapterPath,
                chapterProvider.getChapterIndex(), noteSortOrder);
    }

    public final FavoriteItem getCurNote() {
        return curNoteBean;
    }

    public void setCurNoteBean(FavoriteItem favoriteitem) {
        curNoteBean = favoriteitem;
    }

    public void setPopWndShowing(boolean flag) {
        popWndShowing = flag;
    }

    /**
     * Snapshots the current page with the notes for the TTS view. In read mode 0, `getCurrentPage`
     * appends a new page, so that is the page captured.
     */
    public final void showTts() {
        ReadDecor.getInstance().prepareSnapshot(getCurrentPage(), paint, selectionCallback.getNotes());
        ttsShowing = true;
    }

    public final void hideTts() {
        ttsShowing = false;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final String getBookId() {
        return bookId;
    }

    /**
     * File position of the text at the top: slot 2's start in read mode 1, and the position of the
     * top line in read mode 0. A page without lines falls back to the previous page's last line.
     */
    public final long getCurrentCharPosition() {
        long position;
        if (settings.getReadMode() == 1) {
            if (pages == null) {
                position = 0L;
            } else {
                Page page = pages.get(2);
                position = page == null ? 0L : page.getStartPosition();
            }
        } else if (pages != null && pages.size() != 0) {
            PagePosition pagePosition = locatePage(scrollOffset, false);
            int index = pagePosition.pageIndex;
            if (index >= 0 && index < pages.size() && pages.getAt(index) != null) {
                if (pages.getAt(index).getLines().size() == 0) {
                    SentenceLocator last = pages.getAt(index - 1).getLines().getLast();
                    position = last.getFilePosition(last.getLineCount() - 1);
                } else {
                    PageLocation location = pages.getAt(index).locate(pagePosition.offset,
                            settings.getParagraphSpacing(), textSizePx + lineSpacing);
                    position = pages.getAt(index).getLines().get(location.paragraphIndex)
                            .getFilePosition(location.lineIndex);
                }
            } else {
                position = 0L;
            }
        } else {
            position = 0L;
        }
        return position;
    }

    /**
     * File position of the first line of the paragraph at the top, not of the top line itself.
     * Read mode 1 uses slot 2's first line.
     */
    public final long getPageStartChar() {
        long position;
        if (pages == null) {
            position = 0L;
        } else if (settings.getReadMode() == 1) {
            Page page = pages.get(2);
            position = page != null ? page.getLines().getFirst().getFilePosition(0) : 0L;
        } else if (pages.size() == 0) {
            position = 0L;
        } else {
            PagePosition pagePosition = locatePage(scrollOffset, false);
            int index = pagePosition.pageIndex;
            if (index >= 0 && index < pages.size() && pages.getAt(index) != null) {
                if (pages.getAt(index).getLines().size() == 0) {
                    position = pages.getAt(index - 1).getLines().getLast().getFilePosition(0);
                } else {
                    PageLocation location = pages.getAt(index).locate(pagePosition.offset,
                            settings.getParagraphSpacing(), textSizePx + lineSpacing);
                    position = pages.getAt(index).getLines().get(location.paragraphIndex).getFilePosition(0);
                }
            } else {
                position = 0L;
            }
        }
        return position;
    }

    /**
     * Read mode 1 returns slot 2's end offset; read mode 0 returns 0 in both branches.
     */
    public final long getPageStartOffset() {
        long offset;
        if (settings.getReadMode() == 1) {
            if (pages == null) {
                offset = 0L;
            } else {
                Page page = pages.get(2);
                offset = page == null ? 0L : page.getEndOffset();
            }
        } else {
            offset = pages != null && pages.size() != 0 ? 0L : 0L;
        }
        return offset;
    }

    public final boolean isPageLoading() {
        return pageLoading == null ? false : pageLoading.booleanValue();
    }

    public final boolean isPaging() {
        return updatingPages;
    }

    /** Nothing is pending. */
    public static final int STATE_IDLE = 0;
    /** Waiting for the page before the first loaded one. */
    public static final int STATE_WAIT_PREVIOUS = 1;
    /** Waiting for the page after the last loaded one. */
    public static final int STATE_WAIT_NEXT = 2;
    /** The end of the text is on screen. */
    public static final int STATE_END = 3;

    /**
     * The end check comes first, so a finished text reports `STATE_END` even while waiting.
     * Otherwise, waiting or updating reports `STATE_WAIT_PREVIOUS` when earlier pages are
     * exhausted or the text is pulled past the top, and `STATE_WAIT_NEXT` in other cases. Example:
     * waiting with `scrollOffset` 12 gives `STATE_WAIT_PREVIOUS`.
     */
    public final int getState() {
        if (pages != null && reachedEnd && isAtPageEnd()) {
            return STATE_END;
        }
        if (waiting || updatingPages) {
            return pageFull || scrollOffset > 0 ? STATE_WAIT_PREVIOUS : STATE_WAIT_NEXT;
        }
        return STATE_IDLE;
    }

    /** The file the text is read from, or null before a chapter is open. */
    public final String getCurrentFilePath() {
        return reader != null && reader.getFile() != null ? reader.getFile().getAbsolutePath() : null;
    }

    public final float getScrollPosition() {
        return scrollOffset;
    }

    public final void setScrollPosition(float position) {
        scrollOffset = position;
        postInvalidate();
    }

    /**
     * True when the scroll position is a whole number of pixels.
     */
    public final boolean isScrollAligned() {
        return scrollOffset == (int) scrollOffset;
    }

    public final boolean isPopWndShowing() {
        return popWndShowing;
    }

    /**
     * In scroll mode the text can scroll up until the first page's top is shown, so the pull-down
     * group around the panel only takes over at the start of the text.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // Outside read mode 0, or with no pages, the view reports downward scrolling only.
        if (settings == null || settings.getReadMode() != 0 || pages == null || pages.size() == 0) {
            return direction > 0;
        }
        if (direction < 0) {
            return !(pageFull && scrollOffset >= -pages.peekFirst().getTop());
        }
        return !isAtPageEnd();
    }

    /**
     * Animates the curl from the current touch point. Directions 1 and 2 scroll by the turn delta,
     * and 65 or 66 by the bounce delta, over `pageCurl`'s duration; other values start no scroll.
     * The view is redrawn directly on the main thread and posted from any other thread.
     */
    private void startCurlAnimation(int direction) {
        Logger.logInfoObject(Integer.valueOf(direction));
        try {
            if (pageCurl != null) {
                touchOnSide = false;
                scrollingH = false;
                PointF start = pageCurl.getTouchPoint();
                pageCurl.setState(255);
                pageCurl.setAnimating(true);
                int duration = pageCurl.getDuration(direction);
                if (direction != 65 && direction != 66) {
                    if (direction == 1 || direction == 2) {
                        Point delta = pageCurl.getScrollDelta(direction);
                        scroller.startScroll((int) start.x, (int) start.y, delta.x, delta.y, duration);
                    }
                } else {
                    Point delta = pageCurl.getBounceDelta(direction);
                    scroller.startScroll((int) start.x, (int) start.y, delta.x, delta.y, duration);
                }
                setPercentInvalidate();
                if (DisplayUtil.isMainThread()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
        } catch (Exception exception) {
            Logger.logError(exception);
        }
    }

    /**
     * Stops a running curl animation and asks for a redraw. In cache-only mode the scroller is
     * never created, and the resulting NullPointerException is swallowed here.
     */
    private void cancelCurl() {
        try {
            curlActive = false;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                setPercentInvalidate();
                if (DisplayUtil.isMainThread()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
            if (pageCurl != null) {
                pageCurl.setAnimating(false);
            }
        } catch (NullPointerException nullpointerexception) {
        }
    }

    /**
     * A curl may start only while no input panel, selection, note edit or note display is open.
     */
    private boolean canStartCurl() {
        return !inputShow && !isSelectionActive() && !noteEditing && !showNote;
    }

    public final boolean isAnimating() {
        return curlActive;
    }

    public final boolean isDragging() {
        return flinging;
    }

    public final boolean isScrollingH() {
        return scrollingH;
    }

    public void setMenuShow(boolean flag) {
        menuShow = flag;
    }

    public final boolean isMenuShow() {
        return menuShow;
    }

    /**
     * Turns forward through a tap or key. Each open panel or tool is closed first; with `flag`
     * false, the first one closed ends the call with false. With curl on and the activity enabled,
     * the curl is primed and animated after a successful turn. Otherwise the turn runs with the
     * animation skipped.
     */
    public final boolean startNextTurn(boolean flag) {
        if (menuShow) {
            toolHandler.sendEmptyMessage(-2);
            if (!flag) {
                return false;
            }
        }
        if (inputShow) {
            toolHandler.sendEmptyMessage(-2);
            toolHandler.sendEmptyMessage(-1);
            toolHandler.sendEmptyMessage(-5);
            inputShow = false;
            if (!flag) {
                return false;
            }
        }
        if (topToolActive) {
            toggleTopTool();
            if (!flag) {
                return false;
            }
        }
        if (bottomToolActive) {
            toggleBottomTool();
            if (!flag) {
                return false;
            }
        }
        boolean turned = false;
        try {
            if (settings.isCurlEnabled() && ((BaseActivity) context).isEnable()) {
                beginCurl(2);
                turned = turnPageNext();
                if (turned) {
                    curlActive = true;
                    startCurlAnimation(2);
                }
            } else {
                skipAnimation = true;
                turned = turnPageNext();
                skipAnimation = false;
            }
        } catch (Exception exception) {
            Logger.logError(exception);
        }
        return turned;
    }

    public final boolean isCurlEnabled() {
        // Reports curl availability only in normal mode, in read mode 1, with the curl setting on.
        return mode == MODE_NORMAL && settings.getReadMode() == 1 && settings.isCurlEnabled();
    }

    /**
     * Runs a curl without touch. `notifyOnFlip` is turned off. Slot 0 serves as the side page and
     * slot 2 as the current page, and placeholder pages are made when either slot is empty. The
     * curl is primed from its start point. The mode is set, so touches are swallowed and
     * `computeScroll` sends the turn message a third of the way in.
     */
    public final void startCurl(int direction) {
        notifyOnFlip = false;
        if (extraPages == null) {
            extraPages = new ArrayList<>();
        }
        if (pages.get(0) != null) {
            sidePage = pages.get(0);
        } else {
            int width = viewWidth;
            getPageBottom();
            int height = pageHeightPx;
            sidePage = new Page(width, height);
            sidePage.setTextDraw(this);
            sidePage.setChapterInfo(currentChapterIndex, totalChapterNum);
            extraPages.add(sidePage);
        }
        sidePage.reset();
        currentPage = pages.get(2);
        if (currentPage == null) {
            int width = viewWidth;
            getPageBottom();
            int height = pageHeightPx;
            currentPage = new Page(width, height);
            currentPage.setTextDraw(this);
            currentPage.reset();
            extraPages.add(currentPage);
        }
        cancelCurl();
        skipAnimation = false;
        if (pageCurl != null) {
            PointF start = pageCurl.getStartPoint(direction);
            pageCurl.setDownPoint(start.x, start.y, false);
            this.curlDirection = direction;
            pageCurl.setDirection(this.curlDirection);
            pageCurl.setTouchPoint(start.x, start.y, false);
            pageCurl.setUpPoint(start.x, start.y, false);
        }
        if (direction == 2) {
            mode = MODE_CURL_NEXT;
        } else {
            mode = MODE_CURL_PREV;
        }
        startCurlAnimation(direction);
    }

    /**
     * Unlike `startNextTurn`, closing a panel or tool ends the call, and the result is always
     * true. A turn back runs only when nothing was open.
     */
    public final boolean startPrevTurn() {
        if (menuShow) {
            toolHandler.sendEmptyMessage(-2);
        } else if (inputShow) {
            toolHandler.sendEmptyMessage(-2);
            toolHandler.sendEmptyMessage(-1);
            toolHandler.sendEmptyMessage(-5);
            inputShow = false;
        } else if (topToolActive) {
            toggleTopTool();
        } else if (bottomToolActive) {
            toggleBottomTool();
        } else {
            try {
                if (settings.isCurlEnabled()) {
                    beginCurl(1);
                    if (turnPagePrev()) {
                        curlActive = true;
                        startCurlAnimation(1);
                    }
                } else {
                    skipAnimation = true;
                    turnPagePrev();
                    skipAnimation = false;
                }
            } catch (Exception exception) {
                Logger.logError(exception);
            }
        }
        return true;
    }

    /**
     * Cancels any running curl, then places the down, touch and up points at the curl's start
     * point for `direction`. The side pages are chosen before the up point is set. It needs
     * `pageCurl`, which only read mode 1 creates in `seekTo`.
     */
    private void beginCurl(int direction) {
        cancelCurl();
        skipAnimation = false;
        PointF start = pageCurl.getStartPoint(direction);
        pageCurl.setDownPoint(start.x, start.y, false);
        this.curlDirection = direction;
        pageCurl.setDirection(this.curlDirection);
        pageCurl.setTouchPoint(start.x, start.y, false);
        updateSidePages();
        pageCurl.setUpPoint(start.x, start.y, false);
    }

    public void setOnTtsListener(TtsListener ttslistener) {
        ttsListener = ttslistener;
    }

    public void setBrightShow(boolean flag) {
        brightShow = flag;
    }

    public void setOnRollingListener(RollingListener rollinglistener) {
        externalRollingListener = rollinglistener;
    }

    public void setRollingShow(boolean flag) {
        rollingShow = flag;
    }

    /**
     * Resets the rolling offset and stops rolling through the listener; `startRolling` passes the
     * speed to the same listener.
     */
    public final void clearRolling() {
        rollingOffset = 0;
        if (rollingListener != null) {
            rollingListener.onStop();
        }
    }

    public final void startRolling(int speed) {
        if (rollingListener != null) {
            rollingListener.onStateChanged(255, speed, true);
        }
    }

    public void setSearchPanelShow(boolean flag) {
        searchPanelShow = flag;
    }

    public final boolean isSearchPanelShow() {
        return searchPanelShow;
    }

    public void setKeyWorkRequest(boolean flag) {
        keyWorkRequest = flag;
    }

    public void setListenSettingShow(boolean flag) {
        listenSettingShow = flag;
    }

    /**
     * Recycles the placeholder pages that `startCurl` created.
     */
    public final void recycleCachedPages() {
        if (extraPages != null) {
            int size = extraPages.size();
            for (int i = 0; i < size; i++) {
                extraPages.get(i).recycle();
            }
        }
    }

    public final void releasePages() {
        if (selectionHandler != null) {
            selectionHandler.release();
        }
        recycleCachedPages();
    }

    /**
     * Counts the characters of non-special lines across all loaded pages; fewer than 10 counts as
     * sparse.
     */
    public final boolean isTextSparse() {
        int count;
        if (pages != null) {
            if (settings.getReadMode() == 1) {
                count = 0;
                for (int i = 0; i <= 4; i++) {
                    Page page = pages.get(i);
                    if (page != null) {
                        LinkedList<SentenceLocator> list = page.getLines();
                        if (list != null) {
                            int size = list.size();
                            for (int j = 0; j < size; j++) {
                                count = !list.get(j).isSpecial() ? list.get(j).getText().length() + count : count;
                            }
                        }
                    }
                }
            } else {
                count = 0;
                for (int i = 0; i < pages.size(); i++) {
                    Page page = pages.getAt(i);
                    if (page != null) {
                        LinkedList<SentenceLocator> list = page.getLines();
                        if (list != null) {
                            int size = list.size();
                            for (int j = 0; j < size; j++) {
                                count = !list.get(j).isSpecial() ? list.get(j).getText().length() + count : count;
                            }
                        }
                    }
                }
            }
        } else {
            count = 0;
        }
        return count < 10;
    }

    public final boolean isNoteShowing() {
        return !cacheOnly && selectionHandler != null ? selectionHandler.isActive() : false;
    }

    public final float getNoteOffsetAt(float y) {
        return selectionHandler.getLineTop(y);
    }

    public final long findNoteSegment(float x, float top, float bottom) {
        return selectionHandler.findSegment(x, top, bottom);
    }

    /**
     * Numbers `page` within its chapter by building every page after it up to the chapter end,
     * then every page before it back to the chapter start. Example: 2 pages before and 3 after
     * give current 3 and total 6. Every built page except `page` is reset afterwards. This builds
     * the whole chapter, so it is costly for long chapters.
     */
    static void updateChapterPageIndex(TextDraw draw, Page page) {
        int index = 0;
        if (page != null) {
            int current = 1;
            ArrayList<Page> list = new ArrayList<>();
            list.add(page);
            // count pages after this one up to the chapter end
            Page next;
            do {
                Page last = list.get(list.size() - 1);
                if (last == null || last.isLastPage()) {
                    break;
                }
                int chapterIndex = last.getChapterIndex();
                int offset = draw.pageOffset;
                PageBuilder builder = draw.pageBuilder;
                draw.getHeight();
                next = builder.buildPage(chapterIndex, last, offset);
                if (next == null) {
                    break;
                }
                list.add(next);
            } while (!next.isLastPage());
            // count pages before this one down to the chapter start
            Page previous;
            do {
                Page first = list.get(0);
                if (first == null) {
                    break;
                }
                if (PageBuilder.isFirstPage(first)) {
                    break;
                }
                PageBuilder builder = draw.pageBuilder;
                draw.getPageBottom();
                previous = builder.buildPageAfter(draw.lineSpacing, first);
                if (previous == null) {
                    break;
                }
                list.add(0, previous);
                current++;
            } while (!PageBuilder.isFirstPage(previous));
            int size = list.size();
            page.setPageIndex(current, size);
            page.setChapterInfo(draw.currentChapterIndex, draw.totalChapterNum);
            for (; index < size; index++) {
                if (current != index + 1) {
                    list.get(index).reset();
                }
            }
            list.clear();
        }
    }

    static void postRecycleOf(TextDraw draw, Page page) {
        draw.postRecycle(page);
    }

    /**
     * Any recycle request still queued is dropped first. A new one is sent only in page cache mode
     * 0, so in other modes no recycle is queued.
     */
    private void postRecycle(Page page) {
        if (recycleHandler != null) {
            recycleHandler.removeMessages(0);
            if (SettingManager.getInstance().getPageCacheMode() == 0) {
                Message message = new Message();
                message.what = 0;
                message.obj = page;
                recycleHandler.sendMessage(message);
            }
        }
    }

    /**
     * With `async`, each page is handed to a new thread running `PagePostTask`; otherwise only the
     * title block's visibility is set to whether the page starts a chapter.
     */
    private void postPage(Page page, boolean async) {
        if (async) {
            new Thread(new PagePostTask(this, page)).start();
        } else if (page != null && page.getTitleBlock() != null) {
            page.getTitleBlock().setShowTitle(page.isChapterStart());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ignores height changes of five pixels or less, and changes within five pixels of the
        // status bar height, so showing or hiding the status bar does not rebuild pages. Example:
        // 1920 to 1856 with a 64 px bar is ignored, while 1920 to 1200 relayouts and rebuilds.
        if (oldw != 0 && Math.abs(oldh - h) > 5
                && Math.abs(Math.abs(oldh - h) - StatusBarUtil.getDefaultStatusBarHeight()) > 5) {
            relayout(h);
            if (pageCurl != null) {
                pageCurl.setSize(w, h);
            }
            if (h > oldh) {
                ReadDecor.getInstance();
                ReadDecor.resetBackground();
                ReadDecor.getInstance().resize((Activity) context, w, h);
            }
            // Rebuilds at the new size: the pending page is built, installed at once, and the gate
            // reopened, so the next rebuild may start.
            reloadPages(false);
            resetPages();
            isReinitSkipped = true;
        }
    }

    public final int getCurrentChapterIndex() {
        return currentChapterIndex;
    }

    public void setCurrentChapterIndex(int i) {
        currentChapterIndex = i;
    }

    public final int getTotalChapterNum() {
        return totalChapterNum;
    }

    public void setTotalChapterNum(int i) {
        totalChapterNum = i;
    }

    public void setTouchSide(boolean flag) {
        touchOnSide = flag;
    }

    /**
     * The constructors only create the View; `initView` must run before the panel can draw or take
     * touches.
     */
    public TextDraw(Context context1) {
        super(context1);
    }

    public TextDraw(Context context1, AttributeSet attributeset) {
        super(context1, attributeset);
    }

    public TextDraw(Context context1, AttributeSet attributeset, int i) {
        super(context1, attributeset, i);
    }
}
