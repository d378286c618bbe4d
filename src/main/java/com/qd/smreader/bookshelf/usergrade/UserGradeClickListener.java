/*
 * Single click handler for the user grade screen that dispatches on the clicked view's id.
 * Depending on the view, it goes back, opens the photo-source dialog, starts UserEditActivity with
 * the current profile, runs a sign-in check, starts the camera or gallery for a new photo, opens
 * account or URL-tagged detail pages, or starts one of two login flows. Results of started
 * activities return to UserGradeActivity under the request codes given here (9, 12, 11, 1100).
 * Back, sign-in and both login buttons go through DisplayUtil.isClickAllowed with a 1000 ms
 * window.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.share.platform.WeiboLoginHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.personal.MetaDetail;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreader.zone.sessionmanage.UserLoginActivity;
import com.qd.smreaderlib.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class UserGradeClickListener implements View.OnClickListener {
    final UserGradeActivity activity;

    UserGradeClickListener(UserGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_back:
                // The view's hashCode is the key and 1000 is the window passed to isClickAllowed;
                // a refused click does nothing.
                if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
                    this.activity.handleBack();
                    return;
                }
                return;
            case R.id.avatar:
                // Opens dialog id 1 through the activity's managed-dialog call.
                this.activity.showDialog(1);
                return;
            case R.id.edit:
                intent = new Intent(this.activity, UserEditActivity.class);
                // The avatar travels as JPEG bytes at quality 100 under "img". Without an
                // avatarBitmap, that extra is left out and UserEditActivity gets only the name,
                // gender and account.
                if (this.activity.avatarBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    this.activity.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    intent.putExtra("img", baos.toByteArray());
                }
                intent.putExtra("name", this.activity.personalData.nickName);
                intent.putExtra("gender", this.activity.personalData.usexy.value);
                intent.putExtra("account", this.activity.personalData.account);
                // Request code 9 identifies the edit result when it returns to the activity.
                this.activity.startActivityForResult(intent, 9);
                return;
            case R.id.right_view:
                if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
                    // The sign-in step runs inside UserGradeSignInCallback, which LoginGate calls
                    // once a login is confirmed.
                    LoginGate.getInstance().checkLogin(this.activity, new UserGradeSignInCallback(this));
                    return;
                }
                return;
            case R.id.ly_from_camera:
                if (this.activity.photoDialog != null) {
                    this.activity.photoDialog.dismiss();
                }
                try {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    UserGradeActivity userGradeActivity = this.activity;
                    StringBuilder stringBuilder = new StringBuilder();
                    // photoFileName is the current time in milliseconds and is kept on the
                    // activity. The photo is written to that name plus ".jpg" in the external
                    // storage root through the "output" extra (MediaStore.EXTRA_OUTPUT).
                    userGradeActivity.photoFileName = stringBuilder.append(System.currentTimeMillis()).toString();
                    intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), new StringBuilder(String.valueOf(this.activity.photoFileName)).append(".jpg").toString())));
                    this.activity.startActivityForResult(intent, 12);
                    return;
                } catch (Exception e) {
                    Logger.log("$$$ No Camera.");
                    ToastUtil.show(R.string.tip_no_camera, Toast.LENGTH_SHORT);
                    return;
                }
            case R.id.ly_from_gallery:
                if (this.activity.photoDialog != null) {
                    this.activity.photoDialog.dismiss();
                }
                try {
                    intent = new Intent("android.intent.action.PICK", null);
                    // Picks from the shared external image store with any image MIME type; the
                    // result comes back under request code 11.
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    this.activity.startActivityForResult(intent, 11);
                    return;
                } catch (Exception e2) {
                    Logger.log("$$$ No Gallery.");
                    ToastUtil.show(R.string.tip_no_gallery, Toast.LENGTH_SHORT);
                    return;
                }
            case R.id.panel_account:
                // Opens the detail page for the accound meta entry with request code 1000.
                NdPersonalData.Entry ndPersonalDataEntry = MetaDetail.getNdPersonalDataEntry(MetaDetail.Meta.accound);
                Bundle bundle = new Bundle();
                MetaDetailHelper.toMetaDeatil(this.activity, ndPersonalDataEntry, bundle, 1000);
                return;
            case R.id.gift_account:
                // The tag is the giftHintUrl set by UserGradePullListener. A missing, non-string
                // or empty tag makes the click do nothing.
                Object tag = v.getTag();
                if (tag != null && (tag instanceof String)) {
                    String tagURL = (String) tag;
                    if (!TextUtils.isEmpty(tagURL)) {
                        MetaDetail.metaAction(this.activity, tagURL, true);
                        return;
                    }
                    return;
                }
                return;
            case R.id.login_91:
                if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
                    // Request code 1100 brings the login result back to the activity.
                    intent = new Intent(this.activity, UserLoginActivity.class);
                    this.activity.startActivityForResult(intent, 1100);
                    return;
                }
                return;
            case R.id.login_baidu:
                if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
                    // The second login dialog opens only when a network connection is present;
                    // otherwise a connect-fail toast appears.
                    if (DownloadManager.isNetworkConnected()) {
                        WeiboLoginHelper.showLoginDialog(this.activity);
                        return;
                    } else {
                        ToastUtil.show(this.activity.getString(R.string.common_message_netConnectFail));
                        return;
                    }
                }
                return;
            case R.id.vip:
                // Same tag rule as gift_account, here with the vipHintUrl set by
                // UserGradePullListener.
                Object vipTag = v.getTag();
                if (vipTag != null && (vipTag instanceof String)) {
                    String tagVipURL = (String) vipTag;
                    if (!TextUtils.isEmpty(tagVipURL)) {
                        MetaDetail.metaAction(this.activity, tagVipURL, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
