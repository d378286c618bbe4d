/*
 * Runs the two delayed sign steps. 9111001, posted by showSignDays when signed, plays today's icon
 * animation. 9111002, posted when that animation ends, slides the sign table away.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

final class SignHandler extends Handler {

    final RecommendSignPage page;

    SignHandler(RecommendSignPage page){
        this.page = page;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 9111001:
            // 今日签到图标动画
            RecommendSignPage.playSignAnimation(page, page.todaySignView);
            break;
        case 9111002:
            // 隐藏签到块
            RecommendSignPage.hideSignTable(page);
            break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
