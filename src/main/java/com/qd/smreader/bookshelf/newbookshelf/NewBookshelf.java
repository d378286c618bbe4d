/*
 * Activity hosting the root bookshelf grid. onCreate builds a BookshelfProcessor on the storage
 * root and stacks header views on the grid: a spacer, head and foot panels, a colour strip and an
 * empty-shelf page. It then attaches a NewBookshelfAdapter and posts message 0 to shelfHandler.
 * prepareData sets the busy flag while favourites load, and loadShelf then shows the books and
 * panel and signals the hosting screen. A classifier browser and a folder browser can lie over
 * edit mode; the back key closes them in that order. exitEditMode closes the classifier, then the
 * folder, then ends the grid's drag.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.AddBookDialog;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.cover.BookshelfProcessor;
import com.qd.smreader.chat.ChatPrivateHelper;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.MessageReminderView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreaderlib.util.VersionInfo;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class NewBookshelf extends SuperBookshelfActivity implements View.OnClickListener {

    private final int STATE_IDLE = 0;
    private final int STATE_EDIT = 1;
    private final int STATE_MOVE = 2;
    private final int STATE_FOLDER = 5;
    private final int STATE_CLASSIFIER = 6;

    protected SettingManager settings;

    View personBtn; // 个人中心按钮
    View missionTip; // 任务中心红点
    View titleBottomLine; // 标题与书架的分割线

    private BookshelfHeadView headView;
    private BookshelfHeadView footView;
    View headContainer;

    MessageReminderView messageReminderView;
    LinearLayout editLayout; // 编辑模式
    private View backBtn; // 退出编辑模式按钮
    private TextView batchDeleteBtn;
    private TextView batchMoveBtn;

    TextView finishEditBtn;

    BookshelfGridView bookshelfGrid;
    BookshelfProcessor bookshelfDataManager;
    NewBookshelfAdapter shelfAdapter;


    private BookshelfClassifierBrowserView classifierBrowser; // 分类浏览视图
    BookshelfFolderBrowserView folderBrowser; // 文件夹浏览视图
    DragShadowDrawView dragShadowView; // 拖动时桌面上方显示的阴影

    private View noBookView; // 书架为空时显示的页面（实体&wifi）

    private View updateCircle;
    private ColorView colorView;

    private boolean showGuide = false;
    /**
     * The grid is given three columns here, whatever column count the adapter derives from the
     * screen width.
     */
    private static final int COLUMN_NUM = 3;
    /**
     * Starts true so that the onResume straight after onCreate skips reloading, because the first
     * load is started through shelfHandler.
     */
    private boolean firstResume = true;
    /**
     * These two flags decide what the back key and exitEditMode close; the matching close methods
     * clear them.
     */
    boolean folderShown = false;
    private boolean classifierShown = false;
    private int pendingState = STATE_IDLE;

    ImageView avatarView;

    private ImageView vipCoverView;

    /**
     * Target size for the avatar bitmap: the shelf_account_bg resource size reduced by 1 dp in
     * each dimension.
     */
    private ScreenSize bgBitmapSize;

    RelativeLayout titleBar;
    TextView middleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = SettingManager.getInstance();

        // On the first start with this version string, the version-checked flag is cleared, the
        // version is saved and needsRefresh is set. BookFileUtil.init runs only when the version
        // was already saved.
        if (!VersionInfo.isVersionSaved(getString(R.string.version))) {
            settings.setVersionChecked(false);
            VersionInfo.saveVersion(this, getString(R.string.version));
            needsRefresh = true;
        } else {
            BookFileUtil.init();
        }

        // The guide is shown only when the intent has extras and "code_verguid" is true in them.
        showGuide = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("code_verguid", false);

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_bookshelf);
        disableFlingExit();
        BookshelfFileObserver.getInstance().startWatching();

        bgBitmapSize = BitmapUtil.getResourceSize(R.drawable.shelf_account_bg);
        // Example: with a 100 x 100 px resource and 3 px per dp, the avatar target becomes 97 x 97
        // px.
        bgBitmapSize.height -= DisplayUtil.dpToPx(1.0F);
        bgBitmapSize.width -= DisplayUtil.dpToPx(1.0F);

        avatarView = (ImageView) findViewById(R.id.avatar);

        vipCoverView = (ImageView) findViewById(R.id.vip_cover);

        updateCircle = findViewById(R.id.bookshelf_update_circle);
        missionTip = findViewById(R.id.bookshelf_mission_tip);
        personBtn = findViewById(R.id.bookshelf_person_btn);
        backBtn = findViewById(R.id.bookshelf_back_btn);
        editLayout = (LinearLayout) findViewById(R.id.bookshelf_edit_layout);

        batchDeleteBtn = (TextView) findViewById(R.id.bookshelf_batch_delete_btn);
        batchDeleteBtn.setOnClickListener(this);
        batchMoveBtn = (TextView) findViewById(R.id.bookshelf_batch_move_btn);
        batchMoveBtn.setOnClickListener(this);

        middleTitle = (TextView) findViewById(R.id.bookshelf_middle_title);
        bookshelfGrid = (BookshelfGridView) findViewById(R.id.book_shelf_list);
        headView = new BookshelfHeadView(this);
        footView = new BookshelfHeadView(this);
        // 初始化数据源
        bookshelfDataManager = new BookshelfProcessor(this, showGuide);
        // The root folder is loaded and the head panels are bound before the adapter is built on
        // the same processor and path.
        bookshelfDataManager.loadFolder(new File(StoragePaths.getRootPath()));
        bookshelfDataManager.bindHead(headView, footView, this);
        // Header order sets the vertical layout: a blank spacer, the head panel, the foot panel, a
        // 20 dp colour strip, then the empty-shelf page.
        bookshelfGrid.addHeaderView(new View(this));
        bookshelfGrid.addHeaderView(headView);
        // Read after headView has been added to the grid, so it holds whatever parent headView has
        // at that point.
        headContainer = (View) headView.getParent();
        bookshelfGrid.addHeaderView(footView);

        colorView = new ColorView(this);
        FrameLayout fl = new FrameLayout(this);
        fl.addView(colorView, AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(20.0F));
        bookshelfGrid.addHeaderView(fl);

        noBookView = ((LayoutInflater) (this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))).inflate(
                R.layout.bookshelf_nobook, null);
        noBookView.findViewById(R.id.bookshelf_nobook_native).setOnClickListener(emptyShelfClickListener);
        noBookView.findViewById(R.id.bookshelf_nobook_wifi).setOnClickListener(emptyShelfClickListener);
        // Added as a header so it scrolls with the grid; setNoBookVisibility shows or hides it
        // later.
        bookshelfGrid.addHeaderView(noBookView);

        shelfAdapter = new NewBookshelfAdapter(this, bookshelfDataManager, StoragePaths.getRootPath());
        bookshelfGrid.setNumColumns(COLUMN_NUM);
        bookshelfGrid.setAdapter(shelfAdapter);
        bookshelfGrid.setMergeable(true);
        bookshelfGrid.setHierachy("root");
        bookshelfGrid.setOnItemClickListener(new GridItemClickListener(this));
        bookshelfGrid.setOnItemLongClickListener(new GridItemLongClickListener(this));
        bookshelfGrid.setOnEditModeChangeListener(editModeListener);
        bookshelfGrid.setHoverCellDrawListener(hoverDrawListener);

        personBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        messageReminderView = (MessageReminderView) findViewById(R.id.messageReminder);
        messageReminderView.setOnClickListener(this);

        bookshelfGrid.setOnScrollListener(new BookshelfScrollTintListener(this));

        ((TextView) findViewById(R.id.bookshelf_middle_title)).setTextColor(getResources().getColor(
                R.color.transparent_common_white));

        titleBar = (RelativeLayout) findViewById(R.id.bookshelf_title);
        titleBottomLine = findViewById(R.id.title_bottom_line);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        // Example: at 3 px per dp with a 72 px status bar, the title bar height is 135 + 72 = 207
        // px. This extra height makes room for the immersive layout set up below.
        lp.height = DisplayUtil.dpToPx(45.0F) + DisplayUtil.getStatusBarHeight(this);
        titleBar.setLayoutParams(lp);
        setViewTopColorChange();
        setImmerseLayout(titleBar);

        titleBar.setBackgroundColor(this.getResources().getColor(R.color.transparent_common_green));
        folderBrowser = (BookshelfFolderBrowserView) findViewById(R.id.bookshelf_folder_browser);
        folderBrowser.setFolderBrowserListener(new BookshelfDataCallback(this));
        dragShadowView = (DragShadowDrawView) findViewById(R.id.bookshelf_drag_shadow);

        classifierBrowser = (BookshelfClassifierBrowserView) findViewById(R.id.bookshelf_classifier);

        finishEditBtn = (TextView) findViewById(R.id.finish_edit_btn);
        finishEditBtn.setOnClickListener(this);

        this.addSoftKeyboardChangedListener(new BookshelfEditModeForwarder(this));
        // Set again just before the start message is posted, so the next onResume is treated as
        // the first one.
        firstResume = true;
        // Message 0 starts the handler's start-up sequence, which later calls prepareData and
        // loadShelf.
        shelfHandler.sendEmptyMessage(0);
        mPrivateChatHelper = new ChatPrivateHelper(this);
        mPrivateChatHelper.init();
        // The chat helper must be initialised before its room is loaded from the config.
        mPrivateChatHelper.loadRoomFromConfig();
        updateMissionTip();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only resumes after the first one reload books and the head panel's reading history,
        // pause cover loading and send a socket heartbeat.
        if (!firstResume) {
            refreshBooks();
            BookShelfPanel panel = bookshelfDataManager.getShelfPanel();
            if (panel != null) {
                panel.onDataChanged();
            }
            onShelfHidden();
            SocketClient.getInstance().sendHeartbeat();
        }
        // Cleared after the check, so every later resume takes the reload path.
        firstResume = false;
        // An open folder keeps its own adapter, so it is refreshed separately from the root grid.
        if (folderShown) {
            folderBrowser.refreshAdapter();
        }

        // Turns sliding back on; openFolder turns it off.
        ShuCheng.setSlidingEnabledStatic(true);
        updateMissionTip();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the activity while in edit mode ends the drag so that the grid does not stay in
        // edit state.
        if (StatusManagerHolder.INSTANCE.isEditMode()) {
            bookshelfGrid.onDropFinished();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_edit_btn:
            case R.id.bookshelf_back_btn: {
                exitEditMode();
                break;
            }
            case R.id.bookshelf_batch_delete_btn: {
                // The check looks only at books at the storage root. With nothing checked, a toast
                // is shown and no dialog or tracking happens.
                final List<BookItem> deletedItems = bookshelfDataManager.getBooksAt(StoragePaths.getRootPath());
                if (!StatusManagerHolder.INSTANCE.hasCheckedItem(deletedItems)) {
                    ToastUtil.showToast(R.string.select_books_to_delete_first);
                    return;
                }
                String msg = getString(R.string.bookshelf_batch_delete_msg);
                StatisticsHelper.track(this, 10007, "书架管理_删除");
                // The actual deletion happens only when the confirm button's DeleteConfirmListener
                // runs.
                new CustomDialogBuilder(NewBookshelf.this).setTitle(R.string.delete_hint).setMessage(msg)
                        .setPositiveButton(R.string.common_btn_confirm, new DeleteConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new CancelListener(this)).create().show();
                break;
            }
            case R.id.bookshelf_batch_move_btn: {
                if (!StatusManagerHolder.INSTANCE.hasCheckedItem(bookshelfDataManager.getBooksAt(StoragePaths
                        .getRootPath()))) {
                    ToastUtil.showToast(R.string.select_books_to_move_first);
                    return;
                }
                StatisticsHelper.track(getApplicationContext(), 10007, "书架管理_移动");
                // The flag is set before the data loads, so the back key can close the classifier
                // as soon as it is showing.
                classifierShown = true;
                classifierBrowser.loadData(bookshelfDataManager);
                break;
            }
            case R.id.messageReminder: {
                StatisticsHelper.track(getApplicationContext(), 80000, "聊天入口_书架右上角");
                messageReminderView.dismiss();
                // The reminder is dismissed and its count reset to 0 right after the login check
                // is started, without waiting for its result.
                LoginGate.getInstance().checkLogin(NewBookshelf.this, new ChatLoginCallback(this));
                messageReminderView.setMessageCount(0, false);
                break;
            }
            case R.id.bookshelf_person_btn: {
                // Outside edit mode, the side menu opens only when the parent activity is a
                // ShuCheng group; tracking is recorded either way.
                if (!StatusManagerHolder.INSTANCE.isEditMode()) {
                    Activity parent = getParent();
                    if (isInShuChengActivityGroup(parent)) {
                        ((ShuCheng) parent).toggleMenu(true);
                    }
                    StatisticsHelper.track(getApplicationContext(), 50000, "书架_点击_个人中心");
                    break;
                }
                // 编辑状态下点击则退出编辑模式
                exitEditMode();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes one layer per press: classifier first, then folder, then edit
            // mode. Other keys, and a back press with none of these open, return false without
            // calling super.
            if (classifierShown) {
                closeClassifier();
                return true;
            }
            if (folderShown) {
                closeFolder();
                return true;
            }
            if (bookshelfGrid != null && BookshelfGridView.isEditMode()) {
                bookshelfGrid.onDropFinished();
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新书架
     */
    @Override
    public final void refreshBooks() {
        if (shelfAdapter != null) {
            shelfAdapter.refresh();
        }
    }

    @Override
    public final void updateCover(boolean showUpdateCircle, Bitmap avatar, boolean success, boolean isVip) {
        // The avatar and VIP badge change only when success is true; the update circle below is
        // applied in every case.
        if (avatarView != null && success) {
            if (avatar != null) {
                // The avatar is scaled to bgBitmapSize and then rounded at that same size.
                Bitmap bitmap = Bitmap.createScaledBitmap(avatar, bgBitmapSize.width, bgBitmapSize.height, true);
                bitmap = BitmapUtil.createRoundedBitmap(bitmap, bgBitmapSize.width, bgBitmapSize.height);
                avatarView.setImageBitmap(bitmap);
                // The tag records whether the view is showing no avatar: false with an image, true
                // when cleared.
                avatarView.setTag(false);
            } else {
                avatarView.setImageDrawable(null);
                avatarView.setTag(true);
            }
            if (vipCoverView != null) {
                if (isVip) {
                    vipCoverView.setVisibility(View.VISIBLE);
                } else {
                    vipCoverView.setVisibility(View.GONE);
                }
            }
        }

        if (updateCircle != null) {
            // INVISIBLE keeps the circle's layout space, whereas the VIP cover uses GONE.
            updateCircle.setVisibility(showUpdateCircle ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        AddBookDialog.getInstance(this).release();
        // Item statuses are saved and the panel destroyed before super.onDestroy.
        StatusManagerHolder.INSTANCE.saveStatuses();
        if (bookshelfDataManager != null) {
            bookshelfDataManager.destroyPanel();
        }
        super.onDestroy();
    }

    @Override
    public View getIgnoredView() {
        return findViewById(R.id.container);
    }

    @Override
    public final void onShelfHidden() {
        if (bookshelfDataManager != null) {
            bookshelfDataManager.pauseLoading();
        }
    }

    /**
     * Left empty: nothing runs when the shelf reports ready.
     */
    @Override
    public final void onShelfReady() {
    }

    /**
     * 开始互动
     */
    public final void startChat() {
        if (mPrivateChatHelper != null) {
            mPrivateChatHelper.requestLogin();
        }
    }

    public final void handleChatMessage(JSONObject entity) {
        if (mPrivateChatHelper != null && entity != null) {
            mPrivateChatHelper.handleMessage(entity);
        }
    }

    public final void stopChat() {
        if (mPrivateChatHelper != null) {
            mPrivateChatHelper.sendEmptyRoomMessage();
        }
    }

    /**
     * Volatile because prepareData writes it off the main thread and isBusy may read it from
     * another thread.
     */
    private volatile boolean busy;

    /**
     * Runs off the main thread when the shelf starts: reads the reading history that the
     * last-read marks come from.
     */
    final void prepareData() {
        busy = true;
        // The finally block clears busy even if loading favourites throws.
        try {
            FavoriteManager.getInstance().load();
        } finally {
            busy = false;
        }
    }

    final boolean isBusy() {
        return busy;
    }

    /**
     * Shows the books and the reading history of the head panel; then the shelf is ready, and the
     * start screen's steps after it (and the first-run guide) follow.
     */
    final void loadShelf() {
        refreshBooks();
        BookShelfPanel panel = bookshelfDataManager.getShelfPanel();
        if (panel != null) {
            panel.onDataChanged();
        }
        // The hosting screen is signalled through the inherited handler only when this activity
        // runs inside the ShuCheng group.
        if (isInShuChengActivityGroup()) {
            handler.sendEmptyMessage(0);
        }
    }

    public final void reloadShelf() {
        // Only stops the processor's slideshow; the books are not reloaded here.
        if (bookshelfDataManager != null) {
            bookshelfDataManager.stopSlideshow();
        }
    }

    /**
     * 更新任务中心的提示
     */
    final void updateMissionTip() {
        // The red dot shows only when MissionHelper reports a new day since the app was opened.
        boolean showTip = MissionHelper.isNewDaySinceOpen();
        if (missionTip != null) {
            missionTip.setVisibility(showTip ? View.VISIBLE : View.GONE);
        }
    }

    /** 刷新消息提示 */
    public final void refreshMessageReminder() {
        if (messageReminderView != null) {
            messageReminderView.refresh();
        }
    }

    /** 打开文件夹 */
    public final void openFolder(BookshelfItemView folderView) {
        // The folder browser receives the shared drag shadow, edit-mode listener and processor, so
        // drags inside a folder use the same objects as the root grid.
        folderBrowser.open(folderView, dragShadowView, editModeListener, bookshelfDataManager);
        folderShown = true;
        // 禁止侧滑
        ShuCheng.setSlidingEnabledStatic(false);
    }

    /** 关闭文件夹 */
    private void closeFolder() {
        // Both close methods do nothing when their view is not shown, so exitEditMode can call
        // them unconditionally.
        if (folderShown) {
            folderBrowser.hide();
            folderShown = false;
        }
    }

    /** 关闭分类浏览 */
    private void closeClassifier() {
        if (classifierShown) {
            classifierBrowser.hide();
            classifierShown = false;
        }
    }

    /** 退出编辑模式 */
    public final void exitEditMode() {
        // Overlays are closed before the grid's drop finishes, so edit mode ends with no browser
        // still open.
        closeClassifier();
        closeFolder();
        bookshelfGrid.onDropFinished();
    }

    /**
     * These listeners are created with this at construction, before onCreate, which attaches them
     * to the grid.
     */
    private ShadowHost hoverDrawListener = new HoverShadowDrawer(this);

    private EditModeListener editModeListener = new EditModeListener(this);

    protected Handler shelfHandler = new BookshelfHandler(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;

        // 文件夹浏览模式，禁止外层事件传递
        if (folderBrowser.isInEditMode()) {
            bookshelfGrid.dispatchTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Root interception is cleared once the finger lifts, ready for the next gesture.
                folderBrowser.setNeedRootIntercept(false);
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    /**
     * Initialised at construction, so it already exists when onCreate attaches it to the
     * empty-shelf buttons.
     */
    private View.OnClickListener emptyShelfClickListener = new EmptyShelfClickListener(this);

    public BookshelfGridView getBookshelfGridView() {
        return bookshelfGrid;
    }

    /** 可控制无书提示的显示与隐藏 */
    public final void setNoBookVisibility(int visible) {
        if (noBookView != null) {
            noBookView.setVisibility(visible);
        }
    }
}
