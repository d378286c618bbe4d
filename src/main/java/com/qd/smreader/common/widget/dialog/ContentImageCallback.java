/*
 * Fills the content area of a show-type-2 push dialog once its image has downloaded. The image is
 * scaled to the dialog width by contentImageHeight, all four corners are rounded, and the result
 * is set as the layout's background.
 */
package com.qd.smreader.common.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.util.DisplayUtil;

final class ContentImageCallback extends SimpleImageLoadingListener {
    final GlobalPushDialog owner;

    ContentImageCallback(GlobalPushDialog globalPushDialog) {
        owner = globalPushDialog;
    }

    @Override
    public final void onLoadingComplete(String imgUrl, View view, Bitmap bmp) {
        // When the load gives an unusable bitmap, the method returns early, so the spinner stays
        // visible and no background is set.
        if (BitmapUtil.isBitmapUnusable(bmp)) {
            return;
        }

        owner.progressBar.setVisibility(View.GONE);
        // Both bottom flags are true, so every corner of the image is rounded by 6dp.
        Bitmap output = GlobalPushDialog.clipRoundBitmap(
                owner.dialogWidth,
                owner.contentImageHeight,
                DisplayUtil.dipToPx(6.0f),
                true,
                true,
                bmp);

        BitmapDrawable bmpDrawable = new BitmapDrawable(output);
        owner.contentLayout.setBackgroundDrawable(bmpDrawable);
    }
}
