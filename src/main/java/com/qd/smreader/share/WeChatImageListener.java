/*
 * Image-loading listener for Weixin shares. When the image finishes loading, it puts the bitmap on
 * the ShareContent as its thumbnail and passes the content and index to WeixinShare.shareArticle.
 * The other callbacks keep SimpleImageLoadingListener's empty defaults, so a failed or cancelled
 * load shares nothing.
 */
package com.qd.smreader.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WeixinShare;

final class WeChatImageListener extends SimpleImageLoadingListener {

    final ShareDialogActivity activity;
    private final ShareContent content;

    private final int index;

    WeChatImageListener(ShareDialogActivity activity, ShareContent content, int index) {
        this.activity = activity;
        this.content = content;
        this.index = index;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        content.setThumbnail(loadedImage);
        WeixinShare.getInstance(activity.activity).shareArticle(content, index);
    }
}
