/*
 * Maps each book-cover size class to pixel dimensions, builds cache keys, and produces a cached
 * Drawable for the default cover. createDefaultCover asks getCoverImageSize for the target size
 * and builds a key with buildCacheKey. It then checks CoverLoader's cache, and only when that
 * bitmap is unusable does it decode the default cover resource synchronously through ImageLoader
 * and store it. getCoverSize and getCoverImageSize share one dip table but return different types.
 */
package com.qd.smreader.common.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.CoverLoader;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.util.DisplayUtil;

/**
 * 封面大小
 * 
 */
public enum CoverSize {
    /** 使用默认大小 */
    DEFAULT(0),
    /** 大尺寸 */
    LARGE(1),
    /** ViewPager */
    VIEWPAGER(2),
    CHATRECOMMEND(3),
    /** 推荐 */
    RECOMMEND(4);

    /**
     * Numeric code the size switches go by; DEFAULT's 0 is matched only by the default branch.
     */
    public final int value;

    private CoverSize(int value) {
        this.value = value;
    }

    /**
     * 创建默认的书籍封面
     * 
     * @param coverSize
     *            封面大小
     * @return
     */
    public static Drawable createDefaultCover(CoverSize coverSize, Resources res) {
        // Without Resources no BitmapDrawable can be built, so null is returned before any
        // loading.
        if (res == null) {
            return null;
        }
        int resId = R.drawable.cover_default;
        BitmapDrawable drawable = null;
        ImageSize imageSize = getCoverImageSize(coverSize);
        // Example: for resource id R and a size of 231x290 the key is "R_231x290", since the empty
        // cache type adds no segment.
        String cacheKey = buildCacheKey(String.valueOf(resId), "", imageSize.getWidth(), imageSize.getHeight());
        Bitmap bitmap = CoverLoader.getInstance().getBitmap(cacheKey);
        // Decodes and caches only when the cached bitmap is unusable, so later calls for the same
        // size reuse it.
        if (BitmapUtil.isBitmapUnusable(bitmap)) {
            ImageLoader loader = ImageLoader.getInstance();
            DisplayImageOptions options = DisplayUtil.buildImageOptions(0, null, ImageScaleType.EXACTLY_STRETCHED);
            bitmap = loader.loadImageSync("drawable://" + resId, imageSize, options);
            CoverLoader.getInstance().putBitmap(cacheKey, bitmap);
        }

        // A failed load yields null rather than an empty drawable.
        if (bitmap != null) {
            drawable = new BitmapDrawable(res, bitmap);
        }
        return drawable;
    }

    /** 获取封面的显示界面大小 */
    public static ScreenSize getCoverSize(CoverSize coverSize) {
        new ScreenSize(0, 0);
        int width = 0;
        int height = 0;
        // Each case converts dip to pixels for the current density; e.g. RECOMMEND yields
        // dipToPx(88.5) by dipToPx(118).
        switch (coverSize.value) {
        case 1:
            width = DisplayUtil.dipToPx(78f);
            height = DisplayUtil.dipToPx(104.5f);
            break;
        case 2:
            // VIEWPAGER covers depend on BookCoverLayout.coverCacheManager, which must be set before this
            // is called.
            if (BookCoverLayout.coverCacheManager.width > 480) {
                width = DisplayUtil.dipToPx(75.5f);
                height = DisplayUtil.dipToPx(103.5f);
            } else {
                width = DisplayUtil.dipToPx(68.7f);
                height = DisplayUtil.dipToPx(92.7f);
            }
            break;
        case 3:
            width = DisplayUtil.dipToPx(38f);
            height = DisplayUtil.dipToPx(56f);
            break;
        case 4:
            width = DisplayUtil.dipToPx(88.5f);
            height = DisplayUtil.dipToPx(118f);
            break;
        default:
            width = DisplayUtil.dipToPx(77f);
            height = DisplayUtil.dipToPx(98f);
            break;
        }

        return new ScreenSize(width, height);
    }

    /** 获取封面的加载图片大小 */
    public static ImageSize getCoverImageSize(CoverSize coverSize) {
        int width = 0;
        int height = 0;
        switch (coverSize.value) {
        case 1:
            width = DisplayUtil.dipToPx(78f);
            height = DisplayUtil.dipToPx(104.5f);
            break;
        case 2:
            // Screens wider than 480 take the larger ViewPager cover; exactly 480 takes the
            // smaller one.
            if (BookCoverLayout.coverCacheManager.width > 480) {
                width = DisplayUtil.dipToPx(75.5f);
                height = DisplayUtil.dipToPx(103.5f);
            } else {
                width = DisplayUtil.dipToPx(68.7f);
                height = DisplayUtil.dipToPx(92.7f);
            }
            break;
        case 3:
            width = DisplayUtil.dipToPx(38f);
            height = DisplayUtil.dipToPx(56f);
            break;
        case 4:
            width = DisplayUtil.dipToPx(88.5f);
            height = DisplayUtil.dipToPx(118f);
            break;
        default:
            width = DisplayUtil.dipToPx(77f);
            height = DisplayUtil.dipToPx(98f);
            break;
        }

        return new ImageSize(width, height);
    }

    /** 生成封面缓存Key */
    public static String buildCacheKey(String bookId, String cacheType, int w, int h) {
        StringBuilder sb = new StringBuilder().append(bookId).append("_");
        if (!TextUtils.isEmpty(cacheType)) {
            sb.append(cacheType).append("_");
        }
        sb.append(w).append("x").append(h);
        return sb.toString();
    }
}
