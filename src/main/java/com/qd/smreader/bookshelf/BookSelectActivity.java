/*
 * Shows the .qdo book files found under the shelf root folder, and under every folder below it, as
 * a paged grid of book covers the user picks from. onCreate points currentDir at the shelf root,
 * builds the helpers and sends a message to startHandler. reloadFiles collects and orders the
 * files into bookFiles. bindPage fills one page's table layout and binds each cell through
 * bindBookItem, and covers missing on disk are loaded through the coverLoader queue. openFolder
 * and goUpLevel change currentDir, then run reloadFiles, shelfAdapter.reloadPages and the
 * indicator updates in that order. The fields and static helpers that take the activity as an
 * argument are package-private, so other classes in the package can read and drive this shared
 * state.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.browser.filebrowser.FileBrowserManager;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.CircleFlowIndicator;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.util.CommonUtils;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * 书架模块的activity, 用于在文件夹中选书
 *
 */
public class BookSelectActivity extends BaseActivity
{
    /**
     * Set to this in onCreate; used as the Context for the helpers and as the activity whose
     * component onPause compares with the top task.
     */
    Activity selfActivity = null;

    /** 屏幕上分屏页数控件 */
    CircleFlowIndicator indicator = null;
    /** 当前显示的文件夹 */
    File currentDir = null;
    /**
     * Column and row counts come from initPageSize through ShelfLayoutMetrics and stay zero until
     * it runs, which is why several methods call initPageSize when either is zero. Their product
     * is the number of books per page in onConfigurationChanged, goUpLevel and bindPageItems.
     */
    int pageCols = 0;
    int pageRows = 0;
    Bundle intentExtras;
    ViewPager viewPager;
    View upLevelPanel;
    private final int activityMode = -1;
    /**
     * Static, so it is shared by every instance in the process: only the first onResume of any
     * instance calls CommonUtils.onFirstResume.
     */
    private static boolean firstResume = false;

    /**
     * reloadFiles replaces this list instead of changing it in place; reloadData relies on that
     * when it keeps a copy of the old list and compares the two.
     */
    ArrayList<File> bookFiles = null;
    /** 分屏的适配器 */
    ShelfPagerAdapter shelfAdapter;
    /**
     * 是否处于编辑模式, 具体来讲的, 书架项目的删除按钮出现了.
     */
    boolean editMode = false;
    private FavoriteDatabase favoriteAdapter = new FavoriteDatabase();
    private ArrayList<DownloadData> downloadList = null;
    boolean isLibRoot = true;
    /**
     * onCreate fills it with the pager adapter and three database helpers, in that order.
     */
    private List<Object> listData = new ArrayList<Object>();
    Animation alphaAnimation = new AlphaAnimation(0f, 1f);
    FileListView searchHelper = null;

    /** 封面加载队列 */
    TaskQueue coverLoader = null;

    /**
     * 本activity不使用
     */
    String pendingPath = null;

    /**
     * 本activity不使用
     */
    boolean externalFlag = false;
    /**
     * 文件夹模式
     */
    boolean inFolderMode = false;
    /**
     * 列表模式
     */
    boolean isListMode = false;
    /**
     * 为true时不更新书架顶部的显示状态
     */
    boolean skipSearchBarUpdate = false;
    /**
     * 本activity不使用
     */
    String pendingName = null;
    /** 为true时延迟刷新, 并暂缓封面加载 */
    private boolean pendingReload = false;

    /** 设置初始化数据和界面的Handler */
    private Handler startHandler = new ShelfLayoutHandler(this);
    Handler refreshHandler = new ShelfRefreshHandler(this);
    Handler pageHandler = new ShelfMessageHandler(this);
    /** onResume中延迟刷新用的Handler */
    private Handler resumeHandler = new ShelfUpdateHandler(this);
    Handler updateHandler = new ThumbnailHandler(this);
    /** 书籍封面的点击事件 */
    private View.OnClickListener itemClickListener = new ShelfItemClickListener(this);

    /**
     * Created once in bindPage and shared by every newly inflated cell: MATCH_PARENT with weight 1
     * makes the cells of a row split its width equally.
     */
    LinearLayout.LayoutParams itemLayoutParams = null;
    /**
     * Cached by getRowLayoutParams with the item height read on the first call, so a later new
     * layoutHelper does not change the row height.
     */
    private TableLayout.LayoutParams rowLayoutParams = null;
    BookshelfSelection showTopListener = new ShelfScrollHelper(this);
    private FileBrowserManager fileBrowserHelper;
    ShelfFileFilter fileFilterConfig;

    private BookMarkDao favoriteHelper;
    private ChapterInfoDatabase cacheHelper;

    private View syncPanel;

    int targetPage;
    /** Set when the search box is touched; the next page settle is skipped so the box stays. */
    boolean isTouchHandled = false;
    /**
     * Replaced by initPageSize each time it runs, for example after a configuration change.
     */
    ShelfLayoutMetrics layoutHelper;
    private ShelfAdapter pagerAdapter;

    /**
     * BookSelectActivity(书架主页面Activity的构造函数)
     * <p>
     */
    public BookSelectActivity()
    {
    }

    /**
     * Changes only the row count; pageCols and layoutHelper keep their values.
     */
    static void setDefaultPageRows(BookSelectActivity activity)
    {
        activity.pageRows = 3;
    }

