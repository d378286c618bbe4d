/*
 * Hosts the book store screen: a tab bar over a style view pager whose tabs come from the first
 * non-empty frame of the zone config, plus a floating search box that shrinks and hides as the
 * current list scrolls. onCreate builds the views, wires a BookStoreTabManager to listener objects
 * that each hold this activity, and starts loading the zone config; the static initTabs later
 * turns zoneConfig into tabs. onScrollChanged and updateHeaderScroll both derive the list offset
 * from the selected tab's ScrollInfo entries in tabStates and move the tab bar's top margin
 * between headerHeight and 0. On each resume the activity also picks between the sign-in icon and
 * the mission icon.
 */
package com.qd.smreader.zone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qd.netprotocol.AbstractNdFrameData;
import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.ScrollLoadListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.BookStoreViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.view.ThemeColorHelper;
import com.qd.smreader.view.tabbar.SplitTabBarView;
import com.qd.smreader.view.tabbar.TabBarProxy;
import com.qd.smreader.view.tabbar.TabTextFactory;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.Reloadable;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleViewPager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 书城activity.
 */
@SuppressLint("NewApi")
public class BookStoreActivity extends BaseStyleActivity {
    /**
     * Root of the screen; inside the ShuCheng activity group it is only inflated, never set as
     * content, so findViewById is redirected to it.
     */
    private ColorRelativeLayout rootLayout;
    private RelativeLayout tabBarContainer;
    /**
     * Layout params of the tab bar container, changed in place; their topMargin slides the tab bar
     * between headerHeight (search box open) and 0 (search box collapsed).
     */
    private RelativeLayout.LayoutParams tabBarParams;
    private SplitTabBarView tabBar;
    private View floatingView;
    private StyleViewPager viewPager;
    View viewPagerTop;
    private NdDataHandler dataCache;

    public static CountDownLatch pageLatch;
    /**
     * Shared with the tab manager; onDestroy recycles every drawable still reachable through it
     * and clears the map.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;

    /** 标签页面缓存 */
    SparseArray tabStates;
    /**
     * Filled together with tabTitles by initTabs, one slot per tab of the chosen frame.
     */
    AbstractNdFrameData.FrameTabEntity[] tabEntities;
    String[] tabTitles;
    View signIcon = null;
    View missionIcon = null;
    private Animation missionAnimation;
    private Animation signAnimation;
    /** 标签改变监听 */
    TabChangeListener pageListener = new BookStoreTabListener(this);
    ThemeColorHelper headerHelper;
    private RelativeLayout searchFloat;
    private RelativeLayout scaleLayout;
    private RelativeLayout.LayoutParams scaleLayoutParams;
    private RelativeLayout.LayoutParams searchBtnParams;
    /**
     * One SparseArray per tab index, created lazily by syncPageState so each tab keeps its own row
     * heights and offsets.
     */
    private Map<Integer, SparseArray> pageStates = new HashMap<>();
    private ImageView searchButton;
    private View hintText;
    /**
     * True while the search box is collapsed; restoreListPosition reads it to keep a list at
     * position 0 aligned with the collapsed header.
     */
    boolean searchHidden;

    BaseActivity activityRef;
    RefreshStateListener refreshStateListener = new BookStoreRefreshStateListener(this);
    BookStoreTabManager tabController;
    /**
     * Upper bound for the height sum in computeScrollOffset; entries below it count as scrolled
     * past.
     */
    int firstVisiblePosition = 0;
    private int searchButtonSize = 0;
    AbsListView currentListView;
    NdZoneConfigData zoneConfig;
    TextView titleView;
    ScrollLoadListener refreshListener = new BookStoreRefreshListener(this);

