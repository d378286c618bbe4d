/*
 * Decides, once a pull request finishes, whether the ShuCheng home screen starts its loader or
 * falls back to the logo. onPulled first makes sure the app config is loaded. The load starts only
 * if that gate passes and there is a loader, no pending URL, the mapped first tab current and
 * alreadyCreated false. Every other case goes to onError, which shows the logo view and marks the
 * loading controller finished.
 */
package com.qd.smreader.home;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.AppConfig;
import com.qd.smreader.R;
import com.qd.smreader.permission.PermissionBuilder;
import com.qd.smreader.permission.PermissionLevel;

final class ShuChengPullListener implements com.qd.smreader.common.pull.ResultListener
{
    final ShuCheng shuCheng;
    /**
     * Passed unchanged as the second argument of loader.load.
     */
    private boolean flag;
    
    @Override
    public final void onPulled(int what, Object data, com.qd.smreader.common.pull.RequestParams params)
    {
        if (!AppConfig.getInstance().isReady())
        {
        	AppConfig.getInstance().load();
        }
        // isReady is read again because the config load just before it may change it.
        boolean flag2 = AppConfig.getInstance().isReady();
        // After the inversion, true means the config is still not ready, so the load may go ahead
        // without any permission check; only a ready config leads to the check below.
        flag2 = !flag2;
        if (!flag2)
        {
			PermissionBuilder builder = new PermissionBuilder(shuCheng);
            builder.setLevel(PermissionLevel.NECESSARY);
            flag2 = !builder.check().needsRequest();
        }

        if (flag2 && shuCheng.loader != null && TextUtils.isEmpty(shuCheng.pendingUrl)
        		&& shuCheng.currentTab == shuCheng.mapTabIndex(0) && !ShuCheng.alreadyCreated)
        {
            shuCheng.loader.load(shuCheng, this.flag, shuCheng.stateListener);
        }
        else
        {
            // A failed gate reuses the error path with code 0 and null params.
            onError(what, 0, null);
        }
    }
    public ShuChengPullListener(ShuCheng owner, boolean value)
    {
        shuCheng = owner;
        flag = value;
    }

    @Override
    public final void onError(int what, int errorCode, com.qd.smreader.common.pull.RequestParams params)
    {
        View view = shuCheng.findViewById(R.id.image_logo);
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
        if (shuCheng.loadingController != null)
        {
            shuCheng.loadingController.setFinished(true);
        }
    }
}
