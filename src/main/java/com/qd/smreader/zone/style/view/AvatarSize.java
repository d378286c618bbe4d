/*
 * Gives the avatar pixel size for a size level. createAvatar starts from the measured size of the
 * default avatar drawable. SMALL replaces both sides with 41 dp and MINI with 30 dp, each
 * converted to pixels. DEFAULT keeps the drawable's own size.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.util.DisplayUtil;

public enum  AvatarSize {

    DEFAULT(0),
    SMALL(1),
    MINI(2);

    public final int sizeCode;

    AvatarSize(final int sizeCode) {
        this.sizeCode = sizeCode;
    }

    public static ScreenSize createAvatar(final AvatarSize size) {
        final ScreenSize result = BitmapUtil.getResourceSize(R.drawable.default_avatar);
        // The switch is on sizeCode, so any code other than 1 or 2 keeps the resource size
        // unchanged.
        switch (size.sizeCode) {
            case 1:
                result.width = DisplayUtil.dpToPx(41.0f);
                result.height = DisplayUtil.dpToPx(41.0f);
                break;
            case 2:
                result.width = DisplayUtil.dpToPx(30.0f);
                result.height = DisplayUtil.dpToPx(30.0f);
                break;
            default:
                break;
        }
        return result;
    }
}
