package com.qd.smreader.util.skin;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.R;

import java.lang.ref.WeakReference;

/**
 * The floating view a screen may carry over its content (id float_view): shown while the screen
 * is used normally, hidden while it is edited.
 */
public final class FloatViewManager {
    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private WeakReference<View> shown;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        View view = activity == null ? null : activity.findViewById(R.id.float_view);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            shown = new WeakReference<View>(view);
        }
    }

    public void hide() {
        View view = shown == null ? null : shown.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
