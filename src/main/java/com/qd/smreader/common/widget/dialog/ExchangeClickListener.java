/*
 * Handles the exchange dialog's buttons: minus and plus step the count in its edit field, the
 * exchange button hands off to the caller's listener, and close dismisses the dialog.
 */
package com.qd.smreader.common.widget.dialog;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.R;

final class ExchangeClickListener implements View.OnClickListener {
    private final ExchangeDialog dialog;

    ExchangeClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Integer countNum;
        boolean toDo = true;
        switch (view.getId()) {
            case R.id.exchangeMinus:

                // An empty field counts as 0, and the count does not go below 0; writing it back
                // fires the dialog's text watcher.
                String countOri = this.dialog.countEdit.getText().toString();
                Integer num = 0;
                if (TextUtils.isEmpty(countOri)) {
                    countNum = num;
                } else {
                    countNum = Integer.parseInt(countOri);
                }

                if (countNum.intValue() <= 0) {
                    toDo = false;
                }
                if (toDo) {
                    countNum = Integer.valueOf(countNum.intValue() - 1);
                }
                this.dialog.countEdit.setText(countNum + "");
                break;
            case R.id.exchangePlus:

                String countOri2 = this.dialog.countEdit.getText().toString();
                Integer count2 = 0;
                if (TextUtils.isEmpty(countOri2)) {
                    countNum = count2;
                } else {
                    countNum = Integer.parseInt(countOri2);
                }

                // Plus is allowed only if one more unit still fits the balance: with Balance 100,
                // ExchangePrice 30 and a count of 3, 100 - 4*30 = -20, so the count stays 3.
                float totalCost = (float) ((int) this.dialog.exchangeData.ExchangeMsg.Balance - (((Integer) countNum).intValue() + 1) * this.dialog.exchangeData.ExchangeMsg.ExchangePrice);
                if (totalCost < 0.0f) {
                    toDo = false;
                }
                if (toDo) {
                    countNum = Integer.valueOf(countNum.intValue() + 1);
                }
                this.dialog.countEdit.setText(countNum + "");
                break;
            case R.id.exchangeBtn:

                // With no listener set, the exchange button does nothing.
                if (this.dialog.exchangeListener != null) {
                    this.dialog.exchangeListener.onClick(view);
                    return;
                }
                return;
            case R.id.btnClose:

                // self is set in ExchangeDialog.onCreate, which runs before these views can be
                // clicked.
                this.dialog.self.dismiss();
                return;
            default:
                return;
        }
    }
}
