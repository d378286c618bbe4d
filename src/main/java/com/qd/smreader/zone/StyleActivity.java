/*
 * Shows a server-described page whose address comes from the intent extra "code_visit_url",
 * rendered by a StyleLayout inside a SwipeRefreshLayout. onCreate reads the intent extras and
 * creates the form manager and data handler. initViews then binds the title bar and StyleLayout
 * and starts loading, either at once or after a 300 ms delay. Lifecycle callbacks save the list
 * position in onPause, restore or reload it in onNewIntent, and release everything in onDestroy,
 * with a shared destroyed flag guarded by the activity's monitor. updateTitleBar and
 * updateStickyHeader take scroll positions and fade the title bar, status-bar cover, icons and a
 * floating tab strip, while the show* methods add buttons described by loaded form data.
 */
package com.qd.smreader.zone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qd.smreader.zone.style.view.ViewBackgroundAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorUtils;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.util.viewconfig.StylePageViewConfig;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.search.SearchHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.FormGroup;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;
import com.qd.smreader.zone.style.view.StyleListView;
import com.qd.smreader.zone.style.view.StyleView;
import com.qd.smreader.zone.style.view.form.MockTabRprcoFormView;
import com.qd.smreader.zone.style.view.form.StyleMakeMoneyTopView;
import com.qd.smreader.zone.style.view.form.StyleSignMainPersonalView;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

@SuppressLint("ResourceAsColor")
public class StyleActivity extends BaseStyleActivity implements View.OnClickListener {

    /**
     * Page address that initViews passes to StyleLayout.loadUrl; when it is null or empty,
     * isSpecialUrl keeps its default false.
     */
    private String visitUrl;
    /**
     * True when the address contains "act=8001" or "detailurl"; only then do addStickyView and
     * updateStickyHeader act and the title bar start transparent.
     */
    boolean isSpecialUrl;
    StyleLayout styleLayout;
    SwipeRefreshLayout refreshLayout;
    StyleFormManager styleViewBuilder;
    private NdDataHandler dataPullover;
    View stickyView;
    /**
     * Snapshot taken in onPause and handed back to StyleLayout in onNewIntent when the page is not
     * refreshed.
     */
    StyleLayout.HistoryState historyState;
    private StyleLayoutCallback styleViewListener=new StyleFormDataListener(this);
    StyleClickListener styleClickListener = new com.qd.smreader.zone.StyleClickListener(this);

    private ScrollPositionListener scrollListener = new ListScrollListener(this);

    String title;
    TextView titleView;
    TextView backButton;
    TextView rightTitleView;
    Handler handler;
    /**
     * Set when message 2 may be queued on handler, so a back click can drop it.
     */
    boolean hasPendingMessage;
    /**
     * Written under the activity's monitor in onDestroy and read under it in initViews, so a
     * delayed initViews after destruction builds nothing.
     */
    private boolean destroyed;
    boolean fromUsergrade;
    /**
     * Latches to true once the first list row starts with a top-panel form; nothing here resets
     * it.
     */
    private boolean hasTopPanel;
    ColorView stateBarCover;
    ColorView lineView;
    //布局中的属性
    ViewGroup rootView;
    ColorRelativeLayout titleBar;

    private OnRefreshListener refreshListener = new RefreshListener(this);
    /**
     * Tab views of the sticky strip, paired by index with tabBackgrounds, which holds each tab's
     * original first-child background.
     */
    List<View> tabViews;
    List<Drawable> tabBackgrounds;
    /**
     * Together with isAnimating, gates updateStickyHeader: it only adjusts the header while one of
     * them is true.
     */
    boolean isDragging;
    boolean isAnimating;
    int scrollOffset;
    float downX;
    float downY;
    private DownloadAnimHelper ndActionManager = null;
    Activity activity;
    /**
     * When true, the back key dismisses the waiting indicator instead of closing the page.
     */
    boolean isWaitingShown = false;
    long lastTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ndActionManager=new DownloadAnimHelper(this);
        // This check runs before any view exists, so finishing here leaves onCreate with no layout
        // or loader set up.
        if (getIntent().getBooleanExtra("param_key_from_usergrade", false)) {
            //如果从我的等级访问，则如果没有登录的时候直接退出
            if (!SessionManager.isLoggedIn()) {
                finish();
                return;
            }
        }
        // Inside the book-store group, the layout is inflated detached and kept in rootView
        // instead of becoming the content view; findViewById is overridden to match.
        if (isInShuChengActivityGroup()) {
            rootView = (ViewGroup) View.inflate(this, R.layout.layout_book_detail, null);
        } else {
            setContentView(R.layout.layout_book_detail);
            rootView = (ViewGroup) findViewById(R.id.root_view_id);
        }

