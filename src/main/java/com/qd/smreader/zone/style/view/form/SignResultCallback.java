/*
 * Receives the result of a retroactive sign-in started from SignDateClickListener. When
 * actionNewStatus is 1, it shows the returned message as a short centred toast, updates the host's
 * retroactive count text if that view exists, and switches the date's icon to the signed image.
 * Failures are ignored.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * <p>补签结果回调: 成功时提示并更新签到图标和次数</p>
 */
final class SignResultCallback implements ReadUserDoListener {
    final SignDateClickListener host;
    private final ImageView signIcon;

    SignResultCallback(SignDateClickListener signDateClickListener, ImageView imageview) {
        host = signDateClickListener;
        signIcon = imageview;
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData ndactiondata)
    {
        // Any other status, or a null result, leaves the toast, text and icon untouched.
        if (ndactiondata != null && ndactiondata.actionNewStatus == 1)
        {
            ToastUtil.show(ndactiondata.message, Gravity.CENTER, Toast.LENGTH_SHORT);
            if (host.host.retroactiveTipView != null)
            {
                // The statistics event is sent only when the count view exists, together with the
                // text update.
                StatisticsHelper.onEvent(host.host.getContext(), 50804, "\u7b7e\u5230\u65e5\u5386\u2014\u8865\u7b7e\u6210\u529f");
                host.host.retroactiveTipView.setSpannedText(StyleHelper.parseHtmlText(ndactiondata.actionNewCountString));
            }
            signIcon.setImageResource(R.drawable.unsign_already_icon);
        }
    }

    @Override
    public final void onReadUserDoFail(NdActionData ndactiondata)
    {
    }
}
