/*
 * Style layout callback for the channel detail page. When loading starts, it shows the error title
 * with no form data. When data arrives, it swaps in the form's title, applies and shows the form,
 * enables the action button and schedules the back-right guide.
 */
package com.qd.smreader.zone;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

/**
 * 频道详情页样式布局回调
 */
final class PyhDetailStyleCallback implements StyleLayoutCallback
{
    final PyhDetailActivity activity;

    PyhDetailStyleCallback(PyhDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStarted()
    {
        // 显示错误标题
        activity.title = activity.getResources().getString(R.string.error_title);

        activity.showContent();

        PyhDetailActivity.showFormData(activity, null);

        // 显示引导
        GuideManager.showGuideDelayed(activity, activity.backRightView, GuideType.back_right);
    }

    @Override
    public final void onLoaded(NdStyleFormData styleFormData)
    {
        // 用户数据拉取完成后的回调
        if (styleFormData != null)
        {
            activity.title = styleFormData.title;

            activity.showContent();

            PyhDetailActivity.applyFormData(activity, styleFormData);

            PyhDetailActivity.showFormData(activity, styleFormData);

            if (activity.actionButton != null)
            {
                activity.actionButton.setEnabled(true);
            }

            // 显示引导
            GuideManager.showGuideDelayed(activity, activity.backRightView, GuideType.back_right);
        }
    }
}
