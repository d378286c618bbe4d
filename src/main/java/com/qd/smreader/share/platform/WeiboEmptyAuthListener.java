/*
 * WeiboAuthListener whose three callbacks all do nothing; WeiboShare passes it to sendRequest, so
 * authorization results are ignored.
 */
package com.qd.smreader.share.platform;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboEmptyAuthListener implements WeiboAuthListener {
    @Override
    public final void onWeiboException(WeiboException e) {
    }

    @Override
    public final void onComplete(Bundle values) {

    }

    @Override
    public final void onCancel() {

    }
}
