/*
 * Shows a book's chapter catalog one page at a time and opens the chapter the user picks. onCreate
 * and initData read the book and start position from the intent. requestChapterData then starts a
 * background fetch of one catalog page, with a 30-second timer, and onChaptersLoaded stores the
 * result and passes it to resultHandler. A list click goes through loadChapter to openChapter,
 * which uses a local file, starts the payment flow for chargeable chapters, or downloads free
 * ones, then signals loadHandler with 2 when content is set or 1 on failure. While busy is set,
 * page turns, jumps and new opens are ignored. On leaving, a pending cache rename may run, and
 * when opened from the reader the notice and bookmark flags are returned.
 */
package com.qd.smreader.zone.novelzone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.qd.smreader.ActivityType;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.info.BookCoverCache;
import com.qd.smreader.common.BookStore;
import com.qd.smreader.common.ResourceHolder;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.content.ContentActivity;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadFactory;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.payment.PaidChapterRepo;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.PaymentHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.zone.ParamUtil;
import com.qd.smreader.zone.loder.ChapterLoader;
import com.qd.smreader.zone.loder.LoadCompleteListener;
import com.qd.smreader.zone.loder.LoadErrorListener;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.loder.LoaderListener;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.loder.RetryCallback;
import com.qd.smreader.zone.loder.SaleDialogBuilder;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.ReadHistoryUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 章节列表界面
 */
public class ROChapterActivity extends ContentActivity {
    
    /**
     * Book id from the parcelled book or the bookid extra; passed to every catalog request and to
     * the paid-chapter lookup.
     */
    String bookId;
    
    String bookName;
    
    /**
     * Site id passed through to each catalog request.
     */
    String siteId;
    
    /** 获取章节信息的Url */
    String chaptersUrl;
    
    /**
     * Parcelled book from the intent, or one built from the separate extras; its chapter count is
     * updated on each catalog load.
     */
    Book book;
    
    /**
     * Set by openChapter to a resolved local file path or to what extractChapter returns, just
     * before loadHandler is sent message 2.
     */
    protected String content = null;
    
    /**
     * One-based number of the catalog page on screen. onCreate derives it from chapterIndex, and
     * onChaptersLoaded overwrites it with the page actually returned.
     */
    int currentChapter;
    
    /**
     * Page count from chapterStore.getPageCount() after the last load; 0 until the first page
     * arrives.
     */
    int chapterCount = 0;

    /**
     * Row within the start page that was last read (chapterIndex % 10000); resumeReading opens it.
     */
    int lastReadIndex;
    /*书页打开的章节  第一章是1而不是0 */
    int startChapter;

    /** 当前要显示的章节的信息 */
    ChapterInfo[] chapters = null;
    
    /**
     * First page of chapters loaded. A back press to the reader restores chapters from it and
     * resets currentChapter to the start page.
     */
    ChapterInfo[] originalChapters = null;
    
    /**
     * Copy of chapters that reverseChapters reorders in place, so chapters itself keeps catalog
     * order for index lookups.
     */
    ChapterInfo[] displayChapters = null;
    
    /** 章节列表 */
    ChapterListAdapter chapterAdapter;
    
    /**
     * Catalog state shared with the chapter loader; page count, total count and base name are read
     * from it after each load. Once it is null, onChaptersLoaded ignores results.
     */
    ChapterCatalog chapterStore;
    
    /** 付费过章节 */
    private Set<String> paidChapters;
    
    /**
     * Catalog URL whose cache file is renamed to pendingValue on exit, when a larger page count
     * was seen earlier.
     */
    String pendingKey = new String();
    
    String pendingValue = new String();
    
    /**
     * Largest page count seen so far, or -1 before the first load. A cache rename is pending
     * whenever it exceeds chapterCount.
     */
    int pendingChapterCount = -1;
    
    final private int blockSize = 10;
    
    final private int stateKeep = 2;
    
    final private int stateLoad = 3;
    
    /**
     * Cleared at the start of every catalog request.
     */
    private ArrayList<Integer> pendingIndexes = new ArrayList<Integer>();

    /**
     * Row inside the start page (chapterIndex % 10000); reverseChapters maps it to a view position
     * for the highlight.
     */
    int readIndex = 0;
    
    boolean loading = false;
    
    boolean busy = false;
    
    /**
     * Set true once initData has sent the first catalog request; clearStarted resets it.
     */
    boolean started = false;

    private ColorTextView orderButton;
    
    Handler uiHandler = new ChapterRefreshHandler(this);
    
    /**
     * Gets message 0 with totalCount, listSize and a LoadResult after a page loads, and an empty
     * message 1 on a failed load or a back press while waiting.
     */
    Handler resultHandler = new ChapterResultHandler(this);
    
    ActionHandler actionHandler = new ChapterRefreshCallback(this);
    
    ResourceHolder resourceHolder;
    
    /**
     * Base name from chapterStore.getPrevName() at the first page load.
     */
    String firstBaseUrl;
    
    private PaymentHandler paymentTask;
    
    int initialChapter = -1;
    
    /**
     * openChapter sends it 2 when content is set and 1 when the chapter cannot be opened.
     */
    Handler loadHandler = new ChapterLoadHandler(this);
    
    RetryCallback retryCallback = new ChapterLoaderCallback(this);
    
    /**
     * True while displayChapters is in reverse order; toDisplayIndex reads it to map list
     * positions.
     */
    private boolean reversed = false;
    
    boolean hasChanged = false;
    
