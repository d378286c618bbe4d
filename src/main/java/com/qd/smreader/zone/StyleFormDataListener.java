/*
 * Reacts to style page loading. onStarted shows a placeholder title and hides the sticky view.
 * onLoaded lays out the title bar for either a book detail page or a normal page, then rebuilds
 * the sticky view and the invite, share and navigation buttons from the form data.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

final class StyleFormDataListener implements StyleLayoutCallback {
    final StyleActivity activity;
    
    StyleFormDataListener(StyleActivity activity) {
    	this.activity = activity;
    }


    @Override
    public void onLoaded(final NdStyleFormData formData) {
        // A null result leaves the page as it was.
        if (formData != null) {
            // A title already set on the activity wins; otherwise the form's title is used, or
            // none on a book detail page.
            if (TextUtils.isEmpty(activity.title)) {
            	if (!activity.styleLayout.isBookDetailPageState()){
            		activity.setTitleText(formData.title);
            	} else {
            		activity.setTitleText("");
            	}
            }
            // Requires refreshLayout to sit in a FrameLayout; other params would fail this cast.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) activity.refreshLayout.getLayoutParams();
            // On a book detail page, the title bar is transparent over content that starts at the
            // very top, with the divider and status bar cover cleared.
            if (activity.styleLayout.isBookDetailPageState()) {
                activity.setTitleBarColor(R.color.transparent, 0);
                frameLayoutParams.topMargin = 0;
                activity.refreshLayout.setLayoutParams(frameLayoutParams);
                activity.setBackIcon(R.drawable.btn_topbar_back_selector);
                activity.resetShareIcon();
                activity.lineView.setBackgroundColor(0);
                activity.stateBarCover.setBackgroundColor(0);
                activity.stateBarCover.resetBackgroundColor();
                activity.isAnimating = true;
                activity.isSpecialUrl = true;
            } else {
            	activity.isSpecialUrl = false;
                // On a normal page, content starts below the title bar, plus the status bar when
                // it is immersive. With a 144 px title bar and a 72 px status bar that is 216 px,
                // or 144 px otherwise.
                frameLayoutParams.topMargin = DisplayUtil.isStatusBarImmersive() ?
                        (int) (activity.getResources().getDimension(R.dimen.syt_title_bar_height) + activity.getResources().getDimension(R.dimen.syt_status_bar_height))
                        : (int) (activity.getResources().getDimension(R.dimen.syt_title_bar_height));
                activity.refreshLayout.setLayoutParams(frameLayoutParams);
                if (activity.settingContent.useWhiteTitleBar()) {
                	activity.setTitleBarColor(R.color.android_white, 255);
                    activity.lineView.setBackgroundColor(activity.getResources().getColor(R.color.book_gray_color));
                    activity.setBackIcon(R.drawable.btn_topbar_new_back_selector);
                }
                activity.rightTitleView.setBackgroundDrawable(null);
                activity.rightTitleView.setText("");
                activity.isAnimating = false;
            }
            GuideManager.showGuideDelayed(activity, activity.rootView, GuideType.back_right);
            // The old sticky view is removed before a new one is added for this data.
            activity.removeStickyView();
            activity.addStickyView();
            activity.showInviteButton(formData);
            activity.showShareButton(formData);
            activity.showTitleBarNav(formData);
        }
    }

    @Override
    public void onStarted() {
        if (TextUtils.isEmpty(activity.title)) {
        	activity.setTitleText(activity.getResources().getString(R.string.error_title));
        }
        // The sticky view stays hidden while data loads.
        if (activity.stickyView != null) {
        	activity. stickyView.setVisibility(View.GONE);
        }
        GuideManager.showGuideDelayed(activity, activity.rootView, GuideType.back_right);
    }
}
