package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.qd.netprotocol.ExchangeData;
import com.qd.smreader.R;

/**
 * Asks the user to confirm a withdrawal or recharge: account, amount and when it arrives.
 */
public class WithdrawConfirmDialog extends CustomDialog {
    private View.OnClickListener confirmListener;

    public WithdrawConfirmDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.withdraw_confirm_title));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common_btn_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClick(getButton(which));
                        }
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), null);
    }

    /**
     * @param type 1 withdrawal to the account, otherwise a phone recharge
     */
    public void setData(ExchangeData data, String account, String amount, int type) {
        Context context = getContext();
        StringBuilder text = new StringBuilder();
        text.append(context.getString(R.string.withdraw_confirm_account, account)).append('\n');
        text.append(context.getString(R.string.withdraw_confirm_amount, amount));
        Object giveTime = data == null ? null : (type == 1 ? (data.CashMsg != null ? data.CashMsg.GiveTime : null)
                : (data.RechargeMsg != null ? data.RechargeMsg.GiveTime : null));
        if (giveTime != null) {
            text.append('\n').append(giveTime);
        }
        setMessage(text);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
