/*
 * Hosts a side panel that fills its container with one of two embedded views: with a non-empty
 * bookID extra it loads a server-styled layout for that book, otherwise it shows the
 * guess-you-like recommendation page. Each view is built on first use and reused afterwards.
 * Lifecycle, skin, network, orientation and sign-in events are passed on to whichever view exists.
 * onDestroy releases the page, layout, view builder and data handler and nulls them, so the null
 * checks in the other callbacks skip them. A waiting flag lets the back key dismiss a waiting
 * indicator before ordinary back handling.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.page.BasePage;
import com.qd.smreader.page.PageFactory;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.BaseStyleActivity;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

public class SidebarActivity extends BaseStyleActivity {

    /**
     * 内嵌页面的容器
     */
    private ViewGroup container;

    /**
     * 根布局
     */
    ViewGroup rootView;

    /**
     * 猜你喜欢辅助页面
     */
    private BasePage guessLikeHelper;

    /**
     * 样式版面对象
     */
    private StyleLayout styleLayout;

    /**
     * Title shown above the embedded view; if the layout has no such view it stays null and
     * setTitle does nothing.
     */
    private TextView titleView;

    /**
     * 样式版面视图构造器
     */
    private StyleFormManager styleViewBuilder;

    /**
     * 网络数据加载器
     */
    private NdDataHandler dataPullover;

    /**
     * 返回按钮点击监听
     */
    private View.OnClickListener backClickListener = new SidebarClickListener(this);

    /**
     * 样式版面点击监听
     */
    private StyleClickListener styleClickListener = new SidebarStyleClickListener(this);

    /**
     * 样式版面数据加载监听
     */
    private StyleLayoutCallback styleViewListener = new SidebarFormCallback(this);

    /**
     * Only the bookID extra picks the branch: a non-empty ID loads the styled layout with resType,
     * which defaults to 5 when that extra is absent, and a missing or empty ID falls back to the
     * guess-you-like page.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_sidebar);

        // Both loaders return early when the container is null, so it must be looked up before
        // either of them runs.
        this.container = (ViewGroup) this.findViewById(R.id.container);
        this.rootView = (ViewGroup) this.findViewById(R.id.root_view_id);

        this.findViewById(R.id.back).setOnClickListener(this.backClickListener);

        this.titleView = (TextView) this.findViewById(R.id.style_title);

        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("bookID"))) {
            final String bookID = this.getIntent().getStringExtra("bookID");
            if (!TextUtils.isEmpty(bookID)) {
                final String bookName = this.getIntent().getStringExtra("bookName");
                final int resType = this.getIntent().getIntExtra("resType", 5);
                this.loadStyleBook(bookID, resType);
            } else {
                final String bookPath = this.getIntent().getStringExtra("path");
                final String chapters = this.getIntent().getStringExtra("chapters");
                final String summary = this.getIntent().getStringExtra("summary");
                new AppraiseBookTask(this, bookPath, chapters, summary).execute();
            }
        } else {
            this.showGuessYouLike();
        }
    }

    /**
     * Closes the screen on a fling exit and returns true to report the gesture as handled.
     */
    @Override
    public boolean onFlingExitExcute() {
        this.finish(true);
        return true;
    }

    /**
     * 请求样式版面
     *
     * @param bookID 书籍ID
     */
    final void loadStyleBook(final String bookID, final int resType) {

        // Without a container there is nowhere to attach the layout, so nothing is loaded.
        if (this.container == null) {
            return;
        }

        // Only the first call builds the layout and wires in its builder, data handler and
        // listeners. Later calls reuse it and just load a new URL, so loading another book does
        // not stack layouts in the container.
        if (this.styleLayout == null) {
            this.styleViewBuilder = new StyleFormManager();
            this.dataPullover = new NdDataHandler();
            // Asks StyleFormManager to load the zone configuration through this same data handler
            // when it is not yet present.
            StyleFormManager.loadZoneConfigIfAbsent(this.dataPullover, null);
            this.styleLayout = new StyleLayout(this);
            this.styleLayout.setStyleViewBuilder(this.styleViewBuilder);
            this.styleLayout.setLoadListener(this.styleViewListener);
            this.styleLayout.setDataPullover(this.dataPullover);
            this.styleLayout.setOnStyleClickListener(this.styleClickListener);

            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.container.addView(this.styleLayout, params);
        }

        // The URL is built from the resource type and the book ID, for example the default type 5
        // with the intent's bookID.
        final String url =
                DisplayUtil.buildResourceUrl(resType, bookID);
        this.styleLayout.loadUrl(url);

    }

    /**
     * 显示猜你喜欢页面
     */
    final void showGuessYouLike() {
        if (this.container == null) {
            return;
        }

        // The first call builds the page into the container from the intent extras; later calls
        // only show the existing page again.
        if (this.guessLikeHelper == null) {
            this.guessLikeHelper =
                    PageFactory.createWithContainer(RecommendSignPage.class, this, this.getIntent().getExtras(), this.container);
        } else {
            this.guessLikeHelper.show();
        }

        // The title is set on every call, whether the page was just created or shown again.
        this.setTitle(this.getString(R.string.label_guessyoulike));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The recommendation page gets the result first; the base class handles it only when the
        // page is absent or returns false.
        if (this.guessLikeHelper != null &&
                this.guessLikeHelper.onActivityResult(requestCode, resultCode, data)) {
            // 已处理
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSkinChanged(final boolean dayOrNight) {
        super.onSkinChanged(dayOrNight);
        // The day/night flag from the skin change is passed to the page's onVisibilityChanged.
        if (this.guessLikeHelper != null) {
            this.guessLikeHelper.onVisibilityChanged(dayOrNight);
        }
    }

    @Override
    public final void onStateChanged(final boolean isBackground, final boolean hasNetwork, final boolean isLandscape) {
        super.onStateChanged(isBackground, hasNetwork, isLandscape);
        // The styled layout reloads with the new network and orientation flags; the background
        // flag goes only to super.
        if (this.styleLayout != null) {
            this.styleLayout.reload(hasNetwork, isLandscape);
        }
    }

    @Override
    public final void onSignInChanged() {
        super.onSignInChanged();
        if (this.styleLayout != null) {
            this.styleLayout.notifyDataChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.styleLayout != null) {
            this.styleLayout.pauseStyleViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.styleLayout != null) {
            this.styleLayout.resumeStyleViews();
        }
    }

    /**
     * Releases the embedded page, layout, view builder and data handler before super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        if (this.guessLikeHelper != null) {
            this.guessLikeHelper.onStop();
            this.guessLikeHelper = null;
        }

        if (this.styleLayout != null) {
            this.styleLayout.destroyStyleViews();
            this.styleLayout = null;
        }

        if (this.styleViewBuilder != null) {
            this.styleViewBuilder.recycleAllFormViews();
            this.styleViewBuilder = null;
        }

        if (this.dataPullover != null) {
            this.dataPullover.detach();
            this.dataPullover = null;
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The page is destroyed as soon as the activity finishes. Because the reference is kept,
        // onDestroy still calls its onStop afterwards and only then drops it.
        if (this.guessLikeHelper != null) {
            this.guessLikeHelper.onDestroy();
        }
    }

    @Override
    protected void enterAnimation() {
        super.enterAnimation();
    }

    @Override
    protected void exitAnimation() {
        super.exitAnimation();
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    final void setTitle(final String title) {
        // The current skin is reapplied each time the text changes.
        if (this.titleView != null) {
            this.titleView.setText(title);
            SkinManager.getInstance().applySkin(this.titleView, false);
        }
    }

    /**
     * Set by setWaiting and cleared when the back key dismisses the waiting indicator.
     */
    boolean waiting = false;
    long lastTime = 0L;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: after setWaiting, the first back press hides the indicator and is
                // consumed; the next press reaches super.onKeyDown.
                if (this.waiting) {
                    this.hideWaiting();
                    this.waiting = false;
                    result = true;
                }
                break;
            default:
                break;
        }
        return result || super.onKeyDown(keyCode, event);
    }

    /** The book could not be identified: the message says so and the guesses are shown instead. */
    final void showAppraiseFailed() {
        ToastUtil.show(R.string.note_book_not_exist);
        this.showGuessYouLike();
    }

    public final boolean isWaiting2() {
        return this.waiting;
    }

    public final void setWaiting() {
        this.waiting = true;
    }

    public final long getTimestamp() {
        return this.lastTime;
    }
}
