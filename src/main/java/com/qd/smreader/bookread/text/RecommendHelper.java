package com.qd.smreader.bookread.text;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qd.smreader.AppConstants;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.UrlBuilder;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Addresses and covers of the recommendation page. A page key keeps the server's random choice
 * apart between visits, so "another batch" goes on through new books.
 */
final class RecommendHelper {
    private RecommendHelper() {
    }

    static String newPageKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Page pageIndex of count recommended books; keywords narrow the choice (may be empty). */
    static String buildRecommendUrl(int pageIndex, int count, String pageKey, String keywords) {
        return SearchUrlHelper.buildUrl(pageIndex - 1, count, keywords, "") + "&pagekey=" + encode(pageKey);
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Loads the cover in the background and sets it scaled to the default cover's size. */
    static void loadCover(final ImageView cover, final RecommendLoader loader, final String url, final ScreenSize size) {
        if (loader == null || TextUtils.isEmpty(url)) {
            return;
        }
        cover.setTag(url);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loader.loadBitmap(url);
                if (bitmap != null && size != null && size.width > 0 && size.height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true);
                }
                final Bitmap result = bitmap;
                loader.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(cover.getTag())) {
                            cover.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