        destroyed = false;
        //初始化可视化区域
        styleViewBuilder = new StyleFormManager();
        dataPullover = new NdDataHandler();

        StyleFormManager.loadZoneConfigIfAbsent(dataPullover, null);
        visitUrl = getIntent().getStringExtra("code_visit_url");
        if (!TextUtils.isEmpty(visitUrl)) {
            // For example, a URL ending in "?act=8001&id=5" makes isSpecialUrl true.
            isSpecialUrl = visitUrl.contains("act=8001") || visitUrl.contains("detailurl");
        }
        title = getIntent().getStringExtra("param_key_title");
        fromUsergrade = getIntent().getBooleanExtra("param_key_from_usergrade", false);
        // With the start animation, views are not built here; message 0 goes to delayHandler 300
        // ms later.
        if (getIntent().getBooleanExtra("start_with_animation", false)) {
            //防止在开始动画的时候立刻有数据填充
            delayHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            initViews();
        }
        activity = this;
    }

    /**
     * Field initializers run during construction, so this handler exists before onCreate uses it
     * even though it is declared below.
     */
    Handler delayHandler = new StyleRefreshHandler(this);

    /**
     * 初始化列表
     */
    public final void initViews() {
        // Locks on the activity, the same monitor onDestroy uses to set destroyed, so the check
        // and the whole setup cannot interleave with teardown.
        synchronized (this) {
            if (!destroyed && rootView != null) {
                rootView.findViewById(R.id.back).setOnClickListener(this);
                titleView = (TextView) rootView.findViewById(R.id.style_title);
                titleView.setOnClickListener(new BackToTopClickListener(this));
                // setTitleText does nothing while titleView is null, so the title is applied only
                // here, right after titleView is found.
                setTitleText(title);
                titleBar = (ColorRelativeLayout) rootView.findViewById(R.id.titleBar);
                backButton = (TextView) titleBar.findViewById(R.id.back);
                rightTitleView = (TextView) titleBar.findViewById(R.id.top_right_view);

                stateBarCover = (ColorView) rootView.findViewById(R.id.stateBarCover);
                lineView=(ColorView) rootView.findViewById(R.id.line);
                // Colour 0 is fully transparent, so special pages begin with the header showing
                // through the bar and divider until scrolling fades them in.
                if(isSpecialUrl){
                    lineView.setBackgroundColor(0);
                    lineView.resetBackgroundColor();
                    titleBar.setBackgroundColor(0);
                    titleBar.resetBackgroundColor();
                }

                styleLayout = (StyleLayout) rootView.findViewById(R.id.style_content);
                styleLayout.setLoadListener(styleViewListener);
                styleLayout.setStyleViewBuilder(styleViewBuilder);
                styleLayout.setDataPullover(dataPullover);
                styleLayout.setFristStyleViewTopPandding(DisplayUtil.dpToPx(0.0f));
                styleLayout.setOnStyleClickListener(styleClickListener);
                styleLayout.loadUrl(visitUrl);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
                styleLayout.setSwipeRefreshLayout(refreshLayout);
                //重要，使用这个就可以保证可以刷新了
                refreshLayout.setOnRefreshListener(refreshListener);
                hasPendingMessage = false;

                // Created here rather than in onCreate, so onClick's removeMessages relies on
                // initViews having run; the back listener is also only set here.
                handler = new BackToTopHandler(this);

                styleLayout.setOnInterceptTouchListener(new TouchTrackListener(this));
                styleLayout.setInnerOnScrollistener(scrollListener);

                // Registers the list with SkinManager so theme changes reach it.
                SkinManager.getInstance().register(styleLayout);
            }
        }
    }

    @Override
    public View findViewById(int id) {
        // Inside the group, lookups go to the detached rootView; before rootView exists, or
        // outside the group, the normal window lookup is used.
        return isInShuChengActivityGroup() && rootView != null ? rootView.findViewById(id) : super.findViewById(id);
    }

    public ActionMessageHandler getNdActionHandler() {
        return ndActionManager.getActionHandler();
    }

    @Override
    public boolean onFlingExitExcute() {
        finish();
        return true;
    }

    @Override
    public void onSkinChanged(boolean isNightMode) {
        // Notifies listeners first, then lets SkinManager restyle everything under rootView with
        // the StylePageViewConfig settings.
        notifySkinChanged();
        SkinManager.getInstance().dispatchEvent(StylePageViewConfig.class, rootView);
    }

    @Override
    public final void onStateChanged(boolean isPausedInGroup, boolean isDestoryedInGroup, boolean isPausedOnHistoryGroup) {
        super.onStateChanged(isPausedInGroup, isDestoryedInGroup, isPausedOnHistoryGroup);
        if (styleLayout != null) {
            // Forwards the group lifecycle flags so StyleLayout decides whether to reload; it is
            // skipped if initViews has not run yet.
            styleLayout.reload(isDestoryedInGroup, isPausedOnHistoryGroup);
        }
    }

    @Override
    public final void onSignInChanged() {
        super.onSignInChanged();
        if (styleLayout != null) {
            styleLayout.notifyDataChanged();
        }
    }

    @Override
    protected void onResume() {
        // Any download animation is hidden before the base class resumes.
        ndActionManager.hideDownloadAnim();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //加载动画去掉
        ndActionManager.hideDownloadAnim();
        // Replaces the stored intent first, so the following getIntent reads the new extras.
        setIntent(intent);
        String code = getIntent().getStringExtra("code_visit_url");
        boolean isSessionChanged = checkSessionChanged();
        // A new address is loaded without cache; with no address, the page either refreshes or
        // returns to the position saved in onPause.
        if (!TextUtils.isEmpty(code)) {
            if (styleLayout != null) {
                styleLayout.loadUrlNoCache(code);
            }
        } else {
            if (shouldRefresh(isSessionChanged)) {
                refresh(isSessionChanged);
            } else if (styleLayout != null) {
                styleLayout.setHistoryState(historyState);
            }
        }
    }

    @Override
    public void finish() {
        // When another activity of the group is above this one, a grouped page removes itself and
        // switches to BookStoreActivity instead of finishing; every other case calls finish(true).
        if (!ActivityLauncher.isTopOfGroup(this)) { //如果其它功能的Activity在这个activity上层
            if (isInShuChengActivityGroup()) {
                ActivityLauncher.removeFromGroup(this);
                ActivityLauncher.switchTo(this, BookStoreActivity.class);
            } else {
                super.finish(true);
            }
        } else {
            super.finish(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (styleLayout != null) {
            // Captures the scroll state each time the page leaves the foreground, for onNewIntent
            // to restore.
            historyState = styleLayout.buildHistoryState();
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            destroyed = true;
        }
        if (styleLayout != null) {
            // Views are destroyed before their form views are recycled and the data handler
            // detached; the fields are then nulled so later callbacks see no manager.
            styleLayout.destroyStyleViews();
        }
        if (styleViewBuilder != null) {
            styleViewBuilder.recycleAllFormViews();
            styleViewBuilder = null;
        }
        if (dataPullover != null) {
            dataPullover.detach();
            dataPullover = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for request code 59768 is consumed here without reaching super.
        if (requestCode == 59768 && resultCode == RESULT_CANCELED) {

        } else if (requestCode == 3901 && resultCode == RESULT_OK) {
            // A successful result for 3901 is treated like being destroyed in the group and on the
            // history, which makes StyleLayout reload.
            onStateChanged(false, true, true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Positions the floating view against the header (isUp) or centres it on the title bar, then
     * scales the width of its children found by ids 100, 101, ... until a lookup fails.
     */
    private void layoutStickyView(View stickyView, View ontopView, boolean isUp) {
        ViewGroup vg = (ViewGroup) stickyView;
        ViewGroup.LayoutParams layoutParams = stickyView.getLayoutParams();
        float rate = 1.0f;
        // Centres the sticky view on the title bar: title top 0, sticky 160 px, title 100 px gives
        // topMargin 0 - (160 - 100) / 2 = -30.
        if (!isUp) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = (titleBar.getTop() - (stickyView.getMeasuredHeight() - titleBar.getMeasuredHeight()) / 2);
        } else {
            if (layoutParams instanceof FrameLayout.LayoutParams) {

                ((FrameLayout.LayoutParams) layoutParams).topMargin = ontopView.getBottom() - stickyView.getMeasuredHeight();
                // Pins the sticky view to the header's bottom edge, but once the header bottom is
                // less than half the height difference below the title bar, it falls back to the
                // centred position.
                if (ontopView.getBottom() - titleBar.getBottom() < (stickyView.getMeasuredHeight() - titleBar.getMeasuredHeight()) / 2) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = (titleBar.getTop() - (stickyView.getMeasuredHeight() - titleBar.getMeasuredHeight()) / 2);
                }
            }
            int top = ontopView.getBottom() < titleBar.getBottom() ? titleBar.getBottom() : ontopView.getBottom();
            // Reduces to (H - top) / (H - titleBottom), where top is the header bottom clamped to
            // titleBottom; H 600, titleBottom 100, header bottom 350 gives 250 / 500 = 0.5.
            rate = (float) ((ontopView.getMeasuredHeight() - titleBar.getBottom() - (top - titleBar.getBottom())) * 1.0 / ((ontopView.getMeasuredHeight() - titleBar.getBottom()) * 1.0));
        }

        stickyView.setLayoutParams(layoutParams);
        int id = 100;
        View view = null;
        List<View> viewList = new ArrayList<View>();
        // Collects children with consecutive ids starting at 100; a gap in the ids ends the scan.
        while ((view = vg.findViewById(id)) != null) {
            viewList.add(view);
            id++;
        }
        for (int i = 0; i < viewList.size(); i++) {
            View child = viewList.get(i);

            LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams) child.getLayoutParams());
            // Width is 40 dp times rate: 0 with the header fully shown, 40 dp once it reaches the
            // title bar, and always 40 dp in the centred case.
            p.width = (int) (DisplayUtil.dpToPx(40.0f) * rate);
            child.setLayoutParams(p);

        }

    }

    public final void updateTitleBar(int firstTop) {
        // Reads the first visible list row; the fade only runs when that row starts with a
        // StyleMakeMoneyTopView or StyleSignMainPersonalView form.
        View firstLayout = styleLayout.getListView().getChildAt(0);
        if (firstLayout != null && firstLayout instanceof StyleView) {
            StyleView firstStyle = (StyleView) firstLayout;
            if (firstStyle.getFormView(0) != null && firstStyle.getFormView(0) instanceof FormView) {
                FormView form = (FormView) firstStyle.getFormView(0);
                if (form instanceof StyleMakeMoneyTopView || form instanceof StyleSignMainPersonalView) {
                    hasTopPanel = true;
                }
            }
        }
        // A zero measured height means the row is not laid out yet, so nothing changes.
        if (firstLayout != null && firstLayout.getMeasuredHeight() != 0 && hasTopPanel) {
            // 头面板仍有部分可见时，标题栏透明度随滑动距离变化
            if (firstLayout.getMeasuredHeight() - firstLayout.getBottom() < firstLayout.getMeasuredHeight()
                    && firstTop <= 0) {
                // Fraction of the panel scrolled away times 255; height 600 and bottom 450 give
                // 150 / 600 * 255 = 63.
                int alpha = (int) ((float) (firstLayout.getMeasuredHeight() - firstLayout.getBottom()) / (float) firstLayout.getMeasuredHeight() * 255);
                setBackIcon(R.drawable.btn_topbar_back_selector);
                // At alpha 3 or less (bottom 595 of 600 gives 2) the bar and surroundings are
                // painted solid green instead of faded.
                if (alpha > 3) {
                    if (SettingManager.getInstance().isNightMode()) {
                        setTitleBarColor(R.color.white, alpha);
                        setBackIcon(R.drawable.btn_topbar_new_back_selector);
                        int titleTextColor = ColorUtils.resolveColor(getResources(), R.color.common_black, alpha);
                        titleView.setTextColor(titleTextColor);

                        lineView.setBackgroundColor(ColorUtils.resolveColor(getResources(), R.color.book_gray_color, alpha));
                    } else {
                        setTitleBarColor(R.color.common_background_dark, alpha);
                        setBackIcon(R.drawable.btn_topbar_back_selector);
                        lineView.setBackgroundColor(ColorUtils.resolveColor(getResources(), R.color.black_dark, alpha));
                    }
                } else {
                    titleBar.setBackgroundColor(getResources().getColor(R.color.common_green));
                    stateBarCover.setBackgroundColor(getResources().getColor(R.color.common_green));
                    lineView.setBackgroundColor(getResources().getColor(R.color.common_green));
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    rootView.setBackgroundColor(getResources().getColor(R.color.common_green));
                }
            } else {
                // Panel scrolled fully off, or firstTop positive: the bar is drawn fully opaque in
                // the day or night colours.
                if (SettingManager.getInstance().isNightMode()) {
                    setTitleBarColor(R.color.white, 255);
                    titleView.setTextColor(getResources().getColor(R.color.common_black));
                    setBackIcon(R.drawable.btn_topbar_new_back_selector);
                } else {
                    setTitleBarColor(R.color.common_background_dark, 255);
                    titleView.setTextColor(getResources().getColor(R.color.new_common_black_dark));
                    setBackIcon(R.drawable.btn_topbar_back_selector);
                }
            }
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public StyleLayout getStyleLayout() {
        return styleLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The first back press only hides the waiting indicator and clears the flag; the
                // next one finishes.
                if (isWaitingShown) {
                    hideWaiting();
                    handled = true;
                    isWaitingShown = false;
                    break;
                }
                finish();
                handled = true;
                break;
            }
        }
        // Keys not handled here, and every non-back key, go to the base class.
        return handled ? handled : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                // After finishing, removes the queued message 2 from handler so it is not handled
                // after the page is closed.
                if (hasPendingMessage) {
                    handler.removeMessages(2);
                    hasPendingMessage = false;
                }
                break;

            case R.id.search:
                SearchHelper.openSearch(this, null);
                break;
            default:
                break;
        }
    }

    /**
     * 设定标题文字
     */
    void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
            SkinManager.getInstance().applySkin(titleView, false);
        }
    }

    public final boolean isWaitingShown() {
        return isWaitingShown;
    }

    public final long getLastTime() {
        return lastTime;
    }

    public final void removeStickyView() {
        // Removing it twice is harmless because the field is nulled after the first removal.
        if (stickyView != null) {
            rootView.removeView(stickyView);
            stickyView = null;
        }
    }

    // 把列表提供的悬浮视图加到根布局上，并记下各个标签及其原背景
    void addStickyView() {
        // The floating view comes from StyleLayout and gets id 1001; non-special pages or a
        // missing float view leave stickyView null.
        if (isSpecialUrl && getStyleLayout().getFloatView() != null) {
            stickyView = getStyleLayout().getFloatView();
            stickyView.setId(1001);
            rootView.addView(stickyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            stickyView.setVisibility(View.VISIBLE);
            tabViews = new ArrayList<View>();
            tabBackgrounds = new ArrayList<Drawable>();
            int i = 0;
            while (true) {
                // Tabs are found by consecutive ids from 200; the first missing id ends the scan
                // and returns.
                View tab = stickyView.findViewById(i + 200);
                if (tab == null) {
                    return;
                }
                tabViews.add(tab);
                // Each tab's first child keeps its original background here, so applyTabAlpha can
                // restore it later.
                tabBackgrounds.add(((ViewGroup) tab).getChildAt(0).getBackground());
                i++;
            }
        }
    }

    void showInviteButton(NdStyleFormData data) {
        // For each entry with data, the bottom panel is shown and the list gets a 60 dp bottom
        // margin so the panel does not cover it; later entries overwrite the caption and click
        // target of earlier ones.
        FormGroup group = StyleHelper.findGroupByMockType(data, NdDataConst.MockType.INVITE_BOTTOM_BTN);
        if (group != null && group.formList != null && group.formList.size() > 0) {
            for (FormEntity entity : group.formList) {
                if (entity.dataItemList != null && entity.dataItemList.size() > 0) {
                    // The first data item is cast to StyleForm7; its empty caption keeps the
                    // layout's text and an empty href leaves the invite area without a click
                    // listener.
                    FormEntity.StyleForm7 form = (FormEntity.StyleForm7) entity.dataItemList.get(0);
                    ((LinearLayout) rootView.findViewById(R.id.panel_bottom)).setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) refreshLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(60.0f);
                    TextView buttonText = (TextView) rootView.findViewById(R.id.btntext);
                    if (!TextUtils.isEmpty(form.caption)) {
                        buttonText.setText(form.caption);
                    }
                    FrameLayout inviteLayout = (FrameLayout) rootView.findViewById(R.id.invite);
                    if (!TextUtils.isEmpty(form.href)) {
                        inviteLayout.setOnClickListener(new InviteFriendClickListener(this, form));
                    }
                }
            }
        }
    }

    void showShareButton(NdStyleFormData data) {
        // The share button is made visible for any entry with data, but is clickable only when
        // shareUrl is non-empty.
        FormGroup group = StyleHelper.findGroupByStyle(data, NdDataConst.FormStyle.BOOK_END_SHOW);
        if (group != null && group.formList != null && group.formList.size() > 0) {
            for (FormEntity entity : group.formList) {
                if (entity.dataItemList != null && entity.dataItemList.size() > 0) {
                    FormEntity.StyleForm41 form = (FormEntity.StyleForm41) entity.dataItemList.get(0);
                    ImageButton shareButton = (ImageButton) rootView.findViewById(R.id.share_btn);
                    shareButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(form.shareUrl)) {
                        shareButton.setOnClickListener(new StyleShareClickListener(this, form));
                    }
                }
            }
        }
    }

    // 只取第一个带数据的标题栏导航项
    void showTitleBarNav(NdStyleFormData data) {
        FormGroup group = StyleHelper.findGroupByStyle(data, NdDataConst.FormStyle.TITLEBAR_NAV);
        if (group != null && group.formList != null && group.formList.size() > 0) {
            for (FormEntity entity : group.formList) {
                if (entity.dataItemList != null && entity.dataItemList.size() > 0) {
                    FormEntity.StyleForm38 form = (FormEntity.StyleForm38) entity.dataItemList.get(0);
                    TextView navView = (TextView) rootView.findViewById(R.id.top_right_view);
                    if (!TextUtils.isEmpty(form.title)) {
                        navView.setText(form.title);
                        navView.setTextColor(activity.getResources().getColor(R.color.new_common_black));
                        navView.setTextSize(13.0f);
                        navView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(form.img)) {
                        // The image goes through ViewBackgroundAware, so it lands as the nav
                        // view's background rather than its content.
                        ImageLoader.getInstance().displayImage(form.img, new ViewBackgroundAware(navView), DisplayUtil.getDisplayOptions(0));
                    }
                    if (!TextUtils.isEmpty(form.href)) {
                        navView.setOnClickListener(new TitleBarFormClickListener(this, form, navView));
                    }
                    return;
                }
            }
        }
    }

    void resetShareIcon() {
        // Restores the white share icon used while the header is still mostly visible.
        setShareIcon(R.drawable.btn_share_selector_n_white_s_black);
    }

    // 实现透明效果
    @SuppressLint("NewApi")
    private void applyTabAlpha(List<View> views, boolean enable, int alpha) {
        // Index i advances for every entry, including skipped ones, so it stays aligned with
        // tabBackgrounds.
        int i = 0;
        for (View view : views) {
            // Null views and views tagged Integer 1 are left untouched.
            if (view == null || ((Integer) view.getTag()).intValue() == 1) {
                ;
            } else {
                Drawable selectBg = null;
                if (enable) {
                    ((MockTabRprcoFormView) view).setCaptionTextColor(getResources().getColor(R.color.common_green));
                    selectBg = getResources().getDrawable(R.drawable.adg_btn_mock_14_bg_white_selector);
                } else {
                    ((MockTabRprcoFormView) view).setCaptionTextColor(getResources().getColor(R.color.white));
                    selectBg = tabBackgrounds.get(i);
                }
                if (selectBg != null) {
                    // The alpha is set on the drawable itself, so stored backgrounds keep that
                    // alpha for later uses.
                    selectBg.setAlpha(alpha);
                    ((ViewGroup) view).getChildAt(0).setBackgroundDrawable(selectBg);
                }
            }
            i++;
        }
    }

    // 实现透明效果
    public final void setTitleBarColor(int resId, int alpha) {
        // The bar takes the resolved colour with the given alpha (0 transparent to 255 opaque).
        titleBar.setBackgroundColor(ColorUtils.resolveColor(getResources(), resId, alpha));
        // The status-bar cover uses a drawable at night and the dark background colour by day,
        // faded by the same alpha so both parts of the top match.
        int statebgid=SettingManager.getInstance().isNightMode()?R.drawable.statebar_background:R.color.common_background_dark;
        Drawable bg=getResources().getDrawable(statebgid);
        bg.setAlpha(alpha);
        stateBarCover.setBackgroundDrawable(bg);
    }

    void setBackIcon(int resId) {
        TextView backView = (TextView) titleBar.findViewById(R.id.back);
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum size is set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
    }

    final void setShareIcon(int resId) {
        TextView backView = (TextView) titleBar.findViewById(R.id.top_right_view);
        Drawable drawable = getResources().getDrawable(resId);
        // The icon is set as the background of the top-right view, replacing any background set by
        // showTitleBarNav.
        backView.setBackgroundDrawable(drawable);
    }

    // 随列表滑动调整标题栏、悬浮视图和标签的透明度
    void updateStickyHeader(int firstVisibleItem) {
        // Only special pages react; colours default to night values and switch to day values
        // below.
        if (isSpecialUrl) {
            StyleListView listView = styleLayout.getListView();
            // Takes the first list child after the header views as the header.
            View header = listView.getChildAt(listView.getHeaderViewsCount());
            boolean isMoving = isAnimating || isDragging;
            int titleColor = R.color.white;
            int lineColor = R.color.book_gray_color;
            if (!settingContent.isNightMode()) {
                titleColor = R.color.common_background_dark;
                lineColor = R.color.black_dark;
            }
            // Runs only while dragging or animating, with a laid-out header and an attached sticky
            // view.
            if (isSpecialUrl && stickyView != null && header != null && isMoving && header.getMeasuredHeight() != 0) {
                // Header row scrolled out of view: everything becomes fully opaque, tabs switch to
                // the white style, and the sticky view is centred on the title bar.
                if (firstVisibleItem != 0) {
                    backButton.setAlpha(1.0f);
                    rightTitleView.setAlpha(1.0f);
                    applyTabAlpha(tabViews, true, 255);
                    setTitleBarColor(titleColor, 255);
                    lineView.setBackgroundColor(ColorUtils.resolveColor(getResources(), lineColor, 255));
                    layoutStickyView(stickyView, header, false);
                } else {
                    // Back at the top, any running animation is considered finished.
                    if (isAnimating) {
                        isAnimating = false;
                    }
                    layoutStickyView(stickyView, header, true);
                    // Same scrolled-away fraction as updateTitleBar; height 600 and bottom 450
                    // give 63. Values outside 0..255 (header bottom off the measured range) skip
                    // all fading.
                    int alpha = (int) ((header.getMeasuredHeight() - header.getBottom()) * 1.0
                            / header.getMeasuredHeight() * 255.0);
                    if (alpha >= 0 && alpha <= 255) {
                        float half = (float) (header.getMeasuredHeight() / 2.0);
                        int titleBottom = titleBar.getBottom();
                        // Icons fade out toward the header's midpoint and back in past it: half
                        // 300 and bottom 150 or 450 both give 0.5; below the midpoint at night,
                        // the dark icons are shown.
                        if (half > header.getBottom()) {
                            if (settingContent.isNightMode()) {
                                setBackIcon(R.drawable.btn_topbar_new_back_selector);
                                setShareIcon(R.drawable.btn_share_selector_n_black_s_white);
                            }
                            float iconAlpha = (half - header.getBottom()) / half;
                            backButton.setAlpha(iconAlpha);
                            rightTitleView.setAlpha(iconAlpha);
                        } else {
                            setBackIcon(R.drawable.btn_topbar_back_selector);
                            setShareIcon(R.drawable.btn_share_selector_n_white_s_black);
                            float iconAlpha = (header.getBottom() - half) / half;
                            backButton.setAlpha(iconAlpha);
                            rightTitleView.setAlpha(iconAlpha);
                        }
                        // Example with header 600, sticky 160, 15 dp = 45 px and titleBottom 100:
                        // stickyRange = 600 - 160 + 45 - 100 = 385, headerRange = 215. The test
                        // below is then true exactly when the header bottom is under 215.
                        int stickyRange = header.getMeasuredHeight() - stickyView.getMeasuredHeight()
                                + DisplayUtil.dpToPx(15.0f) - titleBottom;
                        int headerRange = header.getMeasuredHeight() - stickyRange;
                        if (titleBottom > header.getBottom()
                                - (stickyView.getMeasuredHeight() - DisplayUtil.dpToPxInt(15.0f))) {
                            float rate = (float) ((headerRange - header.getBottom()) / (headerRange * 1.0));
                            // Simplifies to (1 - bottom / (2 * headerRange)) * 255; bottom 115
                            // gives (1 - 115 / 430) * 255 = 186, falling from 255 at bottom 0 to
                            // 127 at headerRange.
                            int tabAlpha = (int) ((headerRange - header.getBottom() + (1.0f - rate) * headerRange / 2.0f) / headerRange * 255.0);
                            applyTabAlpha(tabViews, true, tabAlpha);
                        } else if (titleBottom <= header.getBottom()
                                - (stickyView.getMeasuredHeight() - DisplayUtil.dpToPxInt(15.0f))) {
                            float rate = (float) ((header.getBottom() - headerRange) / (stickyRange * 1.0));
                            // Simplifies to ((bottom - headerRange) + stickyRange) / (2 *
                            // stickyRange) * 255; it rises from 127 at headerRange to 255 at
                            // bottom 600, with the original tab backgrounds.
                            int tabAlpha = (int) ((header.getBottom() - headerRange + (1.0f - rate) * stickyRange / 2.0f) / stickyRange * 255.0);
                            applyTabAlpha(tabViews, false, tabAlpha);
                        }
                        // The bar and divider use the same scroll fraction alpha computed above.
                        setTitleBarColor(titleColor, alpha);
                        lineView.setBackgroundColor(ColorUtils.resolveColor(getResources(), lineColor, alpha));
                    }
                }
            }
        }
    }
}
