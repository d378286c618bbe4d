/*
 * Static entry points for the exchange flow: fetching exchange data, showing the exchange or
 * recharge dialog, building a request URL and parsing a reply. fetchExchangeData routes its result
 * to ExchangeDataCallback, which calls back into the dialog methods here. The reply callbacks of
 * the exchange and upload requests rely on parseExchangeResult.
 */
package com.qd.smreader.mission.exchange;

import android.text.TextUtils;

import com.qd.netprotocol.ExchangeData;
import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.widget.dialog.ExchangeDialog;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * 兑换相关工具类
 */
public final class ExchangeHelper {

    /**
     * 获取用户兑换信息数据
     * @param activity    从哪个界面进入
     * @param url         请求动作的URL
     * @param exchangeMode 兑换模式
     */
    public static void fetchExchangeData(BaseActivity activity, String url, int exchangeMode) {
        if (!TextUtils.isEmpty(url)) {
            activity.showWaiting(0);
            ExchangeDataCallback dataCallback = new ExchangeDataCallback(activity, exchangeMode);
            NdDataHandler handler = new NdDataHandler();
            // The request is issued only when an act id other than -1 can be read from the URL;
            // that id also keys the cache entry.
            int urlId = StyleHelper.getActParam(url);
            if (urlId != -1 && !TextUtils.isEmpty(url)) {
                String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, urlId, null, null, ExchangeData.class);
                handler.fetchAsyncLatched(RequestType.ACT, urlId, UrlBuilder.build(url),
                        ExchangeData.class, null, cacheKey, dataCallback, true, null);
            }
        }
    }

    /**
     * 呼出兑换余额
     */
    public static void showExchangeDialog(BaseActivity activity, ExchangeData data) {
        showDialog(activity, 2, data);
    }

    /**
     * 呼出余额充值
     */
    public static void showRechargeDialog(BaseActivity activity, ExchangeData data) {
        showDialog(activity, 4, data);
    }

    /**
     * Dialog type 2 is the exchange dialog and 4 the recharge dialog, matching the modes handled
     * by ExchangeDataCallback.
     */
    private static void showDialog(BaseActivity activity, int dialogType, ExchangeData data) {
        ExchangeDialog dialog = new ExchangeDialog(activity, dialogType);
        dialog.setExchangeData(data);
        dialog.setExchangeListener(new ExchangeDialogClickListener(activity, data, dialog));
        dialog.show();
    }

    /**
     * 构造兑换的URL
     * @param url  现有的URL
     * @param num  兑换的数量
     * @param pid  附加信息（账号或手机号）
     */
    public static String buildExchangeUrl(String url, int num, String pid) {
        // Num is always added and ExtInfo only when pid has text, e.g. num 3 with a null pid adds
        // Num=3 alone before the URL is built.
        url = UrlBuilder.addParam(url, "Num", String.valueOf(num));
        if (!TextUtils.isEmpty(pid)) {
            url = UrlBuilder.addParam(url, "ExtInfo", pid);
        }
        return UrlBuilder.build(url);
    }

    /**
     * 解析兑换结果
     */
    public static boolean parseExchangeResult(byte[] body) {
        // Returns true only when the header checks out, the status is non-zero and the last int of
        // the record is 1; status 0 returns false with no toast.
        boolean result = false;
        if (body != null) {
            NetReader reader = new NetReader(body);
            if (reader.headCheck()) {
                reader.getResult();
                int status = reader.readInt();
                if (status != 0) {
                    // Fields are read strictly in order: the two strings and the int before the
                    // message are skipped, and the message is shown whether or not the result is a
                    // success.
                    reader.recordBegin();
                    reader.readString();
                    reader.readString();
                    reader.readInt();
                    String msg = reader.readString();
                    int isSuccess = reader.readInt();
                    reader.recordEnd();
                    ToastUtil.show(msg);
                    result = (isSuccess == 1);
                }
            }
        }
        return result;
    }

}
