package com.qd.smreader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;

/**
 * A screen that hosts other screens and can change its day/night theme or its
 * simplified/traditional texts in place: a picture of the old look is laid over the screen and
 * fades out while the new look shows through.
 */
public class BaseActivityGroup extends ActivityGroup {
    private static final long FADE_DURATION = 300L;

    /** Applies the current day/night theme to the screen. */
    public void refreshTheme() {
        crossFade(true);
    }

    /** Shows the screen's texts in the current simplified/traditional mode. */
    public void refreshFont() {
        crossFade(false);
    }

    private void crossFade(boolean theme) {
        View root = getWindow().getDecorView();
        if (!(root instanceof ViewGroup) || root.getWidth() <= 0 || root.getHeight() <= 0) {
            if (theme) {
                ThemeApplier.applyTheme(root, getTheme());
            } else {
                ThemeApplier.refreshText(root);
            }
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(snapshot));
        ImageView cover = new ImageView(this);
        cover.setImageBitmap(snapshot);
        ((ViewGroup) root).addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!theme) {
            ThemeApplier.refreshText(root);
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(cover, "alpha", 1f, 0f);
        fade.setDuration(FADE_DURATION);
        Animator.AnimatorListener listener = theme
                ? new ViewSwapAnimatorListener(this, root, cover, snapshot)
                : new TextSwapAnimatorListener(this, root, cover, snapshot);
        fade.addListener(listener);
        fade.start();
    }
}
