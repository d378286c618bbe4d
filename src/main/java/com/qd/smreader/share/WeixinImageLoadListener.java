package com.qd.smreader.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WeixinShare;

/**
 * Shares the article to Weixin once the thumbnail image has finished loading.
 */
final class WeixinImageLoadListener extends SimpleImageLoadingListener {
    final ShareMenuActivity activity;
    private final ShareContent content;
    private final int deviceWidth;

    WeixinImageLoadListener(ShareMenuActivity shareMenuActivity, ShareContent shareContent, int i) {
        activity = shareMenuActivity;
        content = shareContent;
        deviceWidth = i;
    }

    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // The bitmap must be on the content before shareArticle reads it. deviceWidth is passed
        // through unchanged.
        content.setThumbnail(bitmap);
        WeixinShare.getInstance(activity).shareArticle(content, deviceWidth);
    }
}
