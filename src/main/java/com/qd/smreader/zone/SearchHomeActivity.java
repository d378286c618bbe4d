/*
 * Search landing page whose body is a StyleLayout loaded from the "code_visit_url" extra, with a
 * hint box above it that opens search. It either sets its own content view or, inside the ShuCheng
 * activity group, inflates the layout into rootView and redirects findViewById there. When started
 * with animation, onCreate posts message 0 to refreshHandler after 300 ms instead of calling
 * initStyleLayout directly. The destroyed flag is guarded by the activity's monitor, so
 * initStyleLayout and onDestroy cannot interleave. Finishing inside the group with no history
 * switches to BookStoreActivity instead of closing.
 */
package com.qd.smreader.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.util.viewconfig.StylePageViewConfig;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.search.SearchHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

public class SearchHomeActivity extends BaseStyleActivity implements View.OnClickListener {

    String title;
    /**
     * True when opened from the user-grade entry, which requires a logged-in session.
     */
    boolean fromUsergrade;
    boolean animationDone = false;
    StyleFormManager formManager;
    long startTime = 0;
    private String visitUrl;
    private ViewGroup rootView;
    private DownloadAnimHelper actionHelper = null;
    StyleLayout styleLayout;
    /**
     * Read and written only while holding this activity's monitor.
     */
    private boolean destroyed;
    /**
     * Snapshot of the style layout, taken on every pause.
     */
    StyleLayout.HistoryState historyState;
    TextView keywordView;
    private NdDataHandler dataHandler;
    /**
     * Built with this activity; it receives the delayed message 0 that onCreate posts.
     */
    Handler refreshHandler = new SearchHomeRefreshHandler(this);

    private StyleLayoutCallback layoutCallback = new SearchHomeStyleListener(this);
    private StyleClickListener styleClickListener = new SearchHomeStyleClickListener(this);

    final void markAnimationDone() {
        animationDone = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the login check, so getNdActionHandler works even when the activity
        // finishes at once.
        actionHelper = new DownloadAnimHelper(this);
        // Finishing here, before any views are set up, leaves rootView null, so a later
        // initStyleLayout returns early.
        if (getIntent().getBooleanExtra("param_key_from_usergrade", false) && !SessionManager.isLoggedIn()) {
            finish();
            return;
        }

        boolean isInShuChengActivityGroup = isInShuChengActivityGroup();
        // Inside the group the layout is only inflated, not set as the content view; the host is
        // given rootView through getRootView.
        if (isInShuChengActivityGroup) {
            rootView = (ViewGroup) View.inflate(this, R.layout.layout_search_home, null);
        } else {
            setContentView(R.layout.layout_search_home);
            rootView = (ViewGroup) findViewById(R.id.root_view_id);
        }

        setViewTopColorChange();
        // In group mode this lookup already goes through rootView, because the findViewById
        // override below applies once rootView is set.
        setImmerseLayout(findViewById(R.id.root_view_id));
        destroyed = false;

        this.formManager = new StyleFormManager();
        this.dataHandler = new NdDataHandler();
        // Shares the same data handler that onDestroy detaches.
        StyleFormManager.loadZoneConfigIfAbsent(this.dataHandler, null);

        visitUrl = getIntent().getStringExtra("code_visit_url");
        title = getIntent().getStringExtra("param_key_title");

        fromUsergrade = getIntent().getBooleanExtra("param_key_from_usergrade", false);
        if (getIntent().getBooleanExtra("start_with_animation", false)) {
            // 带动画启动时延后加载style
            refreshHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            initStyleLayout();
        }
    }

