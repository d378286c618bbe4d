/*
 * Shows the picture for show types 1 and 5 once it has downloaded. The image is scaled to the
 * dialog width by upZoneImageHeight, only its top corners are rounded, and it is put into the push
 * dialog's upZoneImage in place of the spinner.
 */
package com.qd.smreader.common.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.util.DisplayUtil;

final class UpZoneImageCallback extends SimpleImageLoadingListener {
    final GlobalPushDialog owner;

    UpZoneImageCallback(GlobalPushDialog globalPushDialog) {
        owner = globalPushDialog;
    }

    @Override
    public final void onLoadingComplete(String imgUrl, View view, Bitmap bmp) {
        // An unusable bitmap leaves the spinner showing and the image view untouched.
        if (BitmapUtil.isBitmapUnusable(bmp)) {
            return;
        }

        // The view is made visible here, so it appears together with its finished image.
        owner.upZoneImage.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);

        // Both bottom flags are false, so the bottom corners stay square and only the top two are
        // rounded by 6dp.
        Bitmap output = GlobalPushDialog.clipRoundBitmap(
                owner.dialogWidth,
                owner.upZoneImageHeight,
                DisplayUtil.dipToPx(6.0f),
                false,
                false,
                bmp);

        BitmapDrawable bmpDrawable = new BitmapDrawable(output);
        owner.upZoneImage.setImageDrawable(bmpDrawable);
    }
}
