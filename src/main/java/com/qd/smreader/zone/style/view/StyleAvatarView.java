/*
 * Builds a vertical, centred container that holds one ImageView avatar whose size follows an
 * avatar style. The constructor sizes the container through resizeAvatar before it creates the
 * image, then gives the image the computed avatar size. setAvatarStyle repeats the sizing for a
 * view that already exists. The default style uses the pixel size of the default_avatar drawable,
 * while other styles give the container a 44dp square and the image a size from
 * AvatarSize.createAvatar. Remote images are loaded through Universal Image Loader and drawn as
 * circles at the avatar size.
 */
package com.qd.smreader.zone.style.view;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.util.DisplayUtil;

public class StyleAvatarView extends LinearLayout {

    /**
     * Container size, assigned only for non-default styles, and always a 44dp square.
     */
    private ScreenSize fixedSize;// 控件尺寸
    /**
     * Size given to the inner image and to image loading. Every resizeAvatar call assigns it, so
     * it is already set when the constructor reads it.
     */
    private ScreenSize avatarSize;// 头像尺寸
    private ImageView avatarView; // 头像
    private AvatarSize avatarStyle = AvatarSize.DEFAULT;

    public StyleAvatarView(Context context) {
        this(context, null);
    }

    public StyleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setOrientation(LinearLayout.VERTICAL);
        super.setGravity(Gravity.CENTER);

        // This must run before the ImageView is built, because it fills avatarSize, which the
        // image's layout params read below. The view has no layout params yet at this point, so
        // the default branch creates fresh LinearLayout params.
        resizeAvatar();

        avatarView = new ImageView(getContext());
        // The default avatar is the background layer and the selector is the foreground layer.
        // setAvatarDrawable replaces the background, while setAvatarSelector or a loaded URL image
        // replaces the foreground.
        avatarView.setBackgroundResource(R.drawable.default_avatar);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.setImageResource(R.drawable.btn_avatar_selector); // 默认的选择状态高亮
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        avatarParams.height = avatarSize.height;
        avatarParams.width = avatarSize.width;
        avatarParams.gravity = Gravity.CENTER;
        addView(avatarView, avatarParams);
    }

    private void resizeAvatar() {
        LinearLayout.LayoutParams params2 = null;
        RelativeLayout.LayoutParams params = null;
        // Non-default styles resize the container only when it already has RelativeLayout or
        // LinearLayout params. With other params, or none, only avatarSize changes.
        if (avatarStyle != AvatarSize.DEFAULT) {
            fixedSize = new ScreenSize(DisplayUtil.dipToPx(44.0F), DisplayUtil.dipToPx(44.0F));
            avatarSize = AvatarSize.createAvatar(avatarStyle);

            if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                params = (RelativeLayout.LayoutParams) getLayoutParams();

            } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                params2 = (LinearLayout.LayoutParams) getLayoutParams();

            }

            if (params != null) {
                params.height = fixedSize.height;
                params.width = fixedSize.width;
                setLayoutParams(params);

            } else if (params2 != null) {
                params2.height = fixedSize.height;
                params2.width = fixedSize.width;
                setLayoutParams(params2);
            }

        } else {
            // With the default style the container is sized exactly to the default avatar
            // drawable. LinearLayout params are created when none are attached yet.
            avatarSize = BitmapUtil.getResourceSize(R.drawable.default_avatar);
            ViewGroup.LayoutParams layoutParams = getLayoutParams() != null ? getLayoutParams() : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.height = avatarSize.height;
            layoutParams.width = avatarSize.width;
            setLayoutParams(layoutParams);
        }
    }

    public void setAvatarStyle(AvatarSize avatarStyle) {
        this.avatarStyle = avatarStyle;
        resizeAvatar();
        // The image is resized only once it has LinearLayout params, which the constructor always
        // gives it. The container is then set to the avatar size as well.
        if (avatarView != null && avatarView.getLayoutParams() != null && avatarView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
            params.height = avatarSize.height;
            params.width = avatarSize.width;
            avatarView.setLayoutParams(params);
            avatarView.invalidate();
            ViewGroup.LayoutParams layoutParams = getLayoutParams() != null ? getLayoutParams() : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = avatarSize.height;
            layoutParams.width = avatarSize.width;
            setLayoutParams(layoutParams);
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        // A null or empty URL leaves the current image in place. Otherwise the request decodes to
        // exactly avatarSize and renders through a circle displayer.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, new ImageViewAware(avatarView),
                    DisplayUtil.createDisplayOptions(0, new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(), com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED),
                    new com.nostra13.universalimageloader.core.assist.ImageSize(avatarSize.width, avatarSize.height), null, null);
        }
    }

    /**
     * Replaces only the background layer, which starts as default_avatar; the foreground selector
     * is kept.
     */
    public void setAvatarDrawable(Drawable drawable) {
        avatarView.setBackgroundDrawable(drawable);
    }

    public void setOnAvatarClickListener(OnClickListener onAvatarClickListener) {
        avatarView.setOnClickListener(onAvatarClickListener);
    }

    public void setAvatarSelector(Drawable drawable) {
        avatarView.setImageDrawable(drawable);
    }

    public final ImageView getAvatarView() {
        return avatarView;
    }
}
