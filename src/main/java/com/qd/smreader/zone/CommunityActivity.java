/*
 * Shows a community page built from style forms loaded from the url carried in the launching
 * intent, with a title and a chat message reminder. onCreate may finish at once when opened from
 * the user grade page without a login; otherwise it builds the root view and either calls
 * loadContent directly or, when asked to animate, posts message 0 to delayHandler after 300 ms.
 * loadContent wires the StyleLayout to this activity's StyleFormManager, NdDataHandler and
 * listeners; it shares a lock and the contentDestroyed flag with onDestroy, so a load arriving
 * after destruction returns without touching views. Pause stores the layout's history state, and
 * finish keeps the ShuCheng group on a page by switching to the book store.
 */
package com.qd.smreader.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.MessageReminderView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.util.viewconfig.StylePageViewConfig;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.search.SearchHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleLayout;

public class CommunityActivity extends BaseStyleActivity implements View.OnClickListener {
    private ViewGroup rootView;
    private com.qd.smreader.zone.style.view.StyleClickListener styleClickListener = new CommunityStyleClickListener(this);
    private NdDataHandler dataCache;
    StyleFormManager styleBuilder;
    StyleLayout styleLayout;
    private TextView titleView;
    private MessageReminderView reminderView;
    private String visitUrl;
    /**
     * Replaced with a fresh snapshot from the style layout on every pause.
     */
    StyleLayout.HistoryState historyState;
    private boolean contentDestroyed;
    String pageTitle;
    private DownloadAnimHelper actionHandler = null;
    /**
     * Set only through markRefreshPending.
     */
    boolean pendingRefresh = false;
    long startTime = 0;
    boolean fromUserGrade;
    Handler delayHandler = new CommunityHandler(this);
    private com.qd.smreader.zone.style.view.StyleLayoutCallback pullListener = new CommunityFormListener(this);

    static void markRefreshPending(CommunityActivity activity) {
        activity.pendingRefresh = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isFromUserGrade = intent.getBooleanExtra("param_key_from_usergrade", false);
        actionHandler = new DownloadAnimHelper(this);
        // 判断是否登录
        if (isFromUserGrade && !SessionManager.isLoggedIn()) {
            // Returning right after finish leaves rootView null, so a later loadContent call
            // returns without work.
            finish();
            return;
        }

        // Same hosting rule as the book store: inflate only inside the ShuCheng group, otherwise
        // set the layout as content.
        if (isInShuChengActivityGroup()) {
            rootView = (ViewGroup) View.inflate(this, R.layout.layout_community, null);
        } else {
            setContentView(R.layout.layout_community);
            rootView = (ViewGroup) findViewById(R.id.root_view_id);
        }
        setViewTopColorChange();
        setImmerseLayout(findViewById(R.id.root_view_id));

        contentDestroyed = false;
        styleBuilder = new StyleFormManager();
        dataCache = new NdDataHandler();
        StyleFormManager.loadZoneConfigIfAbsent(dataCache, null);

        Intent i = getIntent();
        visitUrl = i.getStringExtra("code_visit_url");
        pageTitle = i.getStringExtra("param_key_title");
        fromUserGrade = i.getBooleanExtra("param_key_from_usergrade", false);

        boolean animation = i.getBooleanExtra("start_with_animation", false);
        // With start_with_animation the load is deferred by posting message 0 to delayHandler
        // after 300 ms.
        if (animation) {
            delayHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            loadContent();
        }
    }