    static void clearTargetPage(BookSelectActivity activity)
    {
        activity.targetPage = -1;
    }

    @Override
    public ActivityType getActivityType()
    {
        return ActivityType.bookshelf;
    }

    @Override
    protected void onDestroy()
    {
        // The queue is paused and dropped before the activity is destroyed, so no queued cover
        // task is resumed from here afterwards; reloadFiles creates a new queue whenever the field
        // is null.
        if (this.coverLoader != null) {
            this.coverLoader.pause();
            this.coverLoader = null;
        }
        super.onDestroy();
    }

    @Override
    /**
     * finish(结束提供的Activity)
     * <p>
     */
    public void finish()
    {
        super.finish();

        // Called after super.finish so the closing activity leaves with no transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    /**
     * onConfigurationChanged(设置配置)
     * <p>
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Counts the pages with the old grid, then with the new grid from initPageSize, rounding
        // up both times. For example, 10 books on a 3x3 grid fill 2 pages; on a 4x3 grid they fill
        // 1, and since 1 < 2 the pager moves to index 0, the new last page.
        super.onConfigurationChanged(newConfig);
        // 配置变化后的总页数
        int gotoPage = 0;
        // 配置变化前的总页数
        int currentPage = 0;

        int pageNum = this.pageCols * this.pageRows;
        if (pageNum > 0) {
            currentPage = this.bookFiles.size() / pageNum + (this.bookFiles.size() % pageNum <= 0 ? 0 : 1);
        }
        this.initPageSize();

        pageNum = this.pageCols * this.pageRows;
        if (pageNum > 0 && this.bookFiles != null) {
            gotoPage = this.bookFiles.size() / pageNum + (this.bookFiles.size() % pageNum > 0 ? 1 : 0);
        }

        // The pager is moved only when the page count shrinks, so the current item cannot point
        // past the end; when it grows or stays the same, the current page is kept.
        if (gotoPage > 0 && gotoPage < currentPage) {
            this.viewPager.setCurrentItem(gotoPage - 1);
        }

    }

    @Override
    /**
     * 按键按下
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes this activity. If finish throws, the exception is logged and the key goes to
        // the base class instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                this.finish();
            }
            catch (Exception e) {
                Logger.e(e);
                // 出现异常时交给父类处理
                return super.onKeyDown(keyCode, event);
            }
        }
        // Only the back key is reported as handled here; other keys go to default key handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上级文件夹.
     */
    static void goUpLevel(BookSelectActivity activity)
    {
        CommonUtils.trackEvent(9001193, 2000);
        // Scrolls the page back to the preset offset and takes focus and the soft keyboard away
        // from the search box before the folder changes.
        activity.scrollPageToEdge();
        String parent = activity.currentDir.getParent();
        // When the parent is the primary or secondary storage root, the user is leaving a top
        // folder, so isLibRoot is set and the next step goes to the shelf root instead of the
        // storage root.
        if (parent.equalsIgnoreCase(StorageHelper.getPrimaryStorageRoot())
                || parent.equalsIgnoreCase(StorageHelper.getSecondaryStorageRoot())) {
            activity.isLibRoot = true;
            activity.updateUpLevelButton();
        }
        // The name of the folder being left is kept so that, after the reload, the pager can jump
        // to the page that shows it.
        String name = activity.currentDir.getName();
        if (activity.isLibRoot) {
            activity.currentDir = new File(StorageHelper.getShelfRoot());
        }
        else {
            activity.currentDir = new File(activity.currentDir.getParent());
        }
        // reloadFiles recomputes isLibRoot from the new path, so the value set above holds only if
        // that path matches the shelf root.
        activity.reloadFiles();
        if (!TextUtils.isEmpty(name) && activity.bookFiles != null) {
            for (int i = 0; i < activity.bookFiles.size(); i++) {
                if (name.equalsIgnoreCase(activity.bookFiles.get(i).getName())) {
                    // The page index is the item position divided by the books per page; for
                    // example, the item at position 10 on a 3x3 grid is on page 1.
                    int page = i / (activity.pageRows * activity.pageCols);
                    activity.viewPager.setCurrentItem(page);
                    break;
                }
            }
        }
        activity.viewPager.setOffscreenPageLimit(1);
        // The adapter is told to rebuild after bookFiles and the current item have been set, then
        // the indicator dots are updated for the new page count.
        activity.shelfAdapter.reloadPages();
        activity.updateIndicatorVisibility();
        activity.updatePageIndicator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CommonUtils.initDecorView(this.getWindow().getDecorView());
        
        intentExtras = getIntent().getExtras();

        // 第一次启动 避免一启动即执行onResume而更新
        this.pendingReload = false;
        this.setContentView(R.layout.shelf_layout);
        CommonUtils.initWindow(this.getWindow());

        // 如果不是来自文件管理器, 清理Activity栈
        SharedPreferences sp_file = this.getSharedPreferences("setting", MODE_PRIVATE);
        // onPause always writes false to this flag, so the activity stack is kept only when the
        // flag was set to true after the last pause.
        if (!sp_file.getBoolean("isFromBrowser", false)) {
            ActivityStack.getInstance().clear();
        }

        this.selfActivity = this;

        // The shelf root is the starting folder, and isLibRoot is set to match it.
        String root = StorageHelper.getShelfRoot();
        // 系统初始显示的共用阅读器根目录.
        this.currentDir = new File(root);

        this.isLibRoot = true;

        // 设置列表模式
        SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        // The list-mode choice is read from the same "setting" preferences; in list mode onResume
        // does not reload the grid.
        this.isListMode = sharedPreferences.getBoolean("isListMode", false);
        this.indicator = (CircleFlowIndicator) this.findViewById(R.id.shelf_viewflowindic);

        // 封面加载器, 用异步线程队列来装载封面.
        if (this.coverLoader == null) {
            // Cover images are decoded on a task queue so the grid does not wait for them.
            this.coverLoader = new TaskQueue();
        }

        // A failure in any helper setup is logged and onCreate goes on, leaving the later fields
        // null; for example, a null fileBrowserHelper makes onResume skip reloadData.
        try {
            DownloadDataManager.init(this.selfActivity);

            this.fileBrowserHelper = FileBrowserManager.getInstance(this.selfActivity);

            // 初始化适配器
            this.pagerAdapter = new ShelfAdapter(this.selfActivity);

            this.favoriteHelper = new BookMarkDao();
            this.cacheHelper = new ChapterInfoDatabase();

            // The message is sent before the adapters are added to listData and before the panel
            // changes below; a handler on this thread's looper handles it only after onCreate
            // returns.
            this.startHandler.sendEmptyMessage(0);

            // 完成数据的填充
            this.listData.add(this.pagerAdapter);
            this.listData.add(this.favoriteAdapter);
            this.listData.add(this.favoriteHelper);
            this.listData.add(this.cacheHelper);

        }
        catch (Exception e) {
            Logger.log(e);
        }

        this.updateUpLevelButton();

        // Switches the top bar to selection mode: shows the sort panel and the select-book label,
        // and hides the sort button and the complete button.
        this.findViewById(R.id.shelf_sort_setting_panel).setVisibility(View.VISIBLE);
        this.findViewById(R.id.shelf_sort_setting_button).setVisibility(View.GONE);
        this.findViewById(R.id.shelf_select_book_display).setVisibility(View.VISIBLE);
        this.findViewById(R.id.shelf_complete_button).setVisibility(View.GONE);
    }

