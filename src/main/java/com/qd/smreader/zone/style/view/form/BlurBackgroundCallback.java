/*
 * Turns a loaded cover bitmap into a blurred background for a detail form's content view, blurring
 * it through ImageBlur with the argument 40. The alphaCoverBg image view inside that content view
 * is given a color resolved from the owner's resources, and the content view's background is
 * replaced with the blurred drawable.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.util.ImageBlur;
import com.qd.smreader.util.viewconfig.ColorUtils;
import com.qd.smreader.zone.style.view.BitmapLoadCallback;

final class BlurBackgroundCallback implements BitmapLoadCallback {
    private final View contentView;
    final StyleDetailWebFormView owner;

    BlurBackgroundCallback(StyleDetailWebFormView owner, View contentView) {
        this.owner = owner;
        this.contentView = contentView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap result, String url) {
        new StringBuilder().append(url).append("blur").toString();
        Drawable blurDrawable = null;

        // The blurred drawable is produced only when BitmapUtil reports the drawable as unusable.
        boolean needRedo = BitmapUtil.isDrawableUnusable(blurDrawable);
        if (needRedo) {
            ImageBlur.getInstance();
            Bitmap blurBitmap = ImageBlur.blur(result, 40);
            blurDrawable = new BitmapDrawable(blurBitmap);
        }

        ImageView alphaCoverBg = (ImageView) contentView.findViewById(R.id.alphaCoverBg);
        alphaCoverBg.setBackgroundColor(ColorUtils.resolveColor(owner.getResources(), R.color.black, 76));
        // The content view's background is set last, after the cover color, using whatever
        // drawable the check above produced.
        contentView.setBackgroundDrawable(blurDrawable);
    }
}
