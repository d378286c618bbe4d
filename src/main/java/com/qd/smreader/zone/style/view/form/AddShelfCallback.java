/*
 * When the add-to-shelf action reports success, this callback disables the button layout and turns
 * its label to the common gray colour; RprcoClickListener creates it and supplies both views.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.zone.ndaction.AddShelfBookListener;

final class AddShelfCallback implements AddShelfBookListener {
    private final TextView textView;
    private final ColorLinearLayout layout;
    final RprcoClickListener listener;

    AddShelfCallback(RprcoClickListener rprcoClickListener, ColorLinearLayout colorLinearLayout, TextView textView) {
        this.listener = rprcoClickListener;
        this.layout = colorLinearLayout;
        this.textView = textView;
    }

    @Override
    public final void onAdded() {
        this.layout.setEnabled(false);
        // The colour comes from the form view's resources, reached through the listener that
        // created this callback.
        this.textView.setTextColor(this.listener.formView.getResources().getColor(R.color.common_gray));
    }
}
