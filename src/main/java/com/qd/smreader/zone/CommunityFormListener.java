/*
 * Sets the activity title from the style form callbacks, but only while the activity's pageTitle
 * is empty. An error title is shown when loading starts and is replaced by the form's own title
 * once it loads.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

final class CommunityFormListener implements StyleLayoutCallback {

    CommunityFormListener(CommunityActivity communityactivity) {
        this.activity = communityactivity;
    }

    @Override
    public final void onLoaded(NdStyleFormData resultBean) {
        // 如果界面title为空，表示界面没有设置标题，则设置该标题为界面栏目（板块）标题
        if (resultBean != null && TextUtils.isEmpty(this.activity.pageTitle)) {
            activity.setTitle(resultBean.title);
        }
    }

    @Override
    public final void onStarted() {
        // 界面没有标题时显示错误标题
        if (TextUtils.isEmpty(this.activity.pageTitle)) {
            activity.setTitle(activity.getResources().getString(R.string.error_title));
        }
    }

    /**
     * The activity whose pageTitle decides whether either callback changes its title.
     */
    final CommunityActivity activity;
}
