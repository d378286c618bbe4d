/*
 * A base for screen sections hosted inside an activity, offering lifecycle, menu, key, result and
 * back hooks that do nothing or return false until a subclass overrides them. Visibility follows
 * the view from getContentView, which is null here, so show, hide and isShowing have no effect
 * until a subclass supplies one. The waiting-indicator methods forward to the host only when it is
 * a BaseActivity.
 */
package com.qd.smreader.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.qd.smreader.BaseActivity;

public class BasePage {
    /**
     * Set by PageFactory before onCreate; null until then, which the waiting methods tolerate.
     */
    public Activity activity;
    private Animation.AnimationListener animationListener = new PageAnimationListener(this);

    protected void onCreate(Bundle bundle) {
    }

    public void onResume() {
    }

    public void onVisibilityChanged(boolean show) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * The boolean hooks return false by default to report the call as not handled.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onBackPressed() {
    }

    public View getContentView() {
        return null;
    }

    /**
     * Unlike hide, show is not final, so subclasses may extend it.
     */
    public void show() {
        View view = getContentView();
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void hide() {
        View view = getContentView();
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public final boolean isShowing() {
        View contentView = getContentView();
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public final void showWaiting() {
        // Does nothing when the page has no activity or the activity is not a BaseActivity.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaiting(false, 1);
        }
    }

    public final void hideWaiting() {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideWaiting();
        }
    }

    public final boolean isWaiting() {
        // Reports false, rather than throwing, when there is no BaseActivity host.
        if (activity == null || !(activity instanceof BaseActivity)) {
            return false;
        } else {
            return ((BaseActivity) activity).isWaiting();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
