/*
 * Handles taps on the share panel. Each tap is debounced, and then the view id picks a target:
 * Weixin, QQ, QZone, Weibo, a chat room, the clipboard, the system chooser, Facebook, Twitter or
 * SMS. The share is built from a clone of activity.shareData. Most branches append a "&source=..."
 * tag to the clone's target URL and also to the activity's shareContent string. The two string
 * fields hold that string before and after tagging, so the next tap can strip the earlier tag
 * before adding its own.
 */
package com.qd.smreader.share;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.widget.dialog.SimpleDialog;
import com.qd.smreader.share.platform.QqShare;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.util.DisplayUtil;

final class ShareItemClickListener implements View.OnClickListener {

    final ShareDialogActivity activity;

    /**
     * shareContent as it stood before the last tap added its source tag; the next tap restores it.
     */
    private String untaggedShareContent;

    /**
     * shareContent as the last tap left it, after tagging; the next tap compares against it to see
     * whether anything else replaced shareContent in between.
     */
    private String taggedShareContent;

    public ShareItemClickListener(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // ignore repeated clicks within 1000 ms
        if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
            // Only undo the previous tap's tag if shareContent is still exactly what that tap
            // produced. Example: with base "x?id=1", a QQ tap leaves "x?id=1&source=qq". A later
            // Weibo tap restores "x?id=1" and yields "x?id=1&source=sina_weibo", so the tags do
            // not stack. If shareContent was replaced in between, the new value becomes the base.
            // On the first tap both fields are null, so only a null shareContent matches, and it
            // stays null.
            if (TextUtils.equals(activity.shareContent, taggedShareContent)) {
                activity.shareContent = untaggedShareContent;
            }
            untaggedShareContent = activity.shareContent;
            // The base URL is read before cloning, and each branch derives its tagged URL from it.
            // shareData's own target URL is never changed here; only the clone, and for some
            // targets this local variable, get the tag.
            String targetUrl = activity.shareData.getTargetUrl();
            // A fresh shallow copy is made on each tap, so a target URL set on it does not reach
            // shareData.
            ShareContent content = (ShareContent) activity.shareData.clone();
            switch (v.getId()) {
                // Ids 1 and 2 both go to shareToWeixin and differ only in the index argument;
                // neither branch adds a source tag.
                case 1:
                    activity.shareToWeixin(content, 0);
                    break;
                case 2:
                    activity.shareToWeixin(content, 1);
                    break;
                case 3:
                    if (!TextUtils.isEmpty(targetUrl)) {
                        content.setTargetUrl(targetUrl + "&source=qq");
                    }
                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=qq";
                    }
                    // QQ and QZone receive the tagged clone and the activity's tencentListener;
                    // QqShare posts the actual SDK call to the main looper.
                    QqShare.shareToQq(activity.activity, content, activity.tencentListener);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(targetUrl)) {
                        content.setTargetUrl(targetUrl + "&source=qzone");
                    }
                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=qzone";
                    }
                    QqShare.shareToQZone(activity.activity, content, activity.tencentListener);
                    break;
                case 5:
                    if (!TextUtils.isEmpty(targetUrl)) {
                        content.setTargetUrl(targetUrl + "&source=sina_weibo");
                    }
                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=sina_weibo";
                    }
                    if (content != null) {
                        // The image URL, this listener and the tagged clone go to
                        // WeiboImageLoadListener. Nothing is shared directly here.
                        ImageLoader.getInstance().loadImage(content.getImageUrl(), new WeiboImageLoadListener(this, content));
                    }
                    break;
                case 6:
                    // Records a statistics event with id 60001 before sharing; the Facebook and
                    // Twitter branches use the same id with their own labels.
                    StatisticsHelper.onEvent(activity.activity, 60001, "书籍详情—聊天室");

                    if (!TextUtils.isEmpty(targetUrl)) {
                        content.setTargetUrl(targetUrl + "&source=chatroom");
                    }
                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=chatroom";
                    }
                    Intent intentC = new Intent(activity.activity, ShareChatRoom.class);
                    // The chat room Intent carries activity.shareData itself, and the share
                    // activity finishes right after starting it.
                    intentC.putExtra("shareData", activity.shareData);
                    activity.activity.startActivity(intentC);
                    activity.finish();
                    break;
                case 7:
                    if (!TextUtils.isEmpty(targetUrl)) {
                        content.setTargetUrl(targetUrl + "&source=copy");
                    }
                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=copy";
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) activity.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard text is the summary immediately followed by the tagged URL,
                    // with no separator; the statistics event is filed under ShareTarget.BBS.
                    ClipData clipData = ClipData.newPlainText(null, (content.getSummary() + content.getTargetUrl()));
                    clipboardManager.setPrimaryClip(clipData);
                    StatisticsHelper.onShare(activity.activity, ShareTarget.BBS, content.getPlatform());

                    final SimpleDialog dialogCopy = new SimpleDialog(activity.activity);
                    // The dialog is shown first and then configured through its chained setters.
                    // It has only a confirm button, whose callback is a ShareDialogListener
                    // holding this listener and the dialog.
                    dialogCopy.show();
                    dialogCopy.setSeparatorVisible(false)
                            .setTitleText(activity.activity.getString(R.string.goto_post_bbs))
                            .setMessageText(activity.activity.getString(R.string.share_copy_tips))
                            .setConfirmText(activity.activity.getString(R.string.okay))
                            .hideCancelButton()
                            .setCallback(new ShareDialogListener(this, dialogCopy));
                    break;
                case 8:
                    // The system chooser path uses the untagged targetUrl and adds no tag to
                    // shareContent; the chooser title is the activity's title.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, content.getTitle());
                    intent.putExtra(Intent.EXTRA_TEXT, content.getSummary() + targetUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
                    break;
                case 9:
                    StatisticsHelper.onEvent(activity.activity, 60001, "书籍详情—Facebook");
                    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        // Only the local targetUrl is tagged here, not the clone; the link content
                        // is built from this local value plus the clone's summary and title.
                        targetUrl = targetUrl + "&source=facebook";
                    }

                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=facebook";
                    }
                    builder.setContentDescription(content.getSummary()).setContentTitle(content.getTitle()).setContentUrl(Uri.parse(targetUrl));
                    ShareLinkContent shareLinkContent = builder.build();
                    if (activity.shareDialog != null) {
                        Log.e("shareerror", "shareclick");
                        // If the dialog can show a ShareLinkContent it shows the link; otherwise a
                        // toast is shown. When shareDialog is null, nothing happens.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            activity.shareDialog.show(shareLinkContent);
                        } else {
                            ToastUtil.show(R.string.no_facebook);
                        }
                    }
                    break;
                case 10:
                    StatisticsHelper.onEvent(activity.activity, 60001, "书籍详情—Twitter");
                    if (!TextUtils.isEmpty(targetUrl)) {
                        // The tagged URL goes both into the local variable and onto the clone, and
                        // shareToTwitter receives the local value with the title.
                        targetUrl = targetUrl + "&source=twitter";
                        content.setTargetUrl(targetUrl);
                    }

                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=twitter";
                    }
                    activity.shareToTwitter(targetUrl, content.getTitle());
                    break;
                case R.id.sms_share:
                    if (!TextUtils.isEmpty(targetUrl)) {
                        content.setTargetUrl(targetUrl + "&source=sms");
                    }

                    if (!TextUtils.isEmpty(activity.shareContent)) {
                        activity.shareContent += "&source=sms";
                    }
                    // An smsto: URI with no recipient leaves the choice of recipient to the SMS
                    // app; the body is the summary plus the tagged URL.
                    Uri uri = Uri.parse("smsto:");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    smsIntent.putExtra("sms_body", content.getSummary() + content.getTargetUrl());
                    // Statistics are recorded only if starting the SMS app did not throw; any
                    // exception shows a toast instead.
                    try {
                        activity.activity.startActivity(smsIntent);
                        StatisticsHelper.onShare(activity.activity, ShareTarget.SMS, content.getPlatform());
                    } catch (Exception e2) {
                        ToastUtil.show(R.string.open_sms_app_failed);
                    }
                    break;
                default:
                    // Any other id closes the panel with no transition animation, and shareContent
                    // keeps its untagged value.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.none, R.anim.none);
                    break;
            }
            // Stores the tagged value so the next tap can recognize and strip it; after the
            // default branch it equals the untagged value.
            taggedShareContent = activity.shareContent;
        }
    }
}
