package com.qd.smreader.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextToast;

/**
 * Shows short messages from any thread. Texts pass through the conversion mode like every other
 * text of the app; an empty text shows nothing.
 */
public final class ToastUtil {
    private static Handler handler;

    private ToastUtil() {
    }

    /** Binds the toasts to the main thread; called once the application context exists. */
    public static void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private static void post(final CharSequence text, final int gravity, final int yOffset, final int duration) {
        if (TextUtils.isEmpty(text) || ApplicationInit.appContext == null) {
            return;
        }
        init();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = TextToast.makeText(ApplicationInit.appContext, text,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, yOffset);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }

    private static String text(int resId) {
        return ApplicationInit.appContext.getString(resId);
    }

    public static void show(String text) {
        post(text, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        post(text(resId), 0, 0, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        post(text(resId), 0, 0, duration);
    }

    public static void show(int resId, Object[] args) {
        post(ApplicationInit.appContext.getString(resId, args), 0, 0, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int gravity, int duration) {
        post(text, gravity, 0, duration);
    }

    public static void show(String text, int gravity, int yOffset, int duration) {
        post(text, gravity, yOffset, duration);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(int resId, int duration) {
        show(resId, duration);
    }

    public static void showToast(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showToastFormat(int resId, Object[] args) {
        show(resId, args);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showShortToast(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showAtGravity(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showGravityToast(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showFirstChapter() {
        show(R.string.first_chapter);
    }

    public static void showFirstChapterHint() {
        showFirstChapter();
    }

    public static void showNoMoreChapter() {
        show(R.string.last_chapter);
    }
}
