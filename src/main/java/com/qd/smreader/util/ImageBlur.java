package com.qd.smreader.util;

import android.graphics.Bitmap;

/**
 * Blurs pictures for the backgrounds behind book covers: three box blurs, which come close to a
 * Gaussian blur.
 */
public final class ImageBlur {
    private static final ImageBlur INSTANCE = new ImageBlur();

    private ImageBlur() {
    }

    public static ImageBlur getInstance() {
        return INSTANCE;
    }

    /** Nothing needs preparing in the Java blur; kept for the callers that prepare first. */
    public static void init() {
    }

    /** A blurred copy of the bitmap; radius is in pixels (at least 1). */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int r = Math.max(1, Math.min(radius, Math.max(w, h) / 2));
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                int leave = in[index(line, clamp(i - r, length), w, horizontal)];
                int enter = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (enter >>> 24) - (leave >>> 24);
                red += ((enter >> 16) & 0xFF) - ((leave >> 16) & 0xFF);
                g += ((enter >> 8) & 0xFF) - ((leave >> 8) & 0xFF);
                b += (enter & 0xFF) - (leave & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