    int selectedTab = 0;
    /**
     * Search header height in pixels (37dp); scroll offsets are compared with it and with half of
     * it to decide between open, collapsed and partly scaled.
     */
    int headerHeight = DisplayUtil.dipToPx(37.0F);
    private StyleClickListener styleDataListener = new BookStoreStyleClickListener(this);
    Reloadable styleViewListener = new BookStoreListRestorer(this);
    /** 搜索按钮点击事件 */
    private View.OnClickListener searchClickListener = new BookStoreClickListener(this);
    private View.OnClickListener missionClickListener = new MoneyBarClickListener(this);
    private View.OnClickListener signClickListener = new SignIconClickListener(this);
    boolean scrolledToTop;
    private int pendingScroll = 0;
    private boolean scrollLocked = false;
    AbsListView.OnScrollListener scrollListener = new BookStoreScrollHandler(this);
    int lastScrollY = 0;

    /**
     * onScrollChanged does nothing while this is null.
     */
    View currentHeaderView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableFlingExit();

        // In the group case the parent activity displays this layout, so it is only inflated;
        // otherwise it becomes the content view and the root is found by id.
        if (isInShuChengActivityGroup()) {
            rootLayout = (ColorRelativeLayout) View.inflate(this, R.layout.layout_book_store, null);
        } else {
            setContentView(R.layout.layout_book_store);
            rootLayout = (ColorRelativeLayout) findViewById(R.id.root_view_base);
        }
        setViewTopColorChange();
        setImmerseLayout(findViewById(R.id.root_view_id));

        dataCache = new NdDataHandler();
        drawableCache = new HashMap<>();
        headerHelper = new ThemeColorHelper(this);

        // Called here and again at the end so tabStates is non-null before the tab manager can
        // read it; with selectedTab still 0 the second call finds and reuses the array stored by
        // the first.
        syncPageState();
        // Lookups below go through the findViewById override, so in the group case ids resolve
        // inside rootLayout.
        if (rootLayout != null) {
            // 初始化控件
            tabBarContainer = (RelativeLayout) findViewById(R.id.sliptabbar);
            tabBar = (SplitTabBarView) findViewById(R.id.top_table_group);
            tabBarParams = (RelativeLayout.LayoutParams) tabBarContainer.getLayoutParams();
            TabBarProxy tabBarProxy = new TabBarProxy();
            tabBarProxy.attach(this, tabBar);
            viewPager = (StyleViewPager) rootLayout.findViewById(R.id.viewPager);
            viewPager.setStyleViewPagerCompat(1);
            viewPagerTop = rootLayout.findViewById(R.id.viewPagerTop);
            viewPager.setDampingSupport(false);

            // 初始化搜索牌
            if (searchFloat == null) {
                // The search box is a 41dp bar with a full-size inner scale layout, added to the
                // root container; scroll handling later changes its scale and visibility.
                searchFloat = (RelativeLayout) View.inflate(this, R.layout.layout_search_float, null);
                scaleLayout = (RelativeLayout) searchFloat.findViewById(R.id.layoutforscale);
                hintText = searchFloat.findViewById(R.id.hint_text);
                searchFloat.findViewById(R.id.textline).setVisibility(View.GONE);
                scaleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(41.0F));
                searchFloat.setLayoutParams(rlp);
                scaleLayout.setLayoutParams(scaleLayoutParams);
                hintText.setOnClickListener(new SearchHintClickListener(this));
                RelativeLayout container = (RelativeLayout) findViewById(R.id.root_view_id);
                container.addView(searchFloat);
            }

