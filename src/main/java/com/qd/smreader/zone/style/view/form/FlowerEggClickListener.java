/*
 * Click listener for one button of a MockTabFlowerEggFormView: when built, it captures the
 * button's layout, icon, label, selected flag and form entity, and on each tap it hands all of
 * them to the form view's handleFormClick.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.TextView;

final class FlowerEggClickListener implements View.OnClickListener {
    private final boolean selected;
    private final ImageView imageView;
    private final LinearLayout linearLayout;
    private final FormEntity.StyleForm7 form;
    private final TextView textView;
    final MockTabFlowerEggFormView formView;

    FlowerEggClickListener(MockTabFlowerEggFormView mockTabFlowerEggFormView, LinearLayout linearLayout, ImageView imageView, boolean selected, TextView textView, FormEntity.StyleForm7 formEntity$StyleForm7) {
        this.formView = mockTabFlowerEggFormView;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        // selected is fixed when the listener is built, so a later change of the button's state is
        // not seen here.
        this.selected = selected;
        this.textView = textView;
        this.form = formEntity$StyleForm7;
    }

    @Override
    public final void onClick(View view) {
        this.formView.handleFormClick(this.linearLayout, this.imageView, this.selected, this.textView, this.form);
    }
}