    /**
     * Set when leaving by back press from anywhere but the reader; markExiting also sets it.
     */
    boolean exiting = false;
    
    /**
     * One-shot flag: the next loadPaidChapters call passes refresh to the repository and clears
     * the flag.
     */
    boolean forceRefresh = false;
    
    /**
     * Set when a reader result steps back past row 0 and the previous page is requested; fromNext
     * is the same for stepping past the last row.
     */
    boolean fromPrevious = false;
    
    boolean fromNext = false;
    
    boolean skipClick = false;
    
    /**
     * Last list scroll state; when it becomes idle, the paid markers are refreshed.
     */
    int scrollState;
    
    boolean clicked = false;
    /**
     * Index in chapters of the chapter last opened by openChapter; reader results step it by one
     * to open a neighbour.
     */
    int clickedIndex;
    
    /**
     * Created only for online reading in initData; stopped in finish.
     */
    ChapterLoader chapterLoader;
    
    String loaderKey;
    
    int pendingCount;
    
    /**
     * Number of chapters on the loaded page; the upper bound when stepping clickedIndex forward.
     */
    int listSize;
    
    /**
     * Registered with LoaderHelper in initData while an online download runs; offlineLoader is
     * used instead for full or batch downloads.
     */
    LoaderListener onlineLoader = new SimpleLoadCallback(this);
    
    LoaderListener offlineLoader = new ChapterLoadCallback(this);
    
    /**
     * Chapter index parsed from the ndaction_chapter_index extra. Integer.MIN_VALUE means none;
     * any other value replaces chapterIndex.
     */
    int ndactionIndex = Integer.MIN_VALUE;
    
    /**
     * Total chapters in the book from chapterStore; sent to resultHandler as arg1.
     */
    int totalCount;
    
    private LoadCompleteListener loadListener = new CacheDeleteCallback(this);
    
    private LoadErrorListener loadErrorListener = new ChapterDismissCallback(this);
    
    /**
     * Each catalog request creates a new Timer and schedules a LoadTimeoutTask on it 30 seconds
     * later.
     */
    Timer timeoutTimer;
    
    /**
     * Gets 4303 when a loader cannot prepare its download directory, and 4300 from
     * sendRefreshMessage.
     */
    Handler timeoutHandler = new ChapterMessageHandler(this);
    
    /**
     * Sent back to the reader as isBookmarkChanged; reset in onCreate and set by
     * markBookmarkChanged.
     */
    private boolean bookmarkChanged = false;

    /**
     * This static helper and the ones below each change one field of the given activity; setState
     * and refreshing belong to the ContentActivity base.
     */
    static void clearContentState(ROChapterActivity activity) {
        activity.setState(0);
    }

    static void stopRefreshing(ROChapterActivity activity) {
        activity.refreshing = false;
    }

    static void clearBusy(ROChapterActivity activity) {
        activity.busy = false;
    }

    static void clearStarted(ROChapterActivity activity) {
        activity.started = false;
    }

    static void markForceRefresh(ROChapterActivity activity) {
        activity.forceRefresh = true;
    }

    static void markExiting(ROChapterActivity activity) {
        activity.exiting = true;
    }

    static void clearFromPrevious(ROChapterActivity activity) {
        activity.fromPrevious = false;
    }

    static void clearFromNext(ROChapterActivity activity) {
        activity.fromNext = false;
    }

    static void markClicked(ROChapterActivity activity) {
        activity.clicked = true;
    }