            // 搜索按钮
            searchButton = (ImageView) findViewById(R.id.top_search_btn);
            searchButton.setOnClickListener(searchClickListener);
            searchBtnParams = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
            // Falls back to wrap-content params when the button has none.
            if (searchBtnParams == null) {
                searchBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            searchButtonSize = DisplayUtil.dipToPx(27.0F);

            // 书城tab
            tabController = new BookStoreTabManager(this, tabBarProxy, viewPager);
            tabController.setDrawableCache(drawableCache);
            tabController.setStyleClickListener(styleDataListener);
            tabController.setRefreshListener(refreshStateListener);
            tabController.setStyleLoadListener(new BookStoreTextListener(this));
            tabController.refresh();

            // 签到标签
            if (NdDataHelper.needSignIn()) {
                // Sign-in takes priority: the mission icon is only set up when no sign-in is
                // needed and a new day has started since the last open.
                showSignIcon();
            } else if (MissionHelper.isNewDaySinceOpen()) {
                showMissionIcon();
            }
        }
        activityRef = this;
        // initTabs yields no tabs while zoneConfig is null, so the tab content depends on this
        // load.
        StyleFormManager.loadZoneConfig(dataCache, false, new ZoneConfigListener(this, (byte) 0));
        syncPageState();
    }

    /**
     * Points tabStates at the array stored for selectedTab, creating and storing an empty one on
     * first use; call it after selectedTab changes so offsets are computed from that tab's rows.
     */
    final void syncPageState() {
       if(pageStates.containsKey(selectedTab)){
           tabStates = pageStates.get(selectedTab);
       }  else {
           tabStates = new SparseArray(0);
           pageStates.put(selectedTab,tabStates);
       }
    }

    @Override
    public View findViewById(int id) {
        if (isInShuChengActivityGroup() && rootLayout != null) {
            return rootLayout.findViewById(id);
        }
        return super.findViewById(id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (tabController != null) {
            tabController.onPause();
        }
        tabController.initTabsOnce();

    }

    @Override
    public void onSkinChanged(boolean changeTextSize) {
        notifySkinChanged();
        SkinManager.getInstance().applySkin(BookStoreViewConfig.class, rootLayout);
        if (tabController != null) {
            tabController.onResume();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onFlingExitExcute() {
        return false;
    }

    @Override
    protected void onResume() {
        // Re-checks sign-in on every resume: if needed, the mission icon is hidden, the sign icon
        // is shown or re-animated, and the sign guide is shown; otherwise the sign icon is hidden
        // and the mission icon follows the new-day check.
        super.onResume();
        StatisticsHelper.onResume(this);
        if (tabController != null) {
            tabController.onStop();
        }
        if (NdDataHelper.needSignIn()) {
            if (missionIcon != null) {
                missionIcon.clearAnimation();
                missionIcon.setVisibility(View.GONE);
            }
            if (signIcon == null) {
                showSignIcon();
            } else {
                startSignAnimation();
            }
            // The sign_guide setting defaults to -1 when absent, so the home tabs are disabled on
            // every resume until it is stored as 1.
            if (((Integer) CacheStore.get("setting_wizards", "sign_guide", Integer.valueOf(-1), int.class))
                    .intValue() != 1) {
                ShuCheng.getInstance().getHomeTabProxy().setTabsEnabled(false);
            }
            GuideManager.show(getParentOrSelfActivity(), GuideType.sign_guide);
        } else {
            if (signIcon != null) {
                signIcon.clearAnimation();
                signIcon.setVisibility(View.GONE);
            }
            if (MissionHelper.isNewDaySinceOpen()) {
                if (missionIcon == null) {
                    showMissionIcon();
                } else {
                    startMissionAnimation();
                }
            } else if (missionIcon != null) {
                missionIcon.clearAnimation();
                missionIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.onPause(this);
        if (tabController != null) {
            tabController.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        if (drawableCache != null && !drawableCache.isEmpty()) {
            for (Map.Entry<String, SoftReference<Drawable>> entity : drawableCache.entrySet()) {
                // Entries with a null SoftReference are skipped.
                if (entity != null && entity.getValue() != null) {
                    BitmapUtil.recycleDrawable(entity.getValue().get());
                }
            }
            drawableCache.clear();
        }
        if (dataCache != null) {
            dataCache.detach();
            dataCache = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        // With these nulled, the tabController null checks in the remaining callbacks skip their
        // work after destruction.
        zoneConfig = null;
        headerHelper = null;
        tabController = null;
        tabEntities = null;
        super.onDestroy();
    }

    public final void refreshStyle() {
        if (tabController != null) {
            tabController.onDestroy();
        }
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    /**
     * The icon starts hidden and BookStoreShowHandler receives message 0 after 1000 ms; the click
     * listener is attached before that.
     */
    private void showMissionIcon() {
        missionIcon = findViewById(R.id.mission_icon);
        missionIcon.setOnClickListener(missionClickListener);
        missionIcon.setVisibility(View.GONE);
        new BookStoreShowHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    final void startMissionAnimation() {
        // Loads sign_rotate once and reuses the instance; does nothing until showMissionIcon has
        // found the view.
        if (missionIcon != null) {
            View layout = missionIcon;
            if (missionAnimation == null) {
                missionAnimation = AnimationUtils.loadAnimation(this, R.anim.sign_rotate);
            }
            layout.startAnimation(missionAnimation);
        }
    }

    /**
     * Same delayed pattern as the mission icon, with BookStoreDelayHandler receiving message 0
     * after 1000 ms.
     */
    private void showSignIcon() {
        this.signIcon = findViewById(R.id.sign_icon);
        signIcon.setOnClickListener(signClickListener);
        this.signIcon.setVisibility(View.GONE);
        new BookStoreDelayHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Shows or hides the sign-in icon from outside (the side menu knows whether today's sign-in is
     * done). Showing it the first time goes through showSignIcon, which reveals it after a delay.
     */
    public final void setSignHintVisible(boolean visible) {
        if (visible) {
            if (signIcon == null) {
                showSignIcon();
            } else {
                signIcon.setVisibility(View.VISIBLE);
                startSignAnimation();
            }
        } else if (signIcon != null) {
            signIcon.clearAnimation();
            signIcon.setVisibility(View.GONE);
        }
    }

    final void startSignAnimation() {
        // Keeps its own sign_rotate instance, separate from the mission icon's, loaded on first
        // use.
        if (signIcon != null) {
            View layout = signIcon;
            if (signAnimation == null) {
                signAnimation = AnimationUtils.loadAnimation(this, R.anim.sign_rotate);
            }
            layout.startAnimation(signAnimation);
        }
    }

    /**
     * Builds one BookStoreTab per entry of the first frame that is non-null and non-empty,
     * coloured with headerHelper's tab text colour and fed the entry's href after
     * StyleFormManager.replaceMarks; later frames are ignored. If zoneConfig, its frame list or
     * headerHelper is missing, or no frame qualifies, tabs stays null and that null is still
     * passed to setTabs. Example: frames [empty, {A, B}] give two tabs titled A and B.
     */
    static void initTabs(BookStoreActivity activity) {
        BookStoreTab[] tabs = null;
        if (activity.zoneConfig != null && activity.zoneConfig.frameList != null
                && !activity.zoneConfig.frameList.isEmpty() && activity.headerHelper != null) {
            int frameCount = activity.zoneConfig.frameList.size();
            // 取第一个非空的框架生成标签
            for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                AbstractNdFrameData.FrameEntity entity = activity.zoneConfig.frameList.get(frameIndex);
                if (entity != null && !entity.isEmpty()) {
                    int tabSize = entity.frameTabList.size();
                    tabs = new BookStoreTab[tabSize];
                    activity.tabEntities = new AbstractNdFrameData.FrameTabEntity[tabSize];
                    activity.tabTitles = new String[tabSize];
                    for (int i = 0; i < tabSize; i++) {
                        activity.tabEntities[i] = entity.frameTabList.get(i);
                        // A null entry leaves null at that index in tabs and tabTitles.
                        if (activity.tabEntities[i] != null) {
                            activity.tabTitles[i] = activity.tabEntities[i].title;
                            TabTextFactory tabText = new TabTextFactory(activity.tabEntities[i].title);
                            tabText.setTextColor(activity.headerHelper.getTabTextColor());
                            tabs[i] = new BookStoreTab(tabText);
                            tabs[i].init();
                            tabs[i].setStyleData(StyleFormManager.replaceMarks(activity.tabEntities[i].href));
                        }
                    }
                    break;
                }
            }
        }
        if (activity.tabController != null) {
            // Listeners are attached before setTabs so they are in place when the new tabs are
            // installed.
            activity.tabController.setTabChangeListener(activity.pageListener);
            activity.tabController.setScrollListener(activity.scrollListener);
            activity.tabController.setTabs(tabs);
        }
        activity.tabController.initTabsOnce();
    }

    /**
     * Casts the selected tab's page content to a ListView; when the search box is collapsed but
     * the list sits exactly at the top (position 0, first child top 0), the first child is moved
     * up by headerHeight to match the collapsed header. Example: headerHeight 111 px puts the
     * child's top at -111.
     */
    static void restoreListPosition(BookStoreActivity activity) {
        if (activity.tabController != null) {
            ListView listView = (ListView) activity.tabController.getPageContent(activity.selectedTab);
            if (listView != null) {
                activity.currentListView = listView;
                View firstChild = listView.getChildAt(0);
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (firstChild != null && activity.searchHidden && firstVisiblePosition == 0
                        && firstChild.getTop() == 0) {
                    firstChild.setTop(-activity.headerHeight);
                }
            }
        }
    }

    /**
     * Snaps the header fully open or fully collapsed from the current offset. An offset in
     * [headerHeight/2, headerHeight) collapses it and smooth-scrolls the rest of the header away
     * in 100 ms; an offset in [0, headerHeight/2) opens it and jumps the list to position 0; an
     * offset at or above headerHeight, or negative, changes nothing. Example: headerHeight 111
     * gives a threshold of 55, so offset 70 collapses and scrolls 41 px, while offset 30 reopens.
     */
    public final void updateHeaderScroll() {
        int height = computeScrollOffset();
        tabController.getPageView(selectedTab);
        ListView listView = (ListView) tabController.getPageContent(selectedTab);
        if (height >= headerHeight / 2 && height < headerHeight) {
            tabBarParams.topMargin = 0;
            tabBarContainer.setLayoutParams(tabBarParams);
            searchFloat.setScaleX(0.1f);
            searchFloat.setScaleY(0.1f);
            searchFloat.setVisibility(View.GONE);
            searchHidden = true;
            scrolledToTop = true;
            listView.smoothScrollBy(headerHeight - height, 100);
        } else if (height < headerHeight / 2 && height >= 0) {
            tabBarParams.topMargin = headerHeight;
            tabBarContainer.setLayoutParams(tabBarParams);
            searchFloat.setScaleX(1f);
            searchFloat.setScaleY(1f);
            searchFloat.setVisibility(View.VISIBLE);
            searchHidden = false;
            listView.setSelection(0);
        }
    }

    public final void onScrollChanged(AbsListView view, int getFirstVisibleItem) {
        View getPage = currentHeaderView;
        view.getChildAt(0);
        // Runs only while a header view is set and the header has not been snapped collapsed.
        if (currentHeaderView != null && !scrolledToTop) {
                View page = tabController.getPageView(selectedTab);
                int height = computeScrollOffset();
                ThemeApplier.applyTheme(page, getTheme());
                // The margin tracks headerHeight minus the offset, clamped at 0, and the search
                // box is scaled by the same fraction, hidden below 0.3. Example: headerHeight 111
                // and offset 40 give margin 71 and scale about 0.64, visible; offset 90 gives
                // about 0.19, hidden.
                tabBarParams.topMargin = (headerHeight - height < 0) ? 0 : headerHeight - height;
                tabBarContainer.setLayoutParams(tabBarParams);
                DisplayUtil.getScreenHeight();
                if ((headerHeight - height) > 0) {
                    float scale = ((float) (headerHeight - height)) / (float) headerHeight;
                        if (scale < 0.3){
                            searchFloat.setVisibility(View.GONE);
                            searchHidden = true;
                        } else {
                            searchFloat.setVisibility(View.VISIBLE);
                            searchHidden = false;
                        }
                        searchFloat.setScaleX(scale);
                        searchFloat.setScaleY(scale);
                }
                // Within the first four positions a positive partial offset keeps the scaled state
                // set above, and an offset of 0 or less restores the full header; a later position
                // or an offset of at least headerHeight collapses it fully.
                if (getFirstVisibleItem <= 3 && height < headerHeight) {
                    if (height > 0) {
                        return;
                    }
                    tabBarParams.topMargin = headerHeight;
                    tabBarContainer.setLayoutParams(tabBarParams);
                    searchFloat.setScaleX(1f);
                    searchFloat.setScaleY(1f);
                    searchFloat.setVisibility(View.VISIBLE);
                } else {
                    tabBarParams.topMargin = 0;
                    searchHidden = true;
                    tabBarContainer.setLayoutParams(tabBarParams);
                    searchFloat.setScaleX(0.1f);
                    searchFloat.setScaleY(0.1f);
                    searchFloat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offset = sum of positive heights stored at keys 0..firstVisiblePosition-1 in tabStates, minus the top
     * stored at key firstVisiblePosition. Example: heights 100 and 50, firstVisiblePosition 2, top -30 gives 150 + 30 =
     * 180. A missing last entry uses a fresh ScrollInfo's top.
     */
    private int computeScrollOffset() {
        int height = 0;
        for (int i = 0; i < firstVisiblePosition; i++) {
            ScrollInfo info = (ScrollInfo) tabStates.get(i);
            // Missing entries and non-positive heights add nothing to the sum.
            if (info != null && info.height > 0) {
                height += info.height;
            }
        }
        ScrollInfo info = (ScrollInfo) tabStates.get(firstVisiblePosition);
        height -= ((info == null) ? new ScrollInfo(this) : info).top;
        return height;
    }

    /**
     * The view must sit in an AbsListView, since its params are cast to AbsListView.LayoutParams;
     * a null view is ignored.
     */
    public static void setViewHeight(View view, int height) {
        if (view != null) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    static void dispatchAction(BookStoreActivity activity, String url) {
        // Passes the url to NdActionDispatcher.searchBook with a listener bound to this activity.
        NdActionDispatcher.searchBook(url, new BookStoreActionListener(activity));
    }

    @Override
    public final void onStateChanged(boolean hasFriendNewMessage, boolean hasGroupNewMessage, boolean hasTribeJoined) {
        super.onStateChanged(hasFriendNewMessage, hasGroupNewMessage, hasTribeJoined);
        if (tabController != null) {
            tabController.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only outside ShuCheng and always returns false so the key is left
        // unhandled; menu is consumed.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Activity parent = BookStoreActivity.this.getParent();
            if (parent == null || !(parent instanceof ShuCheng)) {
                finish();
            }
            return false;
        case KeyEvent.KEYCODE_MENU:
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab controller state is written to the same Bundle and read back in
        // onRestoreInstanceState.
        if (tabController != null) {
            tabController.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (tabController != null) {
            tabController.restoreState(savedInstanceState);
        }
    }

    public View getIgnoredView() {
        // Searches rootLayout directly rather than going through the findViewById override.
        return (StyleViewPager) rootLayout.findViewById(R.id.viewPager);
    }

    /**
     * 刷新书城页面
     */
    public final void refreshPages() {
        tabController.initTabsOnce();
    }

    /**
     * 设置悬浮视图的显示
     */
    public final void setFloatingVisible(boolean b) {
        if (floatingView != null) {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            floatingView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void enterAnimation() {
        // Zero resource ids turn off the window transition, here on entry and in exitAnimation on
        // exit.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }

}