    /**
     * 加载社区内容.
     */
    public final void loadContent() {
        // The destroyed check and the view wiring happen under the same lock that onDestroy takes
        // to set contentDestroyed, so they cannot interleave.
        synchronized (this) {
            if (contentDestroyed || rootView == null) {
                return;
            }
            titleView = (TextView) rootView.findViewById(R.id.style_title);
            this.setTitle(pageTitle);

            reminderView = (MessageReminderView) findViewById(R.id.messageReminder);
            reminderView.setOnClickListener(this);
            styleLayout = (StyleLayout) rootView.findViewById(R.id.style_content);
            styleLayout.setLoadListener(pullListener);
            styleLayout.setStyleViewBuilder(styleBuilder);
            styleLayout.setDataPullover(dataCache);
            styleLayout.setFristStyleViewTopPandding(DisplayUtil.dipToPx(0));
            styleLayout.setOnStyleClickListener(styleClickListener);
            styleLayout.loadUrl(visitUrl);
            SkinManager.getInstance().addSkinView(styleLayout);
            refreshReminder();
        }
    }

    @Override
    public View findViewById(int id) {
        if (isInShuChengActivityGroup() && rootView != null) {
            return rootView.findViewById(id);
        }
        return super.findViewById(id);
    }

    public com.qd.smreader.zone.ndaction.ActionMessageHandler getNdActionHandler() {
        // Delegates to the DownloadAnimHelper created in onCreate.
        return actionHandler.getActionHandler();
    }

    @Override
    public boolean onFlingExitExcute() {
        finish();
        return true;
    }

    @Override
    public void onSkinChanged(boolean changeTextSize) {
        notifySkinChanged();
        SkinManager.getInstance().applySkin(StylePageViewConfig.class, rootView);
    }

    @Override
    public final void onStateChanged(boolean hasFriendNewMessage, boolean hasGroupNewMessage, boolean hasTribeJoined) {
        super.onStateChanged(hasFriendNewMessage, hasGroupNewMessage, hasTribeJoined);
        if (styleLayout != null) {
            styleLayout.reload(hasGroupNewMessage, hasTribeJoined);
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
        actionHandler.hideDownloadAnim();
        super.onResume();
        SocketClient.getInstance().sendHeartbeat();
        refreshReminder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        if (!ActivityLauncher.hasHistory(this) && isInShuChengActivityGroup()) {
            ActivityLauncher.popCurrent(this);
            ActivityLauncher.startInGroup(this, BookStoreActivity.class);
        } else {
            super.finish(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (styleLayout != null) {
            // Captures the layout's history state on each pause.
            historyState = styleLayout.buildHistoryState();
        }
    }

    @Override
    protected void onDestroy() {
        // Set under the lock that loadContent holds, so a deferred load started afterwards sees it
        // and returns.
        synchronized (this) {
            contentDestroyed = true;
        }
        if (styleLayout != null) {
            styleLayout.destroyStyleViews();
        }
        if (styleBuilder != null) {
            styleBuilder.recycleAllFormViews();
            styleBuilder = null;
        }
        if (dataCache != null) {
            dataCache.detach();
            dataCache = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled 59768 result is kept from super.
        if (requestCode == 59768 && resultCode == RESULT_CANCELED) {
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
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Activity parent = CommunityActivity.this.getParent();
            if (parent != null && parent instanceof ShuCheng) {
                return false;
            }
            finish();
            // 关闭后仍交由父类处理
        default:
            if (super.onKeyDown(keyCode, event)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A reminder click records a statistics event, clears the hint, starts the login check
        // with a callback, and then zeroes the message count.
        switch (view.getId()) {
        case R.id.messageReminder:
            StatisticsHelper.onEvent(this, 80000, "聊天入口_社区右上角");
            reminderView.dismissHint();
            LoginGate.getInstance().checkLogin(this, new CommunityLoginCallback(this));
            reminderView.setMessageCount(0, false);
            break;
        case R.id.search:
            SearchHelper.openSearch(this, null);
            break;
        }
    }

    static void showTitle(CommunityActivity activity, String title) {
        activity.setTitle(title);
    }

    private void setTitle(String title) {
        // A null or empty title, or a missing title view, leaves the title unchanged; otherwise
        // the text is set and the text skin reapplied.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            SkinManager.getInstance().applyTextSkin(titleView, false);
        }
    }

    public final void refreshReminder() {
        // Does nothing before loadContent has found the reminder view.
        if (reminderView != null) {
            reminderView.refresh();
        }
    }

}
