package com.qd.smreader.zone.style.view.form;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;

/**
 * Any message refreshes the rprco state; its what, arg and obj fields are never read.
 */
final class RprcoHandler extends Handler {
    final MockTabRprcoFormView formView;
    private final ColorLinearLayout layout;

    RprcoHandler(MockTabRprcoFormView mockTabRprcoFormView, ColorLinearLayout colorLinearLayout) {
        this.formView = mockTabRprcoFormView;
        this.layout = colorLinearLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        this.formView.updateRprcoState();
    }
}
