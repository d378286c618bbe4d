/*
 * Keeps the title of a BookStoreLayout's style form. The title is cleared when loading starts,
 * then set from the loaded form and reported together with the layout's tab index.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

final class BookStoreFormListener implements StyleLayoutCallback {
    final BookStoreLayout layout;

    BookStoreFormListener(BookStoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onStarted() {
        this.layout.title = "";
    }

    @Override
    public final void onLoaded(NdStyleFormData formData) {
        this.layout.title = formData.title;
        // The listener fires only when one is set and the title is non-empty. A form without a
        // title leaves the title empty and reports nothing.
        if (this.layout.titleListener != null && !TextUtils.isEmpty(this.layout.title)) {
            this.layout.titleListener.onTitleChanged(this.layout.title, this.layout.tabIndex);
        }
    }
}
