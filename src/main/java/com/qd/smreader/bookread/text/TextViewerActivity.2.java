package com.qd.smreader.bookread.text;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.AppConfig;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.SystemEventMonitor;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextDrawPullDownGroup;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.favorite.data.FavoriteItem;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;
import java.io.IOException;
import java.util.Locale;

public class TextViewerActivity extends ViewerActivity {
    /**
     * Static, so it is shared by all instances. It is set to null whenever notePopup2 is dismissed
     * here.
     */
    static FavoriteItem currentNote;
    public static boolean enabled = true;
    com.qd.smreaderlib.book.ChapterFile bookBuffer = null;
    com.qd.smreader.setting.SettingManager settings;
    TextDraw textDraw = null;
    private int indexOffset = 0;
    private long charOffset = 0L;
    private SystemEventMonitor eventMonitor;
    com.qd.smreader.setting.popup.brightness.ReadMenuPopup popMenu;
    TextDrawPullDownGroup pullDownGroup;
    public boolean autoScroll;
    private com.qd.smreader.bookread.text.tools.ToolPopup bookCache;
    com.qd.smreader.bookread.text.tools.AutoScrollController cacheState;
    PopupWindow bookmarkPopup;
    PopupWindow notePopup;
    PopupWindow notePopup2;
    public int autoPlaybookState;
    com.qd.smreader.common.ReaderNoteDialog floatingMenu;
    volatile boolean autoScrolling = false;
    private com.qd.smreader.zone.ndaction.ChapterOpener ndAction;
    private View loadingView;
    View hintView = null;
    Button searchButton = null;
    private View headJumpView = null;
    private View endJumpView = null;
    /**
     * True until initializeReader finishes. onKeyDown consumes every key while it is set.
     */
    boolean enabled2 = true;
    boolean hasPendingScroll = false;
    String pendingAlias = null;
    int pageCount = 0;
    boolean loadingFlag = false;
    private boolean isWebText = false;
    private Bundle savedState = null;
    private Bundle pendingState = null;
    public com.qd.smreader.listen.ReaderListenController bookLoader = null;
    public int jumpState2 = 0;
    public long elapsedTime;
    Boolean boxedFlag = false;
    com.qd.smreader.bookread.text.textpanel.ChapterDrawer chapterDrawer = null;
    boolean autoPlayPending = false;
    boolean chapterSwitching = false;
    Handler mainHandler = new BackKeyHandler(this);
    private View.OnClickListener otherJumpClick = new OtherJumpClickListener(this);
    private View.OnClickListener bookmarkClickListener2 = new JumpClickListener(this);
    private Handler drawHandler = new DrawFinishHandler(this);
    private Handler initFinishHandler = new InitFinishHandler(this);
    private Handler adjustHandler = new AdjustScrollHandler(this);
    private Handler toolControlHandler = new ToolControlHandler(this);
    private boolean loadFailed = false;
    private View.OnClickListener moreClickListener = new RetryClickListener(this);

    @Override
    protected void onStop() {
        super.onStop();
        if (this.eventMonitor != null) {
            this.eventMonitor.unregister();
        }
        // Background is reported only when BaseActivity.sessionDepth is 0.
        if (BaseActivity.sessionDepth == 0) {
            DisplayUtil.onAppBackground(true);
        }
    }

