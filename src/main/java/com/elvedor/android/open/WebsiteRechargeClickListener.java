package com.elvedor.android.open;

import android.app.Dialog;
import android.view.View;

class WebsiteRechargeClickListener implements View.OnClickListener {
    private final Dialog dialog;

    WebsiteRechargeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
