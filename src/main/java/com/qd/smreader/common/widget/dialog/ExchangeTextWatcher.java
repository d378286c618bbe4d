/*
 * Keeps the exchange count within the balance whenever its text changes, and refreshes the
 * dialog's total cost and remaining balance texts.
 */
package com.qd.smreader.common.widget.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;

final class ExchangeTextWatcher implements TextWatcher {
    private final ExchangeDialog dialog;

    ExchangeTextWatcher(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int num = 0;
        // Empty text becomes 0, and this setText calls the watcher again with 0.
        if (s.toString().length() == 0) {
            this.dialog.countEdit.setText("0");
            return;
        }
        // Text that is not a number is treated as 0.
        try {
            num = Integer.parseInt(s.toString());
        } catch (Exception e) {
        }
        long totalCost = (long) this.dialog.price * num;
        // An unaffordable count is replaced by the largest affordable one: Balance 100 with price
        // 30 gives 3, and that setText re-enters here and takes the else branch, since 90 fits.
        if (((float) totalCost) - this.dialog.exchangeData.ExchangeMsg.Balance > 0.0f) {
            if (this.dialog.exchangeData.ExchangeMsg.ExchangePrice > 0) {
                this.dialog.countEdit.setText(String.valueOf((((int) this.dialog.exchangeData.ExchangeMsg.Balance)) / this.dialog.exchangeData.ExchangeMsg.ExchangePrice));
            } else {
                this.dialog.countEdit.setText("0");
            }
        } else {
            // Type 2 puts the currency unit before the total, and type 4 puts the credit label
            // after it.
            this.dialog.updateBalanceText((int) this.dialog.exchangeData.ExchangeMsg.Balance - this.dialog.exchangeData.ExchangeMsg.ExchangePrice * num, this.dialog.exchangeType);
            StringBuilder sb = new StringBuilder("");
            if (this.dialog.exchangeType == 2) {
                sb.append(this.dialog.resources.getString(R.string.label_reminbi_unit)).append(new StringBuilder(String.valueOf(totalCost)).toString());
            } else if (this.dialog.exchangeType == 4) {
                sb.append(new StringBuilder(String.valueOf(totalCost)).toString()).append(this.dialog.resources.getString(R.string.label_credit));
            }
            this.dialog.totalCostText.setText(sb);
        }
    }
}