    /**
     * The new menu style asks textDraw. The old style checks whether hintView is VISIBLE (0). A
     * null textDraw or hintView counts as not showing.
     */
    final boolean isPanelShowing() {
        boolean z;
        if (AppConfig.getInstance().isNewMenuStyle()) {
            if (this.textDraw == null || !this.textDraw.isMenuShowing()) {
                z = false;
            } else {
                z = true;
            }
        } else if (this.hintView == null || this.hintView.getVisibility() != 0) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final void initFromIntent(Bundle bundle, Intent intent) {
        // The previous document, saved states and views are cleared before super.initFromIntent
        // reads the new intent. Pending message 4 is removed so an old waiting request does not
        // fire for the new book.
        this.boxedFlag = false;
        resetReader();
        if (this.bookBuffer != null) {
            this.documentHolder.getDocument().close();
            this.bookBuffer = null;
        }
        this.savedState = null;
        this.pendingState = null;
        this.chapterDrawer = null;
        resetViews();
        if (this.messageHandler != null) {
            this.messageHandler.removeMessages(4);
        }
        if (this.textDraw != null) {
            this.textDraw.setup(this, this.documentHolder, true, this.pullDownGroup);
        }
        super.initFromIntent(bundle, intent);
        // The chapter index is taken from the "chapterIndex" extra only when the activity was
        // opened from RARBrowser or history.
        if (this.fromActivity != null && (this.fromActivity.equals("RARBrowser") || this.fromActivity.equals("history"))) {
            this.chapterIndex = this.extras.getInt("chapterIndex");
        }
        this.currentChapter = this.chapterIndex;
        if (isOnlineBook()) {
            this.ndAction.onChapterChanged(this.currentChapter);
        }
        this.documentHolder.setChapter(this.currentChapter);
        this.jumpState2 = getIntent().getIntExtra("key_jump_state", 0);
        // On a restore (bundle not null), auto scroll comes from the bundle. On a fresh launch it
        // comes from the intent, defaulting to false.
        this.autoScroll = bundle == null ? getIntent().getBooleanExtra("key_auto_scroll", false) : bundle.getBoolean("key_auto_scroll");
        // Auto playbook is read only on a fresh launch. A restore always resets it to 0. State 2
        // also shows layout_black.
        if (bundle == null) {
            this.autoPlaybookState = getIntent().getIntExtra("key_auto_playbook", 0);
            if (this.autoPlaybookState == 2) {
                findViewById(R.id.layout_black).setVisibility(0);
            }
        } else {
            this.autoPlaybookState = 0;
        }
        // onKeyDown ignores MENU (82) while autoPlayPending is true.
        if (this.autoPlaybookState != 0) {
            this.autoPlayPending = true;
        } else {
            this.autoPlayPending = false;
        }
    }

    /**
     * A null or empty title returns "". Otherwise a .txt or .zip ending (case-insensitive) is cut,
     * for example "Book.TXT" becomes "Book", then the rest is trimmed and formatted. The result is
     * written back into title.
     */
    final String getFileTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return "";
        }
        if (this.title.lastIndexOf('.') != -1 && (this.title.toLowerCase(Locale.getDefault()).endsWith(".txt") || this.title.toLowerCase(Locale.getDefault()).endsWith(".zip"))) {
            this.title = this.title.substring(0, this.title.lastIndexOf('.'));
        }
        this.title = DisplayUtil.formatTitle(this.title.trim());
        return this.title;
    }

    @Override
    protected final ReadPosition createReadPosition() {
        if (this.textDraw == null) {
            return null;
        }
        switch (this.settings.getReadMode()) {
            case 0:
                return new ReadPosition(this.textDraw.getPageText(), this.charOffset, HeaderFooterPainter.getInstance().getPercent(), this.indexOffset);
            case 1:
                return new ReadPosition(this.textDraw.getFirstLinePreview(), this.charOffset, HeaderFooterPainter.getInstance().getPercent(), this.indexOffset);
            default:
                return new ReadPosition(this.textDraw.getPageText(), this.charOffset, HeaderFooterPainter.getInstance().getPercent(), this.indexOffset);
        }
    }

    @Override
    public void showWaiting(boolean waiting, int delay) {
        hideWaitView();
        super.showWaiting(waiting, delay);
    }

    @Override
    protected final void onMessage(int what, Object obj, Bundle data) {
        synchronized (this.destroyed) {
            if (this.destroyed) {
                return;
            }
        }
        switch (what) {
            // obj is an Integer state. For state 1, waiting is shown only when textDraw waits for
            // the previous or next page, or when boxedFlag is true and the last page has reached
            // its end state. For any other state, waiting is shown while the content is not ready.
            // Inline loading is used in place of the waiting dialog when textDraw has it.
            case 4:
                synchronized (this.boxedFlag) {
                    if (isEnable) {
                        Integer state = (Integer) obj;
                        boolean waitingForPage = state != null && state.intValue() == 1 && this.textDraw != null
                                && (this.textDraw.getState() == TextDraw.STATE_WAIT_PREVIOUS
                                || this.textDraw.getState() == TextDraw.STATE_WAIT_NEXT
                                || this.boxedFlag.booleanValue() && this.textDraw.isLastPage() && this.textDraw.getState() == TextDraw.STATE_END);
                        if (waitingForPage || ((Integer) obj).intValue() != 1 && (this.textDraw == null || !this.textDraw.contentReady)) {
                            if (this.textDraw != null && this.textDraw.hasInlineLoading()) {
                                showLoadingState();
                            } else {
                                showWaiting(false, 2);
                            }
                        }
                    }
                }
                break;
            case 5:
                hideWaitView();
                hideWaiting();
                break;
            // Pending message 4 is removed so a delayed waiting indicator cannot replace the
            // loading state.
            case 6:
                this.messageHandler.removeMessages(4);
                showLoadingState();
                break;
            // Load failure: the fail panel is made VISIBLE (0), the spinner INVISIBLE (4), and
            // retry and return are wired up. loadFailed then makes onKeyDown consume every key,
            // with BACK exiting. Pull-down refresh is disabled.
            case 7:
                this.messageHandler.removeMessages(4);
                synchronized (TextViewerActivity.class) {
                    prepareWaitView();
                    if (this.loadingView != null) {
                        this.loadingView.findViewById(R.id.load_fail).setVisibility(0);
                        this.loadingView.findViewById(R.id.loading).setVisibility(4);
                        ((TextView) this.loadingView.findViewById(R.id.wati_btn_retry)).setOnClickListener(this.moreClickListener);
                        ((TextView) this.loadingView.findViewById(R.id.wati_btn_return)).setOnClickListener(new CloseClickListener(this));
                    }
                    showWaitView();
                    this.loadFailed = true;
                    if (this.pullDownGroup != null) {
                        this.pullDownGroup.setRefreshEnable(false);
                    }
                }
                break;
            // The retry count defaults to 0 when no data bundle is passed. The same holds for case
            // 9.
            case 8:
                if (obj != null && obj instanceof ImageView) {
                    loadCoverImage((ImageView) obj, data != null ? data.getInt("retryCount") : 0);
                }
                break;
            case 9:
                if (obj != null && obj instanceof TextView) {
                    loadAuthorName((TextView) obj, data != null ? data.getInt("retryCount") : 0);
                }
                break;
            case 101:
                invalidatePageView();
                break;
            // A search hit needs "location" and "index" in data. It applies only while
            // pendingAlias is set. Otherwise only hasPendingScroll is cleared.
            case 102:
                long location = data.getLong("location");
                int index = data.getInt("index");
                if (this.pendingAlias != null) {
                    this.textDraw.setKeywords(this.pendingAlias);
                    this.textDraw.setOffset(location, index, true, false);
                    invalidatePageView();
                    this.textDraw.setWaiting(false);
                    this.hasPendingScroll = false;
                    this.searchButton.setEnabled(true);
                    break;
                }
                this.hasPendingScroll = false;
                break;
            // Search finished. A non-zero pageCount gives the search-end toast, and zero gives the
            // not-found toast.
            case 103:
                hideWaiting();
                if (this.textDraw != null) {
                    this.textDraw.setWaiting(false);
                }
                this.hasPendingScroll = false;
                this.searchButton.setEnabled(true);
                this.loadingFlag = true;
                if (this.pageCount != 0) {
                    TextToast.makeText(getApplicationContext(), R.string.textBrowser_hint_searchEnd, 1).show();
                    break;
                }
                TextToast.makeText(getApplicationContext(), R.string.noFound, 1).show();
                break;
            // Cancels a search only while one is pending. Results are cleared only when pageCount
            // is above 0.
            case 104:
                if (this.hasPendingScroll) {
                    hideWaiting();
                    if (this.textDraw != null) {
                        this.textDraw.setWaiting(false);
                    }
                    this.searchButton.setEnabled(true);
                    if (this.pageCount > 0) {
                        clearSearch();
                    }
                    this.pendingAlias = null;
                }
                break;
            // chapterSwitching is cleared only when initialization succeeds. On an exception it
            // stays true and the error is logged.
            case 105:
                try {
                    initializeReader();
                    this.chapterSwitching = false;
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            case 116:
                if (this.bookCache.isShowing()) {
                    this.bookCache.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent me) {
        return super.onTrackballEvent(me);
    }

    @Override
    protected final boolean startLoading() {
        if (!TextUtils.isEmpty(this.filePath) && this.bookBuffer == null) {
            new BookLoadTask(this).execute(new String[0]);
        }
        return false;
    }

    /**
     * The start position comes from the first of these that applies: a matching pendingState, then
     * savedState, then the intent extras "location" and "sectOffset". If textDraw setup throws,
     * the activity finishes and this returns false.
     */
    private boolean initializeReader() {
        boolean result = false;
        Logger.info("[initialize]" + this.filePath);
        long offset;
        int index;
        restore: {
            // pendingState only counts when its statePath is empty or equals the intent's
            // absolutePath, its chapter name is empty or equals chapterTitle, and its chapter
            // index equals chapterIndex. A missing index reads as -100, so it does not match any
            // non-negative chapterIndex.
            if (this.pendingState != null) {
                Bundle state = this.pendingState;
                boolean sameChapter;
                if (state == null) {
                    sameChapter = false;
                } else {
                    String statePath = state.getString("statePath");
                    int stateChapterIndex = state.getInt("stateChapterIndex", -100);
                    String stateChapterName = state.getString("stateChapterName");
                    if (TextUtils.isEmpty(statePath) || statePath.equals(getIntent().getStringExtra("absolutePath"))) {
                        boolean sameName;
                        if (TextUtils.isEmpty(stateChapterName) || stateChapterName.equals(this.chapterTitle)) {
                            sameName = true;
                        } else {
                            sameName = false;
                        }
                        if (!sameName || stateChapterIndex != this.chapterIndex) {
                            sameChapter = false;
                        } else {
                            sameChapter = true;
                        }
                    } else {
                        sameChapter = false;
                    }
                }
                if (sameChapter) {
                    // mNoJumpAdjust sets jumpState2 to 0, so the restored offset is not replaced
                    // by the -1 or -2 jump handling further down.
                    if (this.pendingState.getBoolean("mNoJumpAdjust", false)) {
                        this.jumpState2 = 0;
                    }
                    offset = this.pendingState.getLong("offset");
                    index = this.pendingState.getInt("index");
                    this.actualOffset = this.pendingState.getInt("actualoffset", this.actualOffset);
                    // A matching pendingState is used once and then dropped. A pendingState for
                    // another path or chapter is kept, and savedState or the intent extras are
                    // used instead.
                    this.pendingState = null;
                    break restore;
                }
            }
            if (this.savedState != null) {
                offset = this.savedState.getLong("offset");
                index = this.savedState.getInt("index");
                this.actualOffset = this.savedState.getInt("actualoffset", this.actualOffset);
            } else {
                offset = this.extras.getLong("location");
                index = this.extras.getInt("sectOffset");
            }
        }
        // Smart split starts from the setting. It is turned off for web-text file endings, online
        // sources, .chm, .epub, or a non-empty chapterUrl. After that it is kept only for .txt,
        // .htm and .html.
        this.isWebText = this.settings.isSmartSplitEnabled();
        if (!DisplayUtil.hasEnding(this.bookPath, R.array.fileEndingWebText) && (this.bookSource == null || !this.bookSource.isOnline())) {
            if (hasSuffix(".chm") || hasSuffix(".epub") || !TextUtils.isEmpty(this.chapterUrl)) {
                this.isWebText = false;
            }
        } else {
            this.isWebText = false;
        }
        if (this.isWebText && (hasSuffix(".txt") || hasSuffix(".htm") || hasSuffix(".html"))) {
            this.isWebText = true;
            if (this.isWebText) {
                try {
                    // Any running SmartSplitChapter service is stopped before splitChapters starts
                    // a new split. A failure to stop it is only logged.
                    Intent intent = new Intent(getApplicationContext(), SmartSplitChapter.class);
                    getApplicationContext().stopService(intent);
                } catch (Exception e) {
                    Logger.warn(e);
                }
                splitChapters();
            }
        } else {
            this.isWebText = false;
        }
        try {
            boolean fromNetwork = this.fromNetwork;
            this.textDraw.setup(this, this.documentHolder, false, this.pullDownGroup);
            if (!TextUtils.isEmpty(this.pendingAlias)) {
                this.textDraw.setKeywords(this.pendingAlias);
            }
        } catch (Exception e) {
            Logger.error(e);
            finish();
            return result;
        }
        // Jump states override any restored position. -1 passes offset -1 with index and
        // actualOffset at 0. -2 starts at offset 0.
        if (this.jumpState2 == -1) {
            offset = -1L;
            this.actualOffset = 0;
            index = 0;
        } else if (this.jumpState2 == -2) {
            offset = 0L;
            this.actualOffset = 0;
            index = 0;
        }
        this.initialized = true;
        this.textDraw.reset();
        this.textDraw.setPosition(offset, index, this.actualOffset);
        this.textDraw.setId(0);
        this.textDraw.setDrawFinishHandler(this.drawHandler);
        this.textDraw.setToolControlHandler(this.toolControlHandler);
        this.textDraw.setinitFinishHandler(this.initFinishHandler);
        this.textDraw.setAdjustScrollHandler(this.adjustHandler);
        this.textDraw.invalidate();
        findViewById(R.id.jumpi_head).setOnClickListener(this.bookmarkClickListener2);
        findViewById(R.id.jumpi_end).setOnClickListener(this.bookmarkClickListener2);
        findViewById(R.id.jumpother_head).setOnClickListener(this.otherJumpClick);
        findViewById(R.id.jumpother_end).setOnClickListener(this.otherJumpClick);
        this.headJumpView = findViewById(R.id.hintbar_head);
        this.endJumpView = findViewById(R.id.hintbar_end);
        if (this.textDraw != null) {
            this.textDraw.setWaiting(false);
        }
        // While enabled2 is true, onKeyDown consumes every key, so keys only reach the reader from
        // this point.
        this.enabled2 = false;
        updateTitle();
        // When ActivityStack is active and checkReadPermission fails for actualOffset, the page
        // view is invalidated instead of redrawn.
        if (com.qd.smreader.common.ActivityStack.isActive() && !checkReadPermission(this.actualOffset)) {
            invalidatePageView();
        } else if (this.textDraw != null) {
            this.textDraw.redraw();
        }
        String str = "";
        int jumpState = this.jumpState2;
        // The message is shown once. The intent extra is then set to "" after the toast.
        String returnMsg = this.extras.getString("returnMsg");
        if (!TextUtils.isEmpty(returnMsg)) {
            String prefix = "";
            if ("".length() != 0) {
                prefix = new StringBuilder(String.valueOf("")).append("\n").toString();
            } else {
                prefix = str;
            }
            TextToast.makeText(getApplicationContext(), new StringBuilder(String.valueOf(prefix)).append(returnMsg).toString(), 0).show();
            getIntent().putExtra("returnMsg", "");
        }
        // The header names are set last, after updateTitle has produced the title that
        // getFileTitle formats.
        HeaderFooterPainter.getInstance().setBookName(getFileTitle());
        HeaderFooterPainter.getInstance().setChapterName(buildChapterTitle());
        return true;
    }

    // Derives the displayed title from the chapter name, the archive path or the book path.
    private void updateTitle() {
        if (this.fromNetwork) {
            String stringExtra = getIntent().getStringExtra("chapterName");
            if (TextUtils.isEmpty(stringExtra)) {
                if (TextUtils.isEmpty(this.defaultTitle)) {
                    stringExtra = "";
                } else {
                    stringExtra = this.defaultTitle;
                }
            }
            this.title = stringExtra;
        } else if (hasSuffix(".zip") || hasSuffix(".rar")) {
            // 47 is '/', so only the last path segment is used, for example "/a/b/book.zip" gives
            // "book.zip". With no '/', lastIndexOf gives -1 and the whole string is kept.
            this.title = DisplayUtil.getDisplayName(this.filePath.substring(this.filePath.lastIndexOf(47) + 1));
        } else if (getIntent().getExtras().getString("key_primeval_url") != null && (getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline") || getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
            this.title = DisplayUtil.getDisplayName(DisplayUtil.decodeName(this.bookPath.substring(this.bookPath.lastIndexOf(47) + 1).trim()));
        } else {
            this.title = DisplayUtil.getDisplayName(this.bookPath.substring(this.bookPath.lastIndexOf(47) + 1));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == 24 || event.getKeyCode() == 25) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == 82 && this.autoPlayPending) {
            handled = true;
        } else if (this.bookLoader != null && this.bookLoader.handleKey(keyCode)) {
            handled = true;
        } else {
            if (keyCode != 24 && keyCode != 25 && !this.boxedFlag && this.autoPlaybookState != 0) {
                TextToast.makeText(getApplicationContext(), R.string.display_end_listening, 0).show();
                this.autoPlaybookState = 0;
                this.listening = false;
            }
            // Closing the listen guide recycles its four bitmaps and consumes the key.
            if (findViewById(R.id.layout_listen_guide) != null && findViewById(R.id.layout_listen_guide).getVisibility() == 0) {
                findViewById(R.id.layout_listen_guide).setVisibility(8);
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_bg));
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_top));
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_stop));
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_start));
                hideListenPanel();
                updateToolbar(true);
                handled = true;
            } else if (getWaiting().isShowing()) {
                if (this.hasPendingScroll) {
                    this.messageHandler.sendEmptyMessage(104);
                }
                handled = true;
            } else if (this.loadFailed) {
                if (keyCode == 4) {
                    hideWaitView();
                    exitReader();
                    finish();
                }
                handled = true;
            } else if (this.enabled2) {
                handled = true;
            } else {
                View jumpView;
                // With the head jump bar VISIBLE, volume up (24) or DPAD up (19) clicks jumpi_head
                // and ends handling. Any other key only hides the bar and continues below. The end
                // bar works the same way with volume down (25) or DPAD down (20).
                if (this.headJumpView != null && this.headJumpView.getVisibility() == 0) {
                    if (keyCode == 24 || keyCode == 19) {
                        jumpView = findViewById(R.id.jumpi_head);
                        if (jumpView != null) {
                            jumpView.performClick();
                        }
                        hideHeadJump();
                        return true;
                    }
                    hideHeadJump();
                } else if (this.headJumpView != null && this.endJumpView.getVisibility() == 0) {
                    if (keyCode == 25 || keyCode == 20) {
                        jumpView = findViewById(R.id.jumpi_end);
                        if (jumpView != null) {
                            jumpView.performClick();
                        }
                        hideEndJump();
                        return true;
                    }
                    hideEndJump();
                }
                // MENU closes the topmost layer, or opens the menu when nothing is open. Hiding
                // the floating menu does not end handling: the note popups and the menu checks
                // below still run.
                if (keyCode == 82) {
                    if (this.bookLoader != null && this.bookLoader.closePanel()) {
                        handled = true;
                    } else {
                        if (this.floatingMenu != null && this.floatingMenu.isShowing()) {
                            this.floatingMenu.hide();
                        } else if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            return true;
                        }
                        if (this.notePopup2 != null && this.notePopup2.isShowing()) {
                            this.notePopup2.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            handled = true;
                        } else if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.clearSelection();
                            this.textDraw.invalidate();
                            handled = true;
                        } else {
                            if (isPanelShowing()) {
                                hideMenu();
                            } else if (findViewById(R.id.LinearLayoutListener) != null && findViewById(R.id.LinearLayoutListener).getVisibility() == 0) {
                                hideListenPanel();
                            } else if (this.popMenu != null && this.popMenu.isShowing()) {
                                this.popMenu.dismiss();
                                if (this.textDraw != null) {
                                    this.textDraw.setMenuShow(false);
                                }
                            } else {
                                showMenu();
                            }
                            handled = true;
                        }
                    }
                } else if (keyCode != 24 && keyCode != 25 || this.textDraw == null || !this.textDraw.isPlayBookMode()) {
                    if (keyCode == 24) {
                        // Volume keys turn at most one page per 200 ms, tracked in elapsedTime.
                        // For example, presses at 1000 ms and 1150 ms turn only one page, because
                        // 150 is not above 200. A throttled press is still consumed. Nothing
                        // pages, and the key is consumed, in play-book mode, when boxedFlag is
                        // false, while waiting or listening, or when bookLoader closes a panel.
                        if (this.textDraw != null && this.textDraw.isPlayBookMode() || !this.boxedFlag || isWaiting() || this.listening || this.bookLoader != null && this.bookLoader.closePanel()) {
                            return true;
                        }
                        if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            return true;
                        }
                        if (this.notePopup2 != null && this.notePopup2.isShowing()) {
                            this.notePopup2.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            return true;
                        }
                        if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.clearSelection();
                            this.textDraw.invalidate();
                            return true;
                        }
                        // While popMenu is showing, the volume key skips paging and falls through
                        // to the later checks.
                        if (!this.popMenu.isShowing()) {
                            try {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - this.elapsedTime > 200L) {
                                    this.elapsedTime = currentTime;
                                    if (this.settings.getReadMode() == 0) {
                                        this.textDraw.turnPagePrev();
                                    } else {
                                        this.textDraw.scrollPrev();
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error(e);
                            }
                            return true;
                        }
                    }
                    if (keyCode == 25) {
                        if (this.textDraw != null && this.textDraw.isPlayBookMode() || !this.boxedFlag || isWaiting() || this.listening || this.bookLoader != null && this.bookLoader.closePanel()) {
                            return true;
                        }
                        if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            return true;
                        }
                        if (this.notePopup2 != null && this.notePopup2.isShowing()) {
                            this.notePopup2.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            return true;
                        }
                        if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.clearSelection();
                            this.textDraw.invalidate();
                            return true;
                        }
                        if (!this.popMenu.isShowing()) {
                            try {
                                long currentTime2 = System.currentTimeMillis();
                                if (currentTime2 - this.elapsedTime > 200L) {
                                    this.elapsedTime = currentTime2;
                                    if (this.settings.getReadMode() == 0) {
                                        this.textDraw.turnPageNext();
                                    } else {
                                        this.textDraw.scrollNext(false);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            return true;
                        }
                    }
                    // DPAD right (22) pages without the 200 ms throttle and does not set handled,
                    // so the key also goes on to super.onKeyDown.
                    if (keyCode == 22 && this.popMenu != null && !this.popMenu.isShowing()) {
                        if (this.settings.getReadMode() == 0) {
                            this.textDraw.turnPageNext();
                        } else {
                            this.textDraw.scrollNext(false);
                        }
                    }
                    if (keyCode == 21 && !this.popMenu.isShowing()) {
                        try {
                            if (this.settings.getReadMode() == 0) {
                                this.textDraw.turnPagePrev();
                            } else {
                                this.textDraw.scrollPrev();
                            }
                        } catch (IOException e) {
                            Logger.error(e);
                        }
                        handled = true;
                    } else if (keyCode == 4) {
                        if (this.cacheState != null && this.cacheState.getState() != 3) {
                            this.autoScrolling = false;
                            this.autoScroll = false;
                            this.cacheState.stop();
                            handled = true;
                        } else if (this.bookLoader != null && this.bookLoader.closePanel()) {
                            handled = true;
                        } else if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            handled = true;
                        } else if (this.notePopup2 != null && this.notePopup2.isShowing()) {
                            this.notePopup2.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            handled = true;
                        } else if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.clearSelection();
                            this.textDraw.invalidate();
                            handled = true;
                        } else {
                            if (this.floatingMenu != null && this.floatingMenu.isShowing()) {
                                this.floatingMenu.hide();
                            } else if (isPanelShowing()) {
                                hideMenu();
                            } else if (findViewById(R.id.LinearLayoutListener) != null && findViewById(R.id.LinearLayoutListener).getVisibility() == 0) {
                                hideListenPanel();
                            } else if (canClickBack(800L)) {
                                // On this device model, FLAG_FORCE_NOT_FULLSCREEN (2048) is added
                                // and message 0 is posted to mainHandler after 50 ms, instead of
                                // calling exitReader directly.
                                if (Build.MODEL.equals("HTC One X")) {
                                    getWindow().addFlags(2048);
                                    this.mainHandler.sendEmptyMessageDelayed(0, 50L);
                                } else {
                                    exitReader();
                                }
                            }
                            handled = true;
                        }
                    } else {
                        handled = super.onKeyDown(keyCode, event);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
            }
        }
        return handled;
    }

}
