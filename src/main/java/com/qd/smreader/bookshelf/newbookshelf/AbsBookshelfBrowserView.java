/*
 * Base for a slide-up overlay on the bookshelf. The constructor inflates a layout holding a
 * dimming background, a content panel and a grid, and parks it invisible. Subclasses give the grid
 * an adapter and call show, which fades the background in and slides the panel up from the bottom
 * edge. hide plays the reverse animation and attaches a BrowserDismissListener to its end. A press
 * inside this view but outside the panel calls hide, and while keyboardShown is set, hide only
 * dismisses the soft keyboard.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;

/**
 * 描述：书架子浏览窗基类
 *
 */
@TargetApi(11)
public abstract class AbsBookshelfBrowserView extends FrameLayout {

    protected BookshelfGridView gridView;

    protected BaseBookshelfAdapter adapter;

    protected Context context;

    protected View bgView;

    protected LinearLayout contentLayout;

    protected int downX;

    protected int downY;

    /**
     * Duration in milliseconds, shared by show and hide so both directions take equally long.
     */
    protected final int animDuration = 300;

    public AbsBookshelfBrowserView(Context context) {
        this(context, null);

    }

    public AbsBookshelfBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bookshelf_folder_browser, this, true);
        gridView = (BookshelfGridView) findViewById(R.id.bookshelf_folder_browser_content);
        contentLayout = (LinearLayout) findViewById(R.id.bookshelf_folder_layout);
        bgView = findViewById(R.id.bookshelf_folder_bg);
        // Zero-duration animators apply the starting state at once: the background becomes fully
        // transparent. getHeight() is still 0 during construction, so the panel's y is set to the
        // top edge here.
        ObjectAnimator.ofFloat(bgView, "alpha", 0).setDuration(0).start();
        ObjectAnimator.ofFloat(contentLayout, "y", getHeight()).setDuration(0).start();
        // INVISIBLE keeps the view in layout, so by the time show runs, getHeight() and
        // contentLayout.getHeight() hold measured sizes.
        setVisibility(INVISIBLE);
        gridView.setOnItemClickListener(new BrowserItemClickListener(this));
        // A 20dp-tall ColorView wrapped in a FrameLayout is added as a grid header, giving a strip
        // above the first row of items.
        ColorView cv = new ColorView(context);
        FrameLayout fake = new FrameLayout(context);
        fake.addView(cv, LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(20f));
        gridView.addHeaderView(fake);

    }

    protected final void show() {
        setVisibility(View.VISIBLE);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(bgView, "alpha", 0, 1).setDuration(animDuration);
        // The panel moves from y = height, just below the bottom edge, to rest with its bottom on
        // this view's bottom. With a height of 1000 and a panel of 400, y runs from 1000 to 600.
        ObjectAnimator animTranslate = ObjectAnimator.ofFloat(contentLayout, "y", getHeight(),
                getHeight() - contentLayout.getHeight()).setDuration(animDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animAlpha, animTranslate);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    // 软键盘是否正在显示
    protected boolean keyboardShown = false;

    /**
     * 描述：隐藏子视图
     */
    public final void hide() {
        // While the keyboard is up, a hide call only closes the keyboard and returns, so the panel
        // stays open until a later call. The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (keyboardShown) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(ActivityStack.getInstance().getTopActivity().
                                        getCurrentFocus().getWindowToken(), 2);
            return;
        }
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(bgView, "alpha", 1, 0).setDuration(animDuration);
        ObjectAnimator animTranslate = ObjectAnimator.ofFloat(contentLayout, "y",
                getHeight() - contentLayout.getHeight(), getHeight()).setDuration(animDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animAlpha, animTranslate);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener receives the end of the combined animation, after the panel has left the
        // screen.
        set.addListener(new BrowserDismissListener(this));
        set.start();
    }

    /**
     * Subclasses decide here what dismissal does to the view.
     */
    protected abstract void onDismiss();

    protected void onDismissed() {

    }

    @TargetApi(11)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            // Coordinates are relative to this view. A press on the dim background, inside this
            // view but outside contentLayout, closes the browser and consumes the event; every
            // other event returns false.
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // 触发点不在GridView上
                if (DisplayUtil.isPointInside(downX, downY, this)
                        && !DisplayUtil.isPointInside(downX, downY, contentLayout)) {
                    hide();
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the press point before children see it, so downX and downY hold the latest press
        // even when a child consumes the event and onTouchEvent never runs.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
