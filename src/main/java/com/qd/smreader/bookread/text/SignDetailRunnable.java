/*
 * Fetches sign details through the loader after a login and posts a view update through runOnUi.
 * The per-day list comes from the comma-separated coin string. The enable flag chooses the signed
 * update with its animation chain or the plain unsigned update.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdSignDetailData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

final class SignDetailRunnable implements Runnable {
    final RecommendSignPage page;

    /**
     * Both update runnables read this as showSignDays' animate argument; the constructor leaves it
     * false.
     */
    boolean animate;
    private boolean firstShow;

    public SignDetailRunnable(RecommendSignPage page){
        this.page = page;
        animate = false;
        firstShow = false;
        animate = false;
        firstShow = true;
    }

    @Override
    public final void run() {
        NdSignDetailData signData = null;
        boolean logined = SessionManager.isLoggedIn();
        // Without a network, signData stays null and the error toast below is shown.
        if (DownloadManager.isNetworkAvailable()) {
            signData = NdDataHelper.getSignDetailData(logined);
        }
        // A null result, a resultState other than 10000 or an empty coin string shows the network
        // error toast and updates nothing.
        if (signData == null || signData.resultState != 10000
                || TextUtils.isEmpty(signData.getCoinStr())) {
            ToastUtil.show(R.string.network_error);
            return;
        }
        // Example: "10,20,30" becomes three entries for days 1, 2 and 3.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(TextUtils.split(signData.getCoinStr(), ",")));
        int index = signData.getIndex();
        // When enable is 0, the signed update is posted only if firstShow is set. The sign time is
        // recorded and ShuCheng.refreshSessionIfActive is called either way.
        if (signData.getEnable() == 0) {
            if (firstShow) {
                RecommendSignPage.runOnUi(page, new SignUpdateWithAnimRunnable(this, list, index, logined));
            }
            // 添加签到记录点
            NdDataHelper.setLastSignTime(System.currentTimeMillis());

            ShuCheng.refreshSessionIfActive();

        } else {
            RecommendSignPage.runOnUi(page, new SignUpdateRunnable(this, list, index, logined));
        }
    }
}
