/*
 * Forwards a click on the surebtn view to the dialog's sureListener when one is set; clicks on
 * other views, and clicks with no listener set, are ignored.
 */
package com.qd.smreader.common.widget.dialog;

import android.view.View;

import com.qd.smreader.R;

final class SignResultClickListener implements View.OnClickListener {

    private final SignResultDialog dialog;

    SignResultClickListener(SignResultDialog dialog) {
        
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        
        switch (view.getId()) {
            case R.id.surebtn:
                if (this.dialog.sureListener != null) {
                    this.dialog.sureListener.onClick(view);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
