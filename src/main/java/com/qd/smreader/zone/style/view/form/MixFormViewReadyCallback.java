package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.view.ViewConsumer;

/**
 * Callback for mix form views.
 */
final class MixFormViewReadyCallback implements ViewConsumer {
    final StyleWinMixFormView host;

    MixFormViewReadyCallback(StyleWinMixFormView host) {
        this.host = host;
    }

    @Override
    public void accept(View view) {
        // Right info and icon are hidden only when host.rightInfoHit is set; a null view is
        // ignored.
        if (host.rightInfoHit && view != null) {
            StyleWinMixFormView.hideView(view.findViewById(R.id.rightInfo));
            StyleWinMixFormView.hideView(view.findViewById(R.id.rightIcon));
        }
    }
}
