package com.qd.smreader.common;

/**
 * Short messages, as {@link ToastUtil} shows them.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(String text) {
        ToastUtil.show(text);
    }

    public static void show(int resId) {
        ToastUtil.show(resId);
    }

    public static void showToast(int resId) {
        ToastUtil.show(resId);
    }
}