    /**
     * Synchronised with onDestroy; it returns early once destroyed or when the layout was never
     * created.
     */
    public final void initStyleLayout() {
        synchronized (SearchHomeActivity.this) {
            if (destroyed || null == rootView) {
                return;
            }
            // 搜索
            View titleView = findViewById(R.id.layout_search_hint);
            ((TextView) titleView.findViewById(R.id.hint_text)).setHintText(R.string.hite_search);
            // This one device model gets a different hint string.
            if ("GT-I9200".equalsIgnoreCase(Build.MODEL)) {
                ((TextView) titleView.findViewById(R.id.hint_text)).setHintText(R.string.hite_search_specify);
            }
            titleView.findViewById(R.id.hint_text).setOnClickListener(new SearchBoxClickListener(this));

            // 正文内容
            this.styleLayout = (StyleLayout) rootView.findViewById(R.id.style_content);
            this.styleLayout.setLoadListener(layoutCallback);
            this.styleLayout.setStyleViewBuilder(formManager);
            // The listener, view builder and data puller are set before loadUrl, so the first load
            // can use them.
            this.styleLayout.setDataPullover(this.dataHandler);
            this.styleLayout.setFristStyleViewTopPandding(DisplayUtil.dipToPx(0.0F));
            // 设置样式点击监听
            this.styleLayout.setOnStyleClickListener(styleClickListener);
            this.styleLayout.loadUrl(visitUrl);

            SkinManager.getInstance().applySkin(styleLayout);
        }
    }

    @Override
    public View findViewById(int id) {
        // In group mode, lookups search the inflated rootView rather than the window; while
        // rootView is still null they fall back to the window.
        return isInShuChengActivityGroup() && null != rootView ? rootView.findViewById(id) : super.findViewById(id);
    }

    public ActionMessageHandler getNdActionHandler() {
        return actionHelper.getActionHandler();
    }

    @Override
    public boolean onFlingExitExcute() {
        finish();
        return true;
    }

    @Override
    public void onSkinChanged(boolean isNight) {
        notifySkinChanged();
        SkinManager.getInstance().notifySkin(StylePageViewConfig.class, rootView);
    }

    @Override
    public final void onStateChanged(boolean isLogin, boolean isVip, boolean isSubs) {
        super.onStateChanged(isLogin, isVip, isSubs);
        if (styleLayout != null) {
            // Reloads the content so it matches the new VIP and subscription flags.
            styleLayout.reload(isVip, isSubs);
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
        actionHelper.hideDownloadAnim();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        // Inside the group with an empty launch history, the page switches to the book store and
        // clears history instead of closing.
        if (!ActivityLauncher.hasHistory(this) && isInShuChengActivityGroup()) {
            ActivityLauncher.clearHistory(this);
            ActivityLauncher.switchTo(SearchHomeActivity.this, BookStoreActivity.class);
        } else {
            super.finish(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != styleLayout) {
            // Captured on pause so the layout's position can be kept.
            historyState = styleLayout.buildHistoryState();
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (SearchHomeActivity.this) {
            // Set under the lock before teardown, so an initStyleLayout call either finishes first
            // or sees the flag and returns.
            destroyed = true;
        }
        if (null != styleLayout) {
            styleLayout.destroyStyleViews();
        }
        if (null != formManager) {
            formManager.recycleAllFormViews();
            // Recycles the form views after the style views are destroyed, then drops the manager.
            formManager = null;
        }
        if (this.dataHandler != null) {
            this.dataHandler.detach();
            this.dataHandler = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for request 59768 is swallowed and never reaches the base class.
        if (requestCode == 59768 && resultCode == Activity.RESULT_CANCELED) {
            // 该请求被取消时不交给父类处理
        } else {
            super.onActivityResult(requestCode, resultCode, data);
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
        boolean isCatched = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 父activity为书城时不处理
                Activity parent = getParent();
                // Under a ShuCheng parent, back is not handled here and the method returns false.
                if (parent != null && parent instanceof ShuCheng) {
                    break;
                }
                // Otherwise the page finishes and execution falls through to the base handler; the
                // method returns true only if the base consumes the key.
                finish();
                // 继续交给父类处理
            default:
                if (super.onKeyDown(keyCode, event)) {
                    isCatched = true;
                }
                break;
        }
        return isCatched;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                SearchHelper.openSearch(this, null);
                break;
        }
    }

    // 显示关键字
    final void showKeyword(String text) {
        // Does nothing for empty text or while keywordView is unset.
        if (keywordView != null && !TextUtils.isEmpty(text)) {
            keywordView.setText(text);
            SkinManager.getInstance().applyTextSkin(keywordView, false);
        }
    }

    final void handleAction(String action) {
        // Hands the action to the dispatcher with a listener bound to this activity.
        NdActionDispatcher.searchBook(action, new SearchHomeKeywordListener(this));
    }
}
