package com.qd.smreader.bookread.picture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Makes the image list for what the viewer is given, and holds the decoding helpers the lists
 * share.
 */
final class ImageSourceFactory {
    /**
     * The list for a uri: the rows of a video query for a media store video uri, else the single
     * picture behind the uri.
     */
    ImageList makeImageList(Context context, Uri uri, String type, int sortOrder, String bucketId) {
        boolean video = (type != null && type.startsWith("video/"))
                || ("content".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().contains("/video/"));
        if (video) {
            return new VideoThumbList(this, context, context.getContentResolver(), uri, sortOrder, bucketId);
        }
        return new ImageUriItem(this, context.getContentResolver(), uri);
    }

    /**
     * The power of two to shrink a picture by so that its longer side stays at least target
     * pixels: 1280 by 960 with 320 gives 4.
     */
    static int computeSampleSize(BitmapFactory.Options options, int target) {
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (target > 0 && longer / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }

    /** The position of the name in the array, or -1. */
    static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