    static void markSkipClick(ROChapterActivity activity) {
        activity.skipClick = true;
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.ro_chapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parcelled Book takes priority. Without one, the ids, name and catalog URL come from
        // separate extras, and a new Book is built with book-from 0.
        book = getIntent().getParcelableExtra("book");
        if (book == null) {
            bookId = getIntent().getStringExtra("bookid");
            bookName = getIntent().getStringExtra("bookname");
            siteId = getIntent().getStringExtra("siteid");
            chaptersUrl = getIntent().getStringExtra("chaptersurl");
            book = new Book();
            book.setBookId(bookId);
            book.setName(bookName);
            book.setSiteId(siteId);
            book.setChaptersUrl(chaptersUrl);
            book.setBookFrom(0);
        } else {
            bookId = book.getBookId();
            bookName = book.getName();
            siteId = book.getSiteId();
            chaptersUrl = book.getChaptersUrl();
        }
        int chapterIndex = getIntent().getIntExtra("chapterIndex", 0);
        final String ndactionIndexString = getIntent().getStringExtra("ndaction_chapter_index");
        // 如果有ndactionIndex就用ndactionIndex
        if (IntParser.isInteger(ndactionIndexString)) {
            ndactionIndex = Integer.valueOf(ndactionIndexString);
            // A parsed value of exactly Integer.MIN_VALUE is treated like no value, so
            // chapterIndex stays as the intent gave it.
            if (ndactionIndex != Integer.MIN_VALUE) {
                chapterIndex = ndactionIndex;
            }
        }
        // chapterIndex packs a zero-based page and a row as page * 10000 + row. For 20015,
        // currentChapter becomes 3 and readIndex becomes 15.
        currentChapter = chapterIndex / 10000 + 1;
        readIndex = chapterIndex % 10000;
        // lastReadIndex, initialChapter and startChapter keep the starting position, while
        // currentChapter follows whichever page is loaded.
        lastReadIndex = readIndex;
        initialChapter = currentChapter;
        startChapter = currentChapter;
        final String prefixName = bookName;
        // 处理临时目录中本书残留的文件
        String path = new String(StoragePaths.getPath("/temp/", 20 * 1024 * 1024));
        File pathFile = new File(path);
        if (pathFile.exists() && pathFile.isDirectory()) {
            File[] files = pathFile.listFiles(new SuffixFileFilter(prefixName));
            // Only the first matching file is touched, and it is deleted only when a network is
            // available.
            if (files.length != 0) {
                File file = files[0];
                if (DownloadManager.isNetworkAvailable()) {
                    file.delete();
                } else {
                    String storePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(""));
                    file.renameTo(new File(storePath));
                }
            }
        }
        bookmarkChanged = false;
        // initData sends the first catalog request, so the book fields above must be set before it
        // runs.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = getIntent();
        // Unless the app is in the background, records a read-history entry for the primeval URL,
        // but only when that URL parses to a book id that BookStore knows.
        if (intent != null && !DisplayUtil.isBackground()) {
            String primevalUrl = intent.getStringExtra("key_primeval_url");
            ActionParams ap = ActionParams.parse(primevalUrl);
            if (ap != null && (!TextUtils.isEmpty(ap.getBookId()))) {
                Book book = BookStore.getBook(ap.getBookId());
                if (book != null && !TextUtils.isEmpty(book.getBookId())) {
                    ReadHistoryUtil.record(primevalUrl, book.getBookId(), 1, this);
                }
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected final void initView() {
        super.initView();
        // The page bar starts hidden; updatePageButtons shows it again once more than one page is
        // known.
        if (pageBar != null) {
            pageBar.setVisibility(View.GONE);
        }
        orderButton = (ColorTextView) findViewById(R.id.right_view);
        orderButton.setFontColor(getTheme(), R.attr.new_common_black_attrs);
        orderButton.setText(R.string.reverse);
        orderButton.setBackgroundDrawable(null);
        orderButton.setBackgroundResource(0);
        orderButton.setTextSize(15f);
        orderButton.setVisibility(View.VISIBLE);
        // The right title-bar view becomes the toggle between catalog and reverse order.
        orderButton.setOnClickListener(new ReverseOrderListener(this));
    }
    
    /**
     * 逆序显示
     */
    final synchronized void reverseChapters() {
        // Swaps ends toward the middle, so an odd middle element stays put. Only displayChapters
        // is reordered; chapters keeps catalog order.
        reversed = !reversed;
        int length = displayChapters.length;
        for (int i = 0; i < length / 2; i++) {
            ChapterInfo tmp = displayChapters[i];
            displayChapters[i] = displayChapters[length - 1 - i];
            displayChapters[length - 1 - i] = tmp;
        }
        // The highlight follows the read row. With 20 rows, readIndex 3 and reversed now true, it
        // lands on view position 16.
        chapterAdapter.setSelectedIndex(toDisplayIndex(readIndex));
        chapterAdapter.notifyDataSetChanged();
        updateOrderButton();
    }
    
    void updateOrderButton() {
        orderButton.setFontColor(getTheme(), R.attr.new_common_black_attrs);
        orderButton.setBackgroundDrawable(null);
        orderButton.setBackgroundResource(0);
        // Shows the order label while reversed and the reverse label in catalog order.
        if (reversed) {
            orderButton.setText(R.string.order);
        } else {
            orderButton.setText(R.string.reverse);
        }
    }

    @Override
    protected final void initData() {
        super.initData();
        chapterStore = new ChapterCatalog();
        final String primevalUrl = getIntent().getStringExtra("key_primeval_url");
        final boolean isReadOnlineValue = getIntent().getBooleanExtra("is_read_online", false);
        // Online reading is on when the is_read_online extra is set or the primeval URL carries a
        // readonline or listenonline action. Only then is a ChapterLoader built.
        final boolean isReadOnline = isReadOnlineValue || 
        (!TextUtils.isEmpty(primevalUrl) && 
        (primevalUrl.contains("ndaction:readonline") 
        || primevalUrl.contains("ndaction:listenonline")));
        if (isReadOnline) {
            loaderKey = LoaderHelper.getKey(primevalUrl);
            int maxPendingCount = 5;
            ActionParams ap = ActionParams.parse(primevalUrl);
            if (ap != null) {
                Book storedBook = BookStore.getBook(ap.getBookId());
                if (storedBook != null) {
                    maxPendingCount = storedBook.getBookType();
                }
            }
            // The loader shares chapterStore with this activity, and its retry, complete and error
            // listeners are set before load() is called.
            chapterLoader = new ChapterLoader(this, bookId, maxPendingCount, chapterStore, new NdDataHandler());
            chapterLoader.setRetryCallback(retryCallback);
            chapterLoader.setLoadCompleteListener(loadListener);
            chapterLoader.setLoadErrorListener(loadErrorListener);
            chapterLoader.load();
            // If a download is already running, LoaderHelper reports it to offlineLoader for full
            // or batch downloads and to onlineLoader for an online one.
            if (LoaderHelper.isFullDownloading() || LoaderHelper.isBatchDownloading()) {
                LoaderHelper.setListener(offlineLoader);
            } else if (LoaderHelper.isOnlineDownloading()) {
                LoaderHelper.setListener(onlineLoader);
            }
        }
        // Cleared before the first request, so the first paid-chapter lookup does not pass
        // refresh.
        forceRefresh = false;
        requestChapter(bookId, siteId, currentChapter, null);
        started = true;
    }

    @Override
    protected final boolean onBackKey() {
        // While the waiting view is up, the download session is reset, the loader is stopped and
        // resultHandler gets message 1, all before leaving.
        if (this.isWaiting()) {
            if (chapterStore != null) {
                DownloadFactory.resetSession(chapterStore.getProgress());
            }
            if (chapterLoader != null) {
                chapterLoader.setRunning(false);
            }
            if (resultHandler != null) {
                resultHandler.sendEmptyMessage(1);
            }
        }
        String from = getIntent().getStringExtra("from");
        // Returning to the reader puts back the first page loaded and the start page, then sends
        // the notice and bookmark flags with RESULT_CANCELED.
        if ("TextViewer".equals(from)) {
            if (originalChapters != null) {
                chapters = originalChapters;
                currentChapter = startChapter;
            }
            flushPendingLog();
            Intent intent = new Intent();
            intent.putExtra("isNotice", hasNotice());
            intent.putExtra("isBookmarkChanged", bookmarkChanged);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            exiting = true;
            flushPendingLog();
            finish();
        }
        return true;
    }

    @Override
    protected final void onCloseClick() {
        super.onCloseClick();
        // Same cache rename as flushPendingLog. Setting pendingChapterCount to -1 afterwards keeps
        // it from running again.
        if (chapterCount < pendingChapterCount) {
            ChapterCatalog.renameCacheFile(pendingKey, pendingValue);
            pendingChapterCount = -1;
            pendingKey = null;
            pendingValue = null;
        }
        String from = getIntent().getStringExtra("from");
        if ("TextViewer".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("isNotice", hasNotice());
            intent.putExtra("isBookmarkChanged", bookmarkChanged);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    protected final void onPrevPageClick(View v) {
        super.onPrevPageClick(v);
        if (!busy) {
            // Going back from page 1 wraps to the last page, using the larger pendingChapterCount
            // when the current count is smaller. With chapterCount 4 and pendingChapterCount 6, it
            // requests page 6.
            if (currentChapter <= 1) {
                if (chapterCount < pendingChapterCount) {
                    currentChapter = pendingChapterCount;
                } else {
                    currentChapter = chapterCount;
                }
            } else {
                --currentChapter;
            }
            requestChapter(bookId, siteId, currentChapter, null);
        }
    }
    
    @Override
    protected final void onNextPageClick(View v) {
        super.onNextPageClick(v);
        if (!busy) {
            // On the last page the next button reads refresh. Pressing it logs event 40004 and
            // calls retryCallback.onLoaded instead of requesting a page.
            if (currentChapter >= chapterCount) {
                StatisticsHelper.onEvent(this, 40004, "");
                if (retryCallback != null) {
                    retryCallback.onLoaded();
                }
            } else {
                ++currentChapter;
                requestChapter(bookId, siteId, currentChapter, null);
            }
        }
    }

    @Override
    protected final void onJumpPage(String page) {
        super.onJumpPage(page);
        // Empty text does nothing and non-numeric text jumps to the last page. Numbers are clamped
        // to 1..chapterCount, so 0 goes to page 1 and 99 with 5 pages goes to page 5.
        if (!page.equals("")) {
            int newChapter = currentChapter;
            try {
                newChapter = Integer.parseInt(page);
            } catch (final NumberFormatException e) {
                newChapter = chapterCount;
                Logger.debugException(e);
            }
            if (newChapter <= 0) {
                newChapter = 1;
            } else if (newChapter > chapterCount) {
                newChapter = chapterCount;
            }
            goToChapter(newChapter, null);
        }
    }

    @Override
    protected final void onListItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        super.onListItemClick(parent, view, position, id);
        chapterAdapter.setSelectedIndex(position);
        chapterAdapter.notifyDataSetChanged();
        // position is a view position; toDisplayIndex turns it into an index into chapters, which
        // stays in catalog order.
        int index = toDisplayIndex(position);
        final ChapterInfo chapter = chapters[index];
        // Event 7000 is logged for free chapters and for chargeable ones that already have a cache
        // file.
        if (!chapter.isChargeable()) {
            StatisticsHelper.onEvent(this, 7000, "");
        } else {
            if (CatalogUrlBuilder.getCacheFile(chapter) != null) {
                StatisticsHelper.onEvent(this, 7000, "");
            }
        }
        skipClick = false;
        loadChapter(index);
    }
    
    /**
     * The mapping is its own inverse, so it works in both directions. With 10 rows reversed, 2
     * maps to 7 and 7 maps back to 2.
     */
    final int toDisplayIndex(int viewPos) {
        return reversed ? (chapterAdapter.getCount() - 1 - viewPos) : viewPos;
    }
    
    final void loadChapter(int index) {
        Intent intent = getIntent();
        // When opened from readuserdo, the book's cover info is saved first, even if the open
        // below is then skipped.
        boolean isFromUserDo = intent != null ? "readuserdo".equals(intent.getStringExtra("from")) : false;
        if (isFromUserDo) {
            Intent orgIntent = getIntent();
            if (orgIntent != null) {
                final String primevalUrl = orgIntent.getStringExtra("key_primeval_url");
                ActionParams ap = ActionParams.parse(primevalUrl);
                if (ap != null && (!TextUtils.isEmpty(ap.getBookId()))) {
                    Book book = BookStore.getBook(ap.getBookId());
                    if (book != null && !TextUtils.isEmpty(book.getBookId())) {
                        BookCoverCache.save(book.getName(), book.getBookId(), book.getBookType(), primevalUrl);
                    }
                }
            }
        }
        // A negative index or a running fetch or open stops here, so showWaiting is reached only
        // for a real open.
        if (index < 0 || busy) {
            return;
        }
        showWaiting(0);
        // Chargeable chapters open on this thread and may start the payment flow. Free ones go to
        // a ChapterOpenThread, because openChapter's free-chapter path can block on a download.
        if (chapters[index].isChargeable()) {
            openChapter(index);
        } else {
            new ChapterOpenThread(this, index).start();
        }
    }
    
    @Override
    protected final void onFooterClick() {
    }

    @Override
    protected final void onListScrollStateChanged(AbsListView view, int scrollState) {
        super.onListScrollStateChanged(view, scrollState);
        this.scrollState = scrollState;
        // Paid markers refresh (flag 2) only when scrolling stops, not on every scroll step.
        if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            refreshChapterList(2);
        }
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        new Thread(new RefreshTask(this)).start();
    }
    
    @Override
    protected final void onListSizeChanged(int size) {
        super.onListSizeChanged(size);
    }

    @Override
    protected final void onModeChanged(int mode) {
        super.onModeChanged(mode);
        // The order toggle is shown only in mode 0, and it is relabeled to match reversed when it
        // reappears.
        if (mode == 0) {
            orderButton.setVisibility(View.VISIBLE);
            updateOrderButton();
        } else {
            orderButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final Bundle getBookmarkArgs() {
        Bundle bundle = new Bundle();
        // Always type 1, built from intent extras; chapterIndex defaults to -1.
        bundle.putInt("type", 1);
        bundle.putString("bookName", getIntent().getStringExtra("filepath"));
        bundle.putString("bookID", getIntent().getStringExtra("markBookId"));
        bundle.putString("url", getIntent().getStringExtra("key_primeval_url"));
        bundle.putInt("chapterIndex", getIntent().getIntExtra("chapterIndex", -1));
        bundle.putString("chapterName", getIntent().getStringExtra("chapterName"));
        return bundle;
    }

    @Override
    protected final Bundle getNoteArgs() {
        Bundle bundle = new Bundle();
        String filePath = getIntent().getStringExtra("filepath");
        String markBookId = getIntent().getStringExtra("markBookId");
        String primeval_url = getIntent().getStringExtra("key_primeval_url");
        int chapterIndex = getIntent().getIntExtra("chapterIndex", -1);
        String chapterName = getIntent().getStringExtra("chapterName");
        // Type 0 with the booknoteids extra when there is neither a file path nor a primeval URL;
        // otherwise type 1 with the same fields as getBookmarkArgs.
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(primeval_url)) {
            bundle.putInt("type", 0);
            bundle.putString("bookName", getIntent().getStringExtra("booknoteids"));
        } else {
            bundle.putInt("type", 1);
            bundle.putString("bookName", filePath);
            bundle.putString("bookID", markBookId);
            bundle.putString("url", primeval_url);
            bundle.putInt("chapterIndex", chapterIndex);
            bundle.putString("chapterName", chapterName);
        }
        return bundle;
    }

    @Override
    public void onSkinChanged(boolean darkOrNight) {
        super.onSkinChanged(darkOrNight);
    }

    @Override
    public void finish() {
        // Stopping the loader here covers onBackKey, onCloseClick, retryOnlineLoad and stopLoader,
        // since each of them leaves through finish.
        if (chapterLoader != null) {
            chapterLoader.stop();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (resourceHolder != null) {
            resourceHolder.release();
        }
        // Clears the listener set on LoaderHelper in initData, so it no longer points at this
        // activity.
        LoaderHelper.setListener((LoaderListener) null);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Dialog 4400 asks the user to confirm the exit hint; any other id goes to the base
            // class.
            case 4400:
                dialog = new CustomDialogBuilder(this).setTitle(R.string.hite_humoral)
                        .setMessage(R.string.hint_exit_textviewer)
                        .setPositiveButton(R.string.common_btn_confirm, new ExitConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new ExitCancelListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    final void flushPendingLog() {
        // Runs only when the stored page count exceeds the current one. It renames the cache file
        // of pendingKey to pendingValue once, then clears the pending state.
        if (chapterCount < pendingChapterCount) {
           Logger.debug("onKeyDown ****** " + pendingKey + " ****** " + pendingValue);
           ChapterCatalog.renameCacheFile(pendingKey, pendingValue);
           pendingChapterCount = -1;
           pendingKey = null;
           pendingValue = null;
        }
     }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                refreshChapterList(2);
                break;
            case 3:
                // Result 1 opens the previous chapter and result 2 the next. At a page edge the
                // neighbouring page is requested instead, and at the book's ends a toast is shown.
                switch (resultCode) {
                    case 1:
                        // Only a row above 0 can step back within the page; from row 0 the
                        // previous page is requested and fromPrevious is set.
                        if (clickedIndex > 0) {
                            clickedIndex--;
                            loadChapter(clickedIndex);
                        } else if (currentChapter > 1) {
                            currentChapter--;
                            fromPrevious = true;
                            requestChapter(bookId, siteId, currentChapter, null);
                        } else {
                            ToastUtil.showFirstChapter();
                        }
                        break;
                    case 2:
                        // With listSize 20, rows 0 to 18 step forward within the page; row 19
                        // requests the next page and sets fromNext.
                        if (clickedIndex < listSize - 1) {
                            clickedIndex++;
                            loadChapter(clickedIndex);
                        } else if (currentChapter < chapterCount) {
                            currentChapter++;
                            fromNext = true;
                            requestChapter(bookId, siteId, currentChapter, null);
                        } else {
                            ToastUtil.show(R.string.last_chapter);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                // After a result of 0, the paid markers are refreshed and the clicked chapter is
                // opened again.
                if (resultCode == 0) {
                    refreshChapterList(2);
                    if (clickedIndex >= 0) {
                        openChapter(clickedIndex);
                    }
                }
                break;
            case 4500:
                // Request 4500 retries the online load; 7040 reloads the list (flag 4) and hides
                // the waiting view.
                retryOnlineLoad();
                break;
            case 7040:
                refreshChapterList(4);
                hideWaiting();
                break;
            default:
                break;
        }
    }
    
    public final void retryOnlineLoad() {
        OnlineLoader task = LoaderHelper.getLoader();
        // When logged in, the retry runs on a LoginRetryTask thread. Otherwise the running loader
        // is stopped, and a TROChapterActivity also closes.
        if (SessionManager.isLoggedIn()) {
            new Thread(new LoginRetryTask(this, task)).start();
        } else if (task != null) {
            task.setRunning(false);
            if (this instanceof TROChapterActivity) {
                finish();
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    private void requestChapter(String bookid, String siteid, int position, PageCursor cursor) {
        requestChapterData(bookid, siteid, position, false, cursor);
    }

    /**
     * Same request with forTurning true, which is carried through to the LoadResult.
     */
    static void requestChapterForTurning(ROChapterActivity activity, String bookid, String siteid, int position) {
        activity.requestChapterData(bookid, siteid, position, true, null);
    }
    
    final void requestChapterData(final String bookid, final String siteid, final int position, final boolean forTurning, final PageCursor cursor) {
        // busy is set and the waiting view shown before the worker starts, so clicks, turns and
        // jumps during the fetch are ignored.
        loading = false;
        busy = true;
        showWaiting(false, 0);
        if (pendingIndexes != null) {
            pendingIndexes.clear();
        }
        // The one-based page goes into the URL along with the same 10000 that onCreate uses to
        // split chapterIndex.
        final String url = CatalogUrlBuilder.buildUrl(chaptersUrl, book, bookid, bookName, siteid, position, 10000);
        timeoutTimer = new Timer();
        TimerTask task = new LoadTimeoutTask(this);
        // The timeout task runs 30 seconds (1000 * 30 ms) after the request.
        timeoutTimer.schedule(task, 1000 * 30);
        // The page fetch runs on a ChapterListThread, off the UI thread.
        new ChapterListThread(this, url, bookid, forTurning, cursor, position).start();
     }

    static void onChaptersLoaded(ROChapterActivity activity, ChapterInfo[] chapters, boolean forTurning,
            PageCursor cursor, String url, int page) {
        // Results are dropped once chapterStore is null; a null chapter array sends message 1 to
        // resultHandler.
        if (activity.chapterStore != null) {
            if (chapters != null) {
                activity.chapters = chapters;
                if (activity.chapters != null && activity.chapters.length > 0) {
                    // displayChapters is a fresh copy, so reversing never reorders chapters. An
                    // empty page leaves the previous displayChapters in place.
                    activity.displayChapters = new ChapterInfo[activity.chapters.length];
                    for (int i = 0; i < activity.chapters.length; i++) {
                        activity.displayChapters[i] = activity.chapters[i];
                    }
                }
                // Only the first page loaded sets originalChapters and firstBaseUrl.
                if (activity.originalChapters == null) {
                    activity.originalChapters = activity.chapters;
                    activity.firstBaseUrl = activity.chapterStore.getPrevName();
                    // the batch dialog names the chapter read last, as the reader names the one it shows
                    if (activity.lastReadIndex < activity.chapters.length) {
                        SaleDialogBuilder.currentChapter = activity.chapters[activity.lastReadIndex];
                    }
                }
                if (activity.chapters != null) {
                    activity.listSize = activity.chapters.length;
                }
                if (activity.book != null) {
                    activity.book.setChapterCount(activity.chapterStore.getTotalCount());
                }
                // chapterCount counts pages and totalCount counts chapters; currentChapter becomes
                // the page actually returned.
                activity.chapterCount = activity.chapterStore.getPageCount();
                activity.totalCount = activity.chapterStore.getTotalCount();
                activity.currentChapter = page;
                // 记录退出时需要重命名的缓存
                if (activity.pendingChapterCount != -1 && activity.pendingChapterCount >= activity.chapterCount) {
                    if (activity.pendingChapterCount != -1 && activity.chapterCount < activity.pendingChapterCount) {
                        activity.pendingKey = url;
                        activity.pendingValue = activity.bookName;
                        Logger.debug("loadData ****** " + activity.pendingKey + " ****** " + activity.pendingValue);
                    }
                } else {
                    activity.pendingChapterCount = activity.chapterCount;
                }
                // With download_all_free the list is not shown and busy is cleared. If
                // LoaderHelper reports nothing downloaded, retryCallback.onResult(0, "", null) is
                // called; otherwise reading resumes.
                if (activity.getIntent().getBooleanExtra("download_all_free", false)) {
                    activity.busy = false;
                    if (!LoaderHelper.isDownloaded()) {
                        activity.retryCallback.onResult(0, "", null);
                    } else {
                        activity.resumeReading();
                    }
                } else {
                    // Normal path: message 0 carries totalCount as arg1, listSize as arg2, and the
                    // cursor and forTurning in a LoadResult.
                    activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(0, activity.totalCount,
                            activity.listSize, new LoadResult(cursor, forTurning)));
                }
            } else {
                activity.resultHandler.sendEmptyMessage(1);
            }
        }
    }

    static boolean hasSession() {
        return SessionManager.getUser() != null;
    }
    
    /** 根据 章节索引 跳转 到指定的章节 */
    private void goToChapter(int newChapter, final PageCursor cursor) {
        // Clamps to 1..chapterCount, then does nothing if that is the current page or a request is
        // running. The cursor lets resumeReading land on a row of the target page.
        if (newChapter <= 0) {
            newChapter = 1;
        } else if (newChapter > chapterCount) {
            newChapter = chapterCount;
        }
        if (newChapter == currentChapter || busy) {
            return;
        }
        requestChapter(bookId, siteId, newChapter, cursor);
    }

    static void updatePageButtons(ROChapterActivity activity) {
        // The bar shows only with two or more pages. On page 1 the prev button reads last page,
        // since onPrevPageClick wraps; on the last page the next button reads refresh.
        if (activity.chapterCount > 1) {
            if (activity.pageBar != null) {
                activity.pageBar.setVisibility(View.VISIBLE);
            }
            if (activity.prevPageButton != null) {
                activity.prevPageButton.setText(activity.currentChapter <= 1 ? R.string.contents_last_page
                        : R.string.prev_page);
            }
            if (activity.nextPageButton != null) {
                activity.nextPageButton.setText(activity.currentChapter >= activity.chapterCount ? R.string.refresh
                        : R.string.next_page);
            }
        } else if (activity.pageBar != null) {
            activity.pageBar.setVisibility(View.GONE);
        }
    }
    
    final void openChapter(int index) {
        // 如果没有章节则不执行后面的操作
        Logger.debug("handleClickEvent ..............");
        // openChapter never clears busy itself.
        busy = true;
        clicked = false;
        if (chapters != null) {
            final ChapterInfo chapter = chapters[index];
            // onActivityResult steps from clickedIndex to open the previous or next chapter.
            clickedIndex = index;
            String title = chapter.getName();
            // SaleDialogBuilder.currentChapter is static, so the sale dialog sees the chapter
            // opened last.
            SaleDialogBuilder.currentChapter = chapter;
            String fileName = OnlineLoader.getChapterPath(chapter);
            if (chapter.isChargeable()) {
                // A chargeable chapter already on disk opens without payment. Otherwise the
                // payment flow starts when a network is available, and message 1 is sent when none
                // is.
                String realName = CatalogUrlBuilder.findLocalFile(fileName);
                if (realName != null) {
                    content = realName;
                    if (loadHandler != null) {
                        loadHandler.sendEmptyMessage(2);
                    }
                } else {
                    if (DownloadManager.isNetworkAvailable()) {
                        // The payment entity records whether the chapter is in the set from
                        // loadPaidChapters.
                        PaymentEntity payConfig = chapterStore.buildPaymentEntity(chapter, fileName, 0,
                                isChapterPaid(chapter));
                        this.paymentTask = new LimitConfig(this, this, payConfig, title, chapter);
                        this.paymentTask.setLoader(chapterLoader);
                        // The ChapterRange passes the current page and the row being opened to the
                        // payment task.
                        this.paymentTask.setChapterLoader(new ChapterRange(currentChapter, index));
                        paymentTask.startPaymentFlow();
                    } else {
                        if (loadHandler != null) {
                            loadHandler.sendEmptyMessage(1);
                        }
                    }
                }
            } else {
                // URLEncoder encodes spaces as +, so they are turned into %20; the title is then
                // appended to the catalog base name to form the download URL.
                String chapterTitle = URLEncoder.encode(chapter.getChapterTitle());
                chapterTitle = chapterTitle.replace("+", "%20");
                String requestUrl = chapterStore.getPrevName() + chapterTitle;
                // For a .zip name, local copies are tried with .gif and then .txt in its place.
                // The first one found is used and no download happens.
                if (fileName.endsWith(".zip")) {
                    String newFileName = fileName.replace(".zip", ".gif");
                    if (new File(StoragePaths.resolve(newFileName)).exists()) {
                        content = StoragePaths.resolve(newFileName);
                        if (loadHandler != null) {
                            loadHandler.sendEmptyMessage(2);
                        }
                        return;
                    } else {
                        newFileName = newFileName.replace(".gif", ".txt");
                        if (new File(StoragePaths.resolve(newFileName)).exists()) {
                            content = StoragePaths.resolve(newFileName);
                            if (loadHandler != null) {
                                loadHandler.sendEmptyMessage(2);
                            }
                            return;
                        } else {
                            newFileName = fileName.replace(".zip", ".txt");
                            if (new File(StoragePaths.resolve(newFileName)).exists()) {
                                content = StoragePaths.resolve(newFileName);
                                if (loadHandler != null) {
                                    loadHandler.sendEmptyMessage(2);
                                }
                                return;
                            }
                        }
                    }
                } else {
                    // Any other name is used as it is when that file exists.
                    if (new File(StoragePaths.resolve(fileName)).exists()) {
                        content = StoragePaths.resolve(fileName);
                        if (loadHandler != null) {
                            loadHandler.sendEmptyMessage(2);
                        }
                        return;
                    }
                }
                Logger.debug(requestUrl);
                // A blocking download, which is why free chapters are opened on a worker thread.
                ResultMessage result = DownloadManager.create(HttpMethod.get)
                        .download(requestUrl, StoragePaths.getPath(fileName, 20 * 1024 * 1024));
                // Code 0 counts as success. The chapter is then extracted, and a null or empty
                // result is still reported as failure (message 1).
                if (result != null && result.getCode() == 0) {
                    content = CatalogUrlBuilder.extractChapter(fileName, chapter.getChapterName());
                    if (content == null || content.length() == 0) {
                        if (loadHandler != null) {
                           loadHandler.sendEmptyMessage(1);
                        }
                    } else {
                        if (loadHandler != null) {
                            loadHandler.sendEmptyMessage(2);
                        }
                    }
                } else {
                    // On failure, the result's message, stage name, priority and exception go into
                    // an error report posted with the chapter's name and summary.
                    StringBuilder errorLog = new StringBuilder();
                    errorLog.append(DisplayUtil.getContext().getString(R.string.download_fail)).append("");
                    if (result != null) {
                        errorLog.append(result.getMessage())
                                .append(" | errorCodeType:")
                                .append(ErrorStage.nameOf(result.getDownloadResult()))
                                .append(" | errorCode:")
                                .append(result.getPriority())
                                .append(" | exception:")
                                .append(result.getException());
                    }
                    String errorContent = errorLog.toString();
                    RequestHelper.postRequestAsync(chapter.getName(), chapter.getSummary(), "", "", errorContent, "", "");
                    if (loadHandler != null) {
                        loadHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
     }

    static void refreshPaidState(ROChapterActivity activity) {
        activity.refreshChapterList(2);
    }
    
    final void refreshChapterList(final int flags) {
        // flags is a bit set: 2 reloads the paid set into the adapter and 4 starts a
        // ChapterLoadThread, so 6 does both.
        if (BitFlags.hasFlag(flags, 2) && chapterAdapter != null) {
            chapterAdapter.setSelectedKeys(loadPaidChapters());
            chapterAdapter.notifyDataSetChanged();
        }
        if (BitFlags.hasFlag(flags, 4)) {
            new ChapterLoadThread(this).start();
        }
    }

    static void addPaidChapter(ROChapterActivity activity, String key) {
        // Loads the paid set first, then adds the key to the set it returns.
        activity.loadPaidChapters().add(key);
    }
    
    public final void startLoader(OnlineLoader task) {
        // A null task is ignored. If prepare fails for the download directory, timeoutHandler gets
        // 4303; any exception is only logged.
        if (task == null) {
            return;
        }
        try {
            if (task.prepare(LoaderHelper.getDownloadDir())) {
                task.start();
            } else {
                if (timeoutHandler != null) {
                    timeoutHandler.sendEmptyMessage(4303);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    static void sendRefreshMessage(ROChapterActivity activity) {
        if (activity.timeoutHandler != null) {
            // Removing queued 4300 messages first leaves at most one pending, so repeated calls
            // collapse into one refresh.
            activity.timeoutHandler.removeMessages(4300);
            activity.timeoutHandler.sendEmptyMessage(4300);
        }
    }

    /**
     * Ends a finished download: the waiting view goes and the rows show the chapters on disk.
     */
    final void finishLoading() {
        hideWaiting();
        busy = false;
        refreshChapterList(2);
    }

    final void resumeReading() {
        // On the start page the last-read row opens directly; otherwise the start page is
        // requested with a PageCursor pointing at that row.
        if (currentChapter == startChapter) {
            loadChapter(lastReadIndex);
        } else {
            goToChapter(startChapter, new PageCursor(lastReadIndex));
        }
    }

    static void stopLoader(ROChapterActivity activity, boolean clearAll, boolean finish) {
        // clearAll clears LoaderHelper entirely; otherwise cancel(true, false) is called. Only a
        // TROChapterActivity is finished, and only when finish is true.
        if (clearAll) {
            LoaderHelper.clear();
        } else {
            LoaderHelper.cancel(true, false);
        }
        if (finish && activity instanceof TROChapterActivity) {
            activity.finish();
        }
    }
    
    final Set<String> loadPaidChapters() {
        try {
            boolean refresh = false;
            // forceRefresh is used up here: one forced reload, then back to normal lookups.
            if (forceRefresh) {
                refresh = true;
                forceRefresh = false;
            }
            String primevalUrl = ParamUtil.parseUrl(getIntent().getStringExtra("key_primeval_url"));
            paidChapters = PaidChapterRepo.getPaidChapters(bookId, primevalUrl, refresh);
        } catch (Exception e) {
            Logger.error(e);
        }
        return paidChapters;
    }
    
    public final boolean isChapterPaid(final ChapterInfo chapter) {
        Set<String> chapters = loadPaidChapters();
        // A chapter counts as paid if either its name or its key is in the set; false for a null
        // chapter or a null set.
        return chapter != null && chapters != null && (chapters.contains(chapter.getName()) || chapters.contains(chapter.getChapterKey()));
    }
    
    final boolean hasNotice() {
        // True when the current page holds at least one trial chapter; null entries are skipped.
        if (chapters == null || chapters.length == 0) {
            return false;
        }
        for (int i = 0; i < chapters.length; i++) {
            if (chapters[i] != null && chapters[i].isTrialChapter()) {
                return true;
            }
        }
        return false;
    }
    
    public final boolean isBookmarkChanged() {
        return bookmarkChanged;
    }
    
    public final void markBookmarkChanged() {
        this.bookmarkChanged = true;
    }

    @Override
    protected final void onExitClick() {
        // Sends the same result intent as the back and close paths, so the reader gets the flags
        // no matter how this screen is left.
        String from = getIntent().getStringExtra("from");
        if ("TextViewer".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("isNotice", hasNotice());
            intent.putExtra("isBookmarkChanged", bookmarkChanged);
            setResult(RESULT_CANCELED, intent);
        }
        super.onExitClick();
    }
}
