/*
 * Receives the personal-data result for UserGradeActivity and updates the screen. Both callbacks
 * hide the waiting indicator and end a running pull-to-refresh. onPulled clears any error view and
 * stores the NdPersonalData; when resultState is 10000, it shows the content panels and fills the
 * avatar, name, vip badge, coin counts, click targets, sign state and meta list. Any other
 * resultState shows the server message or a slow-network text. onError shows the error view only
 * when no data was loaded before, so earlier content stays after a failed refresh.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreaderlib.util.Logger;

final class UserGradePullListener implements ResultListener {
    final UserGradeActivity activity;

    UserGradePullListener(UserGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int dataState, Object info, RequestParams requestParams) {
        // A null result skips every update except the reset of forceReload at the end.
        NdPersonalData personalData = (NdPersonalData) info;
        this.activity.hideWaiting();
        if (this.activity.refreshGroup != null && this.activity.refreshGroup.isHeaderViewRefresh()) {
            this.activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        if (this.activity.refreshGroup != null && this.activity.refreshGroup.isErrorViewShow()) {
            this.activity.refreshGroup.hideErrorView();
            // false restores the header text color for content; onError passes true for the error
            // state.
            this.activity.applyHeaderTextColor(false);
        }
        if (personalData != null) {
            this.activity.personalData = personalData;
            Logger.log("$$  " + String.valueOf(this.activity.personalData));
            if (this.activity.personalData.resultState == 10000) {
                if (this.activity.moreScrollView != null) {
                    this.activity.moreScrollView.setVisibility(View.VISIBLE);
                }
                if (this.activity.bgScrollView != null) {
                    this.activity.bgScrollView.setVisibility(View.VISIBLE);
                }
                // The login panel keeps its space but is hidden once data
                // arrives.
                if (this.activity.loginLayout != null) {
                    this.activity.loginLayout.setVisibility(View.INVISIBLE);
                }
                if (this.activity.pagerLayout != null) {
                    this.activity.pagerLayout.setVisibility(View.VISIBLE);
                }
                if (this.activity.avatarView != null) {
                    // The avatar gets 7 dp rounded corners and is decoded to avatarImage's size.
                    ImageLoader.getInstance().displayImage(this.activity.personalData.userHeadImgUrl, new ImageViewAware(this.activity.avatarView), DisplayUtil.createDisplayOptions(0, new RoundedBitmapDisplayer(DisplayUtil.dipToPx(7.0f)), ImageScaleType.EXACTLY_STRETCHED), new ImageSize(this.activity.avatarImage.width, this.activity.avatarImage.height), null, null);
                }
                if (this.activity.nameView != null) {
                    this.activity.nameView.setText(this.activity.personalData.nickName);
                    // Message 1000 asks uiHandler to recheck the name width; in UserGradeHandler,
                    // that is the layout-weight check.
                    this.activity.uiHandler.sendEmptyMessage(1000);
                }
                if (this.activity.vipView != null) {
                    // The vip listener gets forceReload as it is before the reset at the end of
                    // this method. When the badge loads, it sets itemOffset and sends message 1000
                    // again, because the width check needs both values.
                    ImageLoader.getInstance().displayImage(this.activity.personalData.userVipLevelUrl, this.activity.vipView, DisplayUtil.getDisplayOptions(0), new UserGradeVipImageLoadListener(this, this.activity.forceReload));
                    // This URL is what the vip click in UserGradeClickListener opens.
                    this.activity.vipView.setTag(this.activity.personalData.vipHintUrl);
                }
                if (this.activity.overageView != null) {
                    this.activity.overageView.setText(String.valueOf((int) this.activity.personalData.userPandaCoin));
                }
                if (this.activity.labelView != null) {
                    this.activity.labelView.setText(this.activity.personalData.nickName);
                }
                if (this.activity.accountPanel != null) {
                    // The account panel and the gift view share the activity's click listener,
                    // which dispatches on view id.
                    this.activity.accountPanel.setOnClickListener(this.activity.clickListener);
                }
                if (this.activity.giftAccountView != null) {
                    this.activity.giftAccountView.setOnClickListener(this.activity.clickListener);
                    this.activity.giftAccountView.setTag(this.activity.personalData.giftHintUrl);
                }
                if (this.activity.giftCoinView != null) {
                    this.activity.giftCoinView.setText(String.valueOf((int) this.activity.personalData.userPandaGiftCoin));
                }
                // signed is true when the server reports signIn or when NdDataHelper says no
                // sign-in is needed; for example, signIn false with needSignIn false still gives
                // true.
                this.activity.signed = (this.activity.personalData != null && this.activity.personalData.signIn) || !NdDataHelper.needSignIn();
                this.activity.updateSignState(this.activity.signed);
                if (this.activity.metaEntries != null) {
                    this.activity.metaEntries = MetaDetailHelper.getMetadatas(this.activity.personalData);
                }
                // Redraws the meta list from metaEntries, the same list UserGradeLoginCallback
                // redraws after clearing an item's count.
                this.activity.fillMetaLayout(this.activity.metaLayout, this.activity.metaEntries);
            } else {
                // A blank errMsg falls back to the network_slow string.
                ToastUtil.show(TextUtils.isEmpty(this.activity.personalData.errMsg) ? this.activity.getString(R.string.network_slow) : this.activity.personalData.errMsg);
                this.activity.moreScrollView.setVisibility(View.VISIBLE);
            }
        }
        // Cleared after the vip listener took its copy, so the next request is unforced unless
        // onRefresh sets it again.
        this.activity.forceReload = false;
    }

    @Override
    public final void onError(int errorCode, int dataState, RequestParams requestParams) {
        this.activity.hideWaiting();
        this.activity.forceReload = false;
        if (this.activity.refreshGroup != null && this.activity.refreshGroup.isHeaderViewRefresh()) {
            this.activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        // Only a failure with no stored personalData hides the content and shows the error view.
        // After an earlier success, the old data stays and only the toast appears.
        if (this.activity.personalData == null) {
            // The isErrorViewShow check keeps repeated failures from showing the error view again.
            if (this.activity.refreshGroup != null && !this.activity.refreshGroup.isErrorViewShow()) {
                this.activity.refreshGroup.showErrorView();
            }
            this.activity.applyHeaderTextColor(true);
            if (this.activity.bgScrollView != null) {
                this.activity.bgScrollView.setVisibility(View.INVISIBLE);
            }
            if (this.activity.moreScrollView != null) {
                this.activity.moreScrollView.setVisibility(View.INVISIBLE);
            }
        }
        // The toast appears on every error, with or without earlier data.
        ToastUtil.show(R.string.meta_network_error);
    }
}
