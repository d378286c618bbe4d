/*
 * Payment handler for a gift sent from ChatUserDetailActivity that reacts only to the final
 * result. canPay always returns false, and onPay and onResultWithEntity are empty, so onResult is
 * the only method with an effect. Unless silent is set, a result with an icon and a positive limit
 * logs a success event chosen by the gift name, then shows the count increase and an animation on
 * the detail screen. A limit of zero or less shows the icon string as a toast.
 */
package com.qd.smreader.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.PaymentHandler;
import com.qd.smreaderlib.util.Logger;

final class GiftPaymentCallback extends PaymentHandler
{
    /**
     * When true, results are ignored entirely.
     */
    private final boolean silent;
    
    final ChatUserDetailActivity activity2;
    
    private final String giftName;

    GiftPaymentCallback(ChatUserDetailActivity activity, Activity activity1, PaymentEntity entity, boolean flag, String s)
    {
        super(activity1, entity);
        activity2 = activity;
        silent = flag;
        giftName = s;
    }

    @Override
    public final boolean canPay(PaymentEntity entity)
    {
        return false;
    }

    @Override
    public final void onResultWithEntity(ResultMessage resultmessage, PaymentEntity paymententity)
    {
    }

    @Override
    public final void onResult(ResultMessage resultmessage)
    {
        if (!silent && resultmessage != null)
        {
            String s = resultmessage.getIcon();
            if (!TextUtils.isEmpty(s))
            {
                try
                {
                    // The parsed limit is passed on as the count to add; a non-numeric limit
                    // throws and is only logged, and nothing is shown.
                    int i = Integer.parseInt(resultmessage.getLimit());
                    if (i > 0)
                    {
                        if (!TextUtils.isEmpty(giftName))
                        {
                            // An event is logged only for names that contain one of two marker
                            // characters; other names still update the count.
                            if (giftName.contains("\u675f"))
                                StatisticsHelper.onEvent(activity2.getApplicationContext(), 50401, "\u4e00\u675f\u9c9c\u82b1\u8d60\u9001\u6210\u529f");
                            else if (giftName.contains("\u7bb1"))
                                StatisticsHelper.onEvent(activity2.getApplicationContext(), 50401, "\u4e00\u7bb1\u9c9c\u82b1\u8d60\u9001\u6210\u529f");
                        }
                        activity2.showFlowerCountAdd(i);
                        activity2.showFlowerAnimation(s);
                    }
                    else
                    {
                        // The icon string is used as the toast text here, not as an image.
                        ToastUtil.showToast(s);
                    }
                }
                catch (Exception exception)
                {
                    Logger.logException(exception);
                }
            }
        }
    }

    @Override
    public final void onPay(PaymentEntity paymententity)
    {
    }
}
