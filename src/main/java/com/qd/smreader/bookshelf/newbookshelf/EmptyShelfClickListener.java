/*
 * Click handler for the empty-shelf buttons. The Wi-Fi button opens the Wi-Fi transfer guide and
 * the native button opens the local-book guide, both through the data manager. Clicks from any
 * other view id are ignored.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;

import com.qd.smreader.R;

final class EmptyShelfClickListener implements View.OnClickListener {
    final NewBookshelf bookshelf;

    EmptyShelfClickListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookshelf_nobook_wifi: {
                bookshelf.bookshelfDataManager.showWifiTransferGuide();
                break;
            }
            case R.id.bookshelf_nobook_native: {
                bookshelf.bookshelfDataManager.showLocalBookGuide();
                break;
            }
        }
    }
}
