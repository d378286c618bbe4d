/*
 * Takes an avatar bitmap delivered through AvatarCallback, scales and rounds it to the menu's
 * avatar size, shows it in the menu's avatar view, and then has the menu recompute the host's
 * cover state.
 */
package com.qd.smreader.home;

import android.graphics.Bitmap;

import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.zone.account.AvatarCallback;

final class MenuAvatarListener implements AvatarCallback {
    final ShelfSlideMenu menu;

    MenuAvatarListener(ShelfSlideMenu shelfSlideMenu) {
        this.menu = shelfSlideMenu;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        // A null bitmap or a missing avatar view is ignored. The false tag marks the avatar as
        // user-supplied, so ShelfSlideMenu.refreshAvatar no longer re-applies the skin default
        // over it.
        if (bitmap != null && this.menu.avatarView != null) {
            this.menu.avatarBitmap = Bitmap.createScaledBitmap(bitmap, this.menu.avatarSize.width, this.menu.avatarSize.height, true);
            this.menu.avatarBitmap = BitmapUtil.createRoundedBitmap(this.menu.avatarBitmap, this.menu.avatarSize.width, this.menu.avatarSize.height);
            this.menu.avatarView.setImageBitmap(this.menu.avatarBitmap);
            this.menu.avatarView.setTag(Boolean.valueOf(false));
            this.menu.updateCoverState(true, false);
        }
    }
}
