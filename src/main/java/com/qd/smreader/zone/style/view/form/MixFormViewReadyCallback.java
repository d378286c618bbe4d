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
        // A row press (host.rightInfoHit set) is not shown on the right info text and icon; a null
        // view is ignored.
        if (host.rightInfoHit && view != null) {
            StyleWinMixFormView.clearPressed(view.findViewById(R.id.rightInfo));
            StyleWinMixFormView.clearPressed(view.findViewById(R.id.rightIcon));
        }
    }
}