    @Override
    /**
     * onNewIntent(重新打开已存在的活动)
     * 
     * @param intent
     */
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Later starts of the running activity replace the stored extras, and the new intent
        // enters with a slide from the right.
        this.intentExtras = intent.getExtras();
        this.overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
    }

    /**
     * 设置分页滑动和提示点的监听器.
     */
    static void initPageListeners(BookSelectActivity activity)
    {
        // Listeners are set only when the layout has an indicator; viewPager must already exist at
        // this point.
        if (activity.indicator != null) {
            activity.viewPager.setOnPageChangeListener(new ShelfPageChangeListener(activity));
            activity.indicator.setGetViewFlowListener(new ShelfPageCounter(activity));
            activity.updateIndicatorVisibility();
        }
    }

    /**
     * 设置上级按钮的点击事件.
     */
    static void initUpLevelButton(BookSelectActivity activity)
    {
        Button upLevelButton = (Button) activity.findViewById(R.id.btn_uplevel);
        if (upLevelButton != null) {
            upLevelButton.setOnClickListener(new BackClickListener(activity));
        }
    }

    /**
     * 初始化书架的文件过滤配置.
     */
    static void initFileFilter(BookSelectActivity activity)
    {
        // The filter is built once, from three string arrays in the resources, and kept for later
        // calls.
        if (activity.fileFilterConfig == null) {
            String[] filters = activity.getResources().getStringArray(R.array.bookShelfFilter);
            String[] includeFolders = activity.getResources().getStringArray(R.array.bookShelfIncludeFolder);
            String[] listFiles = activity.getResources().getStringArray(R.array.list_file);
            activity.fileFilterConfig = new ShelfFileFilter(filters, includeFolders, listFiles);
        }
    }

    /**
     * updateUpLevelButton(). 隐藏同步面板, 显示上级页面按钮.
     */
    final void updateUpLevelButton()
    {
        // Also caches the sync panel, then hides it and shows the up-level button in its place.
        Button syncCtl = (Button) this.findViewById(R.id.btn_uplevel);
        this.syncPanel = this.findViewById(R.id.panel_btn_sync);
        if (syncPanel != null) {
            this.syncPanel.setVisibility(View.GONE);
        }
        if (syncCtl != null) {
            syncCtl.setVisibility(View.VISIBLE);

        }
    }

    @Override
    /**
     * onResume(当系统再次执行活动)
     */
    protected void onResume()
    {
        // The reload happens only once the shelf adapter exists. A pending reload is cleared and
        // sent to resumeHandler with a 300 ms delay. Otherwise the plain grid (not edit, list or
        // folder mode) reloads its files, while folder mode only redraws its pages.
        super.onResume();
        if (this.shelfAdapter != null) {
            if (!this.pendingReload) {
                // 重新载入文件/刷新文件夹
                if (!this.editMode && !this.isListMode && !this.inFolderMode && this.fileBrowserHelper != null) {
                    this.reloadData();
                }
                else if (this.inFolderMode) {
                    this.refreshPages();
                }
            }
            else {
                this.pendingReload = false;
                this.resumeHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        // The static flag is set after the check, so onFirstResume runs on the first resume only.
        if (!BookSelectActivity.firstResume) {
            // 首次加载
            CommonUtils.onFirstResume();
        }
        BookSelectActivity.firstResume = true;
    }

    @Override
    /**
     * onSkinChanged(更改皮肤时, 更新需要更改皮肤的控件)
     * <p>
     */
    public void onSkinChanged(boolean isNight)
    {
        // The complete button's background follows edit mode: the blue selector while editing, the
        // normal menu selector otherwise.
        if (this.editMode) { // 在编辑模式，且切换了皮肤
            this.findViewById(R.id.shelf_complete_button).setBackgroundResource(R.drawable.shelf_topbutton_blue_selector);
        }
        else {
            this.findViewById(R.id.shelf_complete_button).setBackgroundResource(R.drawable.shelf_menu_selector);
        }
        // The up-level button is refreshed only when this activity is at index 0 of the activity
        // stack.
        if (ActivityStack.getInstance().getActivity(0) == this) {
            this.updateUpLevelButton();
        }
        super.onSkinChanged(isNight);
    }

    @Override
    /**
     * onPause(当系统暂停这项活动)
     */
    protected void onPause()
    {
        super.onPause();
        // commit writes synchronously, so the flag is already false on disk when a new onCreate
        // reads it.
        this.getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("isFromBrowser", false).commit();
        try {
            // 这里以最上层Activity为参考，如果当前Activity不在顶层视图
            // 直接finish
            final Activity activity = this.selfActivity;
            boolean topActivity = false;
            if (activity != null) {
                // The activity counts as on top only when its component name equals the top
                // activity of the top task; a null task counts as not on top, and the activity
                // finishes.
                ActivityManager.RunningTaskInfo task = ActivityStack.getTopTask();
                topActivity = task == null ? false : activity.getComponentName().equals(task.topActivity);
            }
            if (!topActivity) {
                this.finish();
            }
        }
        catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * 重新加载当前文件夹的书籍文件列表.
     */
    final void reloadFiles()
    {
        // 初始化封面加载
        if (this.coverLoader == null) {
            this.coverLoader = new TaskQueue();
        }

        // Cover tasks still queued for the previous folder are dropped before the list is rebuilt.
        this.coverLoader.clearTasks();

        // isLibRoot is recomputed here from the path, with case ignored, overriding whatever
        // goUpLevel or openFolder set.
        this.isLibRoot = this.currentDir.getAbsolutePath().equalsIgnoreCase(StorageHelper.getShelfRoot());

        if (this.findViewById(R.id.label_top) != null) {
            // The top label shows the folder name only inside a subfolder outside folder mode;
            // otherwise it shows the app name.
            if (!this.isLibRoot && !this.inFolderMode) {
                ((TextView) this.findViewById(R.id.label_top)).setText(this.currentDir.getName());
            }
            else {
                ((TextView) this.findViewById(R.id.label_top)).setText(this.getString(R.string.app_name));
            }
        }

        // 得到当前文件夹下的qdo文件列表
        File folder = this.currentDir;

        ArrayList<File> bookFiles = new ArrayList<File>();
        ArrayList<File> desSortedFiles = new ArrayList<File>();

        // Files are collected recursively from currentDir; sortFiles then uses the folder path to
        // put the sorted order in desSortedFiles, and mergeFiles combines that with bookFiles.
        collectQdoFiles(this.currentDir, bookFiles);

        BookFileUtils.sortFiles(folder.getAbsolutePath(), bookFiles, desSortedFiles);
        BookFileUtils.mergeFiles(desSortedFiles, bookFiles);

        // The field is replaced only after the new list is complete.
        this.bookFiles = bookFiles;

    }

    /** 收集当前目录下所有的qdo文件 */
    private void collectQdoFiles(File f, ArrayList<File> bookFiles)
    {
        // A null, missing or non-directory argument adds nothing, and a null result from
        // listFiles, such as on an I/O error, is skipped the same way.
        if (f == null || !f.exists() || !f.isDirectory()) {
            return;
        }

        File[] all = f.listFiles();
        if (all == null) {
            return;
        }
        // Depth-first: each subfolder is searched fully in place, and only files ending in .qdo
        // are kept. The order follows listFiles, which gives no fixed order.
        for (int i = 0; i < all.length; i++) {
            if (all[i].isDirectory()) {
                collectQdoFiles(all[i], bookFiles);
            }
            else {
                // The path is lowercased before the test, so names such as BOOK.QDO also match.
                String path = all[i].getPath().toLowerCase(Locale.getDefault());
                if (path.endsWith(".qdo")) {
                    bookFiles.add(all[i]);
                }
            }
        }
    }

    /**
     * 让本activity的隐藏按钮获得焦点.
     */
    final void focusHideButton()
    {
        // Moving focus to the hidden button takes focus off the search box, in both normal and
        // touch mode.
        if (this.findViewById(R.id.hide_btn) != null) {
            this.findViewById(R.id.hide_btn).requestFocus();
            this.findViewById(R.id.hide_btn).requestFocusFromTouch();
        }
    }

    /**
     * 根据书籍数量显示或隐藏书架顶部.
     */
    static void updateSearchBarVisibility(BookSelectActivity activity)
    {
        // Runs only at the shelf root in grid mode, outside folder mode, and when updates are not
        // being skipped. The scroll view is the grandparent of the current page view. An empty
        // shelf shows the top area and any other shelf hides it; errors such as a missing page
        // view are logged.
        if (activity.isLibRoot && !activity.isListMode && !activity.skipSearchBarUpdate && !activity.inFolderMode) {
            try {
                if (activity.bookFiles.size() == 0) {
                    ((BookShelfScrollView) activity.shelfAdapter.getPageView(activity.viewPager.getCurrentItem()).getParent().getParent()).showTop();
                }
                else {
                    ((BookShelfScrollView) activity.shelfAdapter.getPageView(activity.viewPager.getCurrentItem()).getParent().getParent()).hideTop();
                }
            }
            catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * 重新刷新所有的图表页面, 根据书籍文件夹的内容. 这个动作会重置页面.
     */
    final void refreshPages()
    {
        // Once the pages are rebuilt, the current page is pulled back to the last page; for
        // example, on index 2 with 2 pages left it moves to index 1.
        if (this.shelfAdapter != null) {
            // 通知UI
            this.shelfAdapter.reloadPages();

            // 如果 当前的页码 >= 总页数
            if (this.viewPager.getCurrentItem() >= this.shelfAdapter.getPageCount()) {
                // 设置当前页为最后一页
                this.viewPager.setCurrentItem(this.shelfAdapter.getPageCount() - 1);
            }

            // 更新分页滑动控件
            this.updatePageIndicator();
        }
        // 判断是否显示提示点
        this.updateIndicatorVisibility();
    }

    /**
     * 更新屏幕上的书籍选择框的背景.
     */
    final void updateItemBackgrounds()
    {
        // Rows and columns are read first, because they give the number of cells per page.
        if (this.shelfAdapter != null) {
            int pageWidth = 0;
            if (this.pageRows == 0 || this.pageCols == 0) {
                // 初始化行列数
                this.initPageSize();
            }
            pageWidth = this.pageRows * this.pageCols;

            // 遍历所有页面
            for (int index = 0; index < this.shelfAdapter.getPageCount(); index++) {
                BookShelfTableLayout itemView = (BookShelfTableLayout) this.shelfAdapter.getPageView(index);
                if (itemView != null) {

                    View sv = (View) itemView.getParent().getParent();
                    if (sv != null) {
                        sv.findViewById(R.id.panel_scrollView).setBackgroundColor(this.getResources().getColor(R.color.common_background));
                        sv.findViewById(R.id.img_logo).setBackgroundResource(R.drawable.page_loading_anmi);

                        if (!(sv instanceof ImageView)) {
                            sv.findViewById(R.id.shelf_tablelayout);
                        }

                    }
                    // The row of each cell is its offset on the page divided by the column count,
                    // and a row's background becomes transparent at its first cell. For example,
                    // with 3 columns and 9 cells, counts 0, 3 and 6 reset rows 0, 1 and 2.
                    int currentIndex = pageWidth * index;
                    int index2 = currentIndex;
                    for (int count = 0; count < pageWidth; count++) {
                        LinearLayout gl = (LinearLayout) itemView.getChildAt((index2 - currentIndex) / this.layoutHelper.getColumnCount());
                        // 位于每个页面最左边列的itemview设置背景色
                        if (count % this.pageCols == 0 && gl != null) {
                            gl.setBackgroundColor(this.getResources().getColor(R.color.transparent));
                        }
                        index2++;
                    }
                }
            }
        }
    }

    /**
     * 异步加载一个单元的封面.
     * 
     * @param path
     * @param viewCover
     * @param file
     */
    final private void loadCover(String path, ImageView viewCover, File file)
    {
        // With a reload pending, the loader is only queued and the queue is not resumed, so covers
        // wait until the delayed refresh.
        if (this.coverLoader != null) {
            ThumbnailLoader loader = new ThumbnailLoader(this, file, path, viewCover);

            if (!this.pendingReload) {
                this.coverLoader.enqueueAndResume(loader);
            }
            else {
                this.coverLoader.enqueue(loader);
            }
        }
    }

    /**
     * 设置一个条格的封面的文字.
     * 
     * @param idxItem
     */
    private void bindBookItem(View itemView, int idxItem)
    {
        // The title and path come from the file at this position of bookFiles, so the index must
        // be within its size.
        final File file = this.bookFiles.get(idxItem);
        String title = file.getName();
        String path = file.getAbsolutePath();

        // 设置书名
        BookFileUtils.setBookName(path, (TextView) itemView.findViewById(R.id.book_name), this.layoutHelper.getItemWidth());

        // 设置书模型的封面.
        BookShelfImageView viewCover = (BookShelfImageView) itemView.findViewById(R.id.shelf_cover);
        String pathToOpen = "";
        int downLoadProgress = -1;
        // Download progress is looked up only at the shelf root, matching the file path with case
        // ignored. With no match the progress stays -1 and the path to open stays empty.
        if (this.isLibRoot && this.downloadList != null && !this.downloadList.isEmpty()) {
            for (int i = 0; i < this.downloadList.size(); i++) {
                DownloadData down = this.downloadList.get(i);
                if (down != null && down.getFilePath().equalsIgnoreCase(this.bookFiles.get(idxItem).getPath())) {
                    downLoadProgress = down.getProgress();
                    pathToOpen = down.getPathToOpen();
                    break;
                }
            }
        }

        viewCover.setDownloadProgress(downLoadProgress);

        // 设置文字及路径
        viewCover.setText(title);
        viewCover.setFilePath(path);

        // A default drawable for the path is set first, so the cell shows something until a real
        // cover arrives.
        viewCover.setImageDrawable(SingletonHolder.instance.getCoverDrawable(file.getAbsolutePath()));

        if (file.isFile()) {
            boolean hasCoverImage = false;
            // A cover file that already exists is decoded at once and hides the title text.
            // Otherwise, for formats that support covers, a task is queued to load it.
            if (SingletonHolder.instance.supportsCover(path)) {
                String coverPath = BookFileUtils.getCoverPath(path);
                if (coverPath != null && new File(coverPath).exists()) {
                    File coverFile = new File(coverPath);
                    viewCover.setImageBitmap(coverFile.exists() ? SingletonHolder.instance.decodeCover(coverFile) : null);
                    viewCover.setTextShow(false);
                    hasCoverImage = true;
                }
                else {
                    // 异步加载获取封面
                    this.loadCover(this.currentDir.getAbsolutePath(), viewCover, this.bookFiles.get(idxItem));
                }
            }

            // The title text stays visible whenever no cover image was found, including while an
            // async load is still waiting.
            if (!hasCoverImage) {
                viewCover.setTextShow(true);
            }
        }
        else {
            //文件夹，显示文件夹背景
            viewCover.setFolder(true);
            // 异步加载获取封面
            this.loadCover(this.currentDir.getAbsolutePath(), viewCover, this.bookFiles.get(idxItem));
        }

        // An existing ShelfEntry tag is updated in place with the position, file and open path;
        // otherwise a new one is attached. Every cover shares one click listener, which reads this
        // tag.
        if (viewCover != null) {
            Object tag = viewCover.getTag();
            if (tag instanceof ShelfEntry) {
                ((ShelfEntry) tag).setPosition(idxItem);
                ((ShelfEntry) tag).setFile(file);
                ((ShelfEntry) tag).setTitle(pathToOpen);
            }
            else {
                viewCover.setTag(new ShelfEntry(idxItem, file, pathToOpen));
            }
            viewCover.setOnClickListener(this.itemClickListener);
        }

        ImageButton delBtn = (ImageButton) itemView.findViewById(R.id.shelf_delete);
        if (delBtn != null) {
            // The delete button is shown only in edit mode; bringToFront draws it above the cover.
            if (this.editMode) {
                // 显示图标并解决显示顺序
                delBtn.bringToFront();
                delBtn.setVisibility(View.VISIBLE);
            }
            else {
                // 隐藏图标
                delBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开指定位置的文件夹.
     */
    static void openFolder(BookSelectActivity activity, int position)
    {
        // Takes focus and the soft keyboard away from the search box on the current page before
        // changing folders.
        View view = activity.shelfAdapter.getPageView(activity.viewPager.getCurrentItem());
        if (view != null && ((View) view.getParent()).findViewById(R.id.search_text) != null) {
            ((View) view.getParent()).findViewById(R.id.search_text).clearFocus();
            CommonUtils.hideSoftInput(((View) view.getParent()).findViewById(R.id.search_text));
            activity.focusHideButton();
        }
        // Positions past the end of the list and plain files are ignored; only a folder is opened.
        if (activity.bookFiles != null && activity.bookFiles.size() > position) {
            File file = activity.bookFiles.get(position);
            if (file != null && file.isDirectory()) {
                // After the reload and rebuild, the pager goes back to the first page of the new
                // folder.
                activity.isLibRoot = false;
                activity.currentDir = file;
                activity.updateUpLevelButton();
                activity.reloadFiles();
                activity.shelfAdapter.reloadPages();
                activity.viewPager.setCurrentItem(0);
                activity.updateIndicatorVisibility();
                activity.updatePageIndicator();
            }
        }
    }

    /**
     * 获得一行的布局参数.
     * 
     * @return
     */
    final TableLayout.LayoutParams getRowLayoutParams()
    {
        // Height comes from layoutHelper; margins of 10 dp are set on the left and right, and
        // weight 1 lets rows share the table height.
        if (this.rowLayoutParams == null) {
            this.rowLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, this.layoutHelper.getItemHeight());

            rowLayoutParams.weight = 1f;
            rowLayoutParams.leftMargin = CommonUtils.dipToPx(10f);
            rowLayoutParams.rightMargin = CommonUtils.dipToPx(10f);

        }
        return this.rowLayoutParams;
    }

    /**
     * 填充一个分页的所有条格, 可复用时复用已有的条格.
     */
    static void bindPage(BookSelectActivity activity, Context context, BookShelfTableLayout tableLayout, int page,
            ShelfLayoutMetrics metrics)
    {
        // This method always uses 3 columns, so a page holds rowCount times 3 cells.
        if (tableLayout != null) {
            tableLayout.setLibRoot(activity.isLibRoot);
        }
        metrics.getColumnCount();
        int rowCount = metrics.getRowCount();
        int pageSize = rowCount * 3;
        int itemCount = 0;
        // 页码超出书籍数量时往前退
        while (page >= 0 && activity.bookFiles.size() < pageSize * page) {
            page--;
        }
        // When the book count equals the start of the page exactly, e.g. 9 books on page 1,
        // itemCount stays 0 and every cell is hidden.
        if (activity.bookFiles.size() > pageSize * page) {
            itemCount = activity.bookFiles.size() - pageSize * page;
        }
        if (itemCount > pageSize) {
            itemCount = pageSize;
        }

        // 判断现有的条格是否可以复用
        boolean reusable;
        // Existing cells are reused only when the table has rowCount rows, each with 3 children
        // and each child non-empty; the labelled break leaves both loops at the first mismatch.
        if (tableLayout.getChildCount() == rowCount) {
            reusable = true;
            checkRows:
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                if (((ViewGroup) tableLayout.getChildAt(rowIndex)).getChildCount() != 3) {
                    reusable = false;
                    break;
                }
                for (int colIndex = 0; colIndex < 3; colIndex++) {
                    if (((ViewGroup) ((ViewGroup) tableLayout.getChildAt(rowIndex)).getChildAt(colIndex)).getChildCount() == 0) {
                        reusable = false;
                        break checkRows;
                    }
                }
            }
        }
        else {
            reusable = false;
        }

        // Reuse path: a new row is fetched every third cell. Unused cells lose their tag and turn
        // INVISIBLE, so they keep their space in the grid.
        if (reusable) {
            ViewGroup row = null;
            for (int i = 0; i < pageSize; i++) {
                int colIndex = i % 3;
                if (colIndex == 0) {
                    row = (ViewGroup) tableLayout.getChildAt(i / 3);
                    row.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                }
                View cell = row.getChildAt(colIndex);
                if (i < itemCount) {
                    activity.bindBookItem(cell, pageSize * page + i);
                    cell.setVisibility(View.VISIBLE);
                }
                else {
                    cell.setTag(null);
                    cell.setVisibility(View.INVISIBLE);
                }
            }
        }
        else {
            // Build path: each cell is inflated anew, and a row starts and is added to the table
            // at every third cell, so rows are appended in order.
            LinearLayout row = null;
            for (int i = 0; i < pageSize; i++) {
                if (i % 3 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                }
                View cell = View.inflate(context, R.layout.shelf_book_layout, null);
                if (i < itemCount) {
                    cell.setVisibility(View.VISIBLE);
                    activity.bindBookItem(cell, pageSize * page + i);
                }
                else {
                    cell.setTag(null);
                    cell.setVisibility(View.INVISIBLE);
                }
                if (activity.itemLayoutParams == null) {
                    activity.itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    activity.itemLayoutParams.weight = 1f;
                }
                cell.setLayoutParams(activity.itemLayoutParams);
                if (row != null) {
                    row.addView(cell);
                }
                if (i % 3 == 0 && row != null) {
                    tableLayout.addView(row, activity.getRowLayoutParams());
                }
            }
            // 补齐最后一行
            if (row != null && row.getChildCount() > 0 && row.getChildCount() < 3) {
                int childCount = row.getChildCount();
                for (int i = 0; i < 3 - childCount; i++) {
                    row.addView(new LinearLayout(activity), activity.getRowLayoutParams());
                }
            }
            // 补齐行数
            if (tableLayout.getChildCount() < rowCount) {
                int childCount = tableLayout.getChildCount();
                for (int i = 0; i < rowCount - childCount; i++) {
                    LinearLayout emptyRow = new LinearLayout(context);
                    emptyRow.setOrientation(LinearLayout.HORIZONTAL);
                    emptyRow.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tableLayout.addView(emptyRow, activity.getRowLayoutParams());
                }
            }
        }

        // Stores the grid geometry and the number of filled cells on the table.
        tableLayout.setColCount(3);
        tableLayout.setRowCount(rowCount);
        tableLayout.setItemCount(itemCount);
        // The scroll view that holds the table gets the shared show-top listener plus the search
        // and scroll distances from resources.
        if (tableLayout.getParent().getParent() instanceof BookShelfScrollView) {
            ((BookShelfScrollView) tableLayout.getParent().getParent()).setShowTopListener(activity.showTopListener);
            BookShelfScrollView scrollView = (BookShelfScrollView) tableLayout.getParent().getParent();
            scrollView.setSearchDistance(DisplayUtil.getDimension(R.dimen.shelf_search_distance));
            BookShelfScrollView scrollView2 = (BookShelfScrollView) tableLayout.getParent().getParent();
            scrollView2.setScrollDistance(DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
        }
        // In edit mode the page is bound a second time to show the top area and the drag layer.
        if (activity.editMode) {
            activity.bindPageItems(tableLayout, page);
        }
    }

    /**
     * 初始化台面分页的屏幕中元素的列数和行数.
     */
    final void initPageSize()
    {
        // Builds a new ShelfLayoutMetrics for the current screen and copies its counts into
        // pageRows and pageCols.
        this.layoutHelper = new ShelfLayoutMetrics(this);
        this.pageRows = this.layoutHelper.getRowCount();
        this.pageCols = this.layoutHelper.getColumnCount();
    }

    /**
     * 绑定一个分页内的所有图表条格内容.
     * 
     * @param tableLayout
     * @param page
     */
    private void bindPageItems(BookShelfTableLayout tableLayout, int page)
    {
        if (tableLayout != null) {
            BookShelfScrollView scrollView;

            // Edit mode shows the top area and brings the drag layer to the front with its draw
            // view; otherwise the top area is hidden.
            if (this.editMode) {
                scrollView = (BookShelfScrollView) tableLayout.getParent().getParent();
                scrollView.showTop();
                this.findViewById(R.id.layout_drag).setVisibility(View.VISIBLE);
                this.findViewById(R.id.layout_drag).bringToFront();
                tableLayout.setDrawView((ImageView) this.findViewById(R.id.draw_view));
            }
            else {
                scrollView = (BookShelfScrollView) tableLayout.getParent().getParent();
                scrollView.hideTop();
            }

            scrollView.setEditWindowShow(this.editMode);
            for (int rowIndex = 0; rowIndex < tableLayout.getChildCount(); rowIndex++) {
                LinearLayout row = (LinearLayout) tableLayout.getChildAt(rowIndex);
                for (int colIndex = 0; colIndex < row.getChildCount(); colIndex++) {
                    if (this.pageRows == 0 || this.pageCols == 0) {
                        this.initPageSize();
                    }

                    // The book index is the page start plus the cell offset; for example, page 1
                    // on a 3x3 grid, row 0, column 2 gives 9 + 2 = 11. The method returns at the
                    // first index past the last book.
                    int dataBaseIndex = page * (this.pageCols * this.pageRows) + (rowIndex * this.pageCols + colIndex);
                    if (dataBaseIndex >= this.bookFiles.size()) {
                        return;
                    }

                    View viewcell = row.getChildAt(colIndex);
                    if (!this.editMode) {
                        // 在非编辑页面隐藏“x”

                        ImageButton deleteView = (ImageButton) viewcell.findViewById(R.id.shelf_delete);
                        if (deleteView != null) {
                            deleteView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * 重新加载图书数据, 刷新台面.
     */
    final void reloadData()
    {
        // The old list is copied because reloadFiles replaces the field; equals compares the File
        // elements in order.
        ArrayList<File> curList = new ArrayList<File>();
        if (this.bookFiles != null) {
            curList.addAll(this.bookFiles);
        }

        this.reloadFiles();

        // Pages are rebuilt only when the file list changed; an identical list only refreshes the
        // cell backgrounds.
        if (!curList.equals(this.bookFiles)) {
            // 设置图书台面数据
            this.refreshPages();
        }
        else {
            // 更新条格的背景.
            this.updateItemBackgrounds();

        }
    }

    /**
     * 更新分页滑动控件
     */
    final void updatePageIndicator()
    {
        // forceLayout marks the indicator's parent so it is measured again on the next layout
        // pass.
        if (this.indicator != null) {
            this.updateIndicatorVisibility();
            ((View) this.indicator.getParent()).forceLayout();
        }
    }

    /**
     * 隐藏软键盘.
     */
    static void hideKeyboard(BookSelectActivity activity)
    {
        // getCurrentFocus can return null; the resulting exception is caught and ignored, leaving
        // the keyboard as it is.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
        }
    }

    @Override
    /**
     * onWindowFocusChanged(当窗口聚焦变化)
     * 
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Only in list mode, and only once searchHelper is set.
        if (this.isListMode && this.searchHelper != null) {
            FileListView.reset();
        }
    }
    
    /**
     * 把台面滚动到设定的滚动距离.
     * 
     * @return 是否进行了滚动
     */
    final boolean scrollPageToEdge()
    {
        // Clears the search box and its keyboard first, then focuses the hidden button. The scroll
        // view that holds the table is moved to the preset distance only when its scrollY differs,
        // which returns true; goUpLevel ignores the result.
        View view = this.shelfAdapter.getPageView(this.viewPager.getCurrentItem());
        if (view != null) {
            if (((View) view.getParent()).findViewById(R.id.search_text) != null) {
                ((View) view.getParent()).findViewById(R.id.search_text).clearFocus();

                CommonUtils.hideSoftInput(
                        ((View) view.getParent()).findViewById(R.id.search_text));
            }

            this.focusHideButton();
            if (view instanceof BookShelfTableLayout) {
                int distance = ((View) view.getParent().getParent()).getScrollY();

                if (distance != DisplayUtil.getDimension(R.dimen.shelf_scroll_distance)) {
                    View view_from = (View) view.getParent().getParent();
                    view_from.scrollTo(0, DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重设提示点的显示
     */
    final void updateIndicatorVisibility()
    {
        // Dots are hidden when there is no adapter or exactly one page; otherwise they are shown.
        if (this.indicator != null) {
            if (this.shelfAdapter == null || this.shelfAdapter.getPageCount() == 1) {
                // 只有一页时隐藏提示点
                this.indicator.setVisibility(View.INVISIBLE);
            }
            else {
                // 多页时显示提示点
                this.indicator.setVisibility(View.VISIBLE);
            }
        }
    }
}
