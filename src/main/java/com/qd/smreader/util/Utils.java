package com.qd.smreader.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Helpers of the push messages and the reader, on top of {@link DisplayUtil}.
 */
public final class Utils {
    private static final int ICON_SIZE_DP = 48;

    private Utils() {
    }

    public static String convertText(String text) {
        return DisplayUtil.convertText(text);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DisplayUtil.isNetworkAvailable();
    }

    public static void openUrl(Context context, String url) {
        DisplayUtil.openUrl(context, url);
    }

    /** The size an image is loaded at: a notification icon (48 dp) for 0, else that many dp. */
    public static ImageSize getImageSize(int dp) {
        int px = DisplayUtil.dipToPx(dp == 0 ? ICON_SIZE_DP : dp);
        return new ImageSize(px, px);
    }
}
