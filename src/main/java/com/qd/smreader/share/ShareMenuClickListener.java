/*
 * Routes clicks on the share menu to the matching share path by view ID. Each click first clears
 * shareStarted and shows the waiting indicator, and then the branch for that ID runs. The email
 * branch, and any publishable weixin, circle or qq share, start another activity and finish the
 * menu activity. The three chat targets do nothing unless ShareMenuActivity.isPlatformReady
 * returns true; their non-publishable shares append a source tag to the share data first. An
 * unknown ID does nothing more, and nothing in this method hides the waiting indicator.
 */
package com.qd.smreader.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qd.smreader.AppConfig;
import com.qd.smreader.R;

final class ShareMenuClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View v) {
        // 分享未完成
        activity.shareStarted = false;
        // 显示waitingDialog
        activity.showShareWaiting();

        switch (v.getId()) {
            case R.id.share_to_sina: { //新浪微博
                // For the sina and tengxun IDs only the readiness check runs, and its result is
                // not used.
                ShareMenuActivity.isPlatformReady(activity);
                break;
            }
            case R.id.share_to_tengxun: { //腾讯微博
                ShareMenuActivity.isPlatformReady(activity);
                break;
            }
            case R.id.share_to_msg: { //短信
                // AppConfig decides between sending the SMS directly and the normal SMS flow.
                if (AppConfig.getInstance().isSmsDirect()) {
                    // 直接发送，不需要选择
                    ShareMenuActivity.shareBySmsDirect(activity);
                } else {
                    // 普通进入
                    activity.shareBySms();
                }
                break;
            }
            case R.id.share_to_email: { //电子邮件
                // The share text is appended to shareData before its summary is read into the mail
                // body. The empty recipient array leaves the address for the user to fill in, and
                // the chooser gets a null title.
                ShareMenuActivity.appendShareText(activity.shareData);
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));  
                it.putExtra(Intent.EXTRA_EMAIL, new String[0]);  
                it.putExtra(Intent.EXTRA_TEXT, activity.shareData.getSummary());  
                activity.startActivity(Intent.createChooser(it, null));
                activity.finish();
                break;
            }
            case R.id.share_to_weixin:{ //微信
            	if(ShareMenuActivity.isPlatformReady(activity)){
        			if(activity.shareData.isPublishable()){
        				//发表到点点
        				activity.shareData.setAppUrl("weixin");//微信
        				Bundle bundle = new Bundle();
        				bundle.putSerializable("shareData", activity.shareData);
        				Intent intent = new Intent(activity,ShareActivity.class);
        				intent.putExtras(bundle);
        				activity.startActivity(intent);
        				activity.finish();
        			}else{
        				ShareMenuActivity.appendSourceTag(activity.shareData, "&source=weixin");	// 普通微信分享增加参数
        				// The last argument is 0 here and 1 in the circle branch below, which is
        				// the only difference between the two direct calls.
        				ShareMenuActivity.shareToWeixin(activity, activity.shareData, 0);
        			}
            	}break;
            }
            case R.id.share_to_weixin_circle:{ //朋友圈
            	if(ShareMenuActivity.isPlatformReady(activity)){
        			if(activity.shareData.isPublishable()){
        				//发表到点点
        				activity.shareData.setAppUrl("weixinCircle");//微信朋友圈
        				Bundle bundle = new Bundle();
        				bundle.putSerializable("shareData", activity.shareData);
        				Intent intent = new Intent(activity,ShareActivity.class);
        				intent.putExtras(bundle);
        				activity.startActivity(intent);
        				activity.finish();
        			}else{
        				// When isShared is true, the app name is appended to the title: a title X
        				// becomes X--<app_name>.
        				if(activity.shareData.isShared()){
        					String title = activity.shareData.getTitle() + "--" + activity.getString(R.string.app_name);
        					activity.shareData.setTitle(title);
        				}
        				// Circle shares use the same weixin source tag as the chat branch.
        				ShareMenuActivity.appendSourceTag(activity.shareData, "&source=weixin");	// 普通微信分享增加参数
        				ShareMenuActivity.shareToWeixin(activity, activity.shareData, 1);
        			}
            	}break;
            	
            }
            case R.id.share_to_qq:{ //QQ
                if(ShareMenuActivity.isPlatformReady(activity)){
        			if(activity.shareData.isPublishable()){
        				//发表到点点
        				activity.shareData.setAppUrl("qq");//QQ
        				Bundle bundle = new Bundle();
        				bundle.putSerializable("shareData", activity.shareData);
        				Intent intent = new Intent(activity,ShareActivity.class);
        				intent.putExtras(bundle);
        				activity.startActivity(intent);
        				activity.finish();
        			}else{
                        // This is the only branch that sets shareStarted back to true.
                        activity.shareStarted = true;
                        ShareMenuActivity.appendSourceTag(activity.shareData, "&source=qq");    // 普通qq分享增加参数
        			}
            	}
                break;
            }
            default:
                break;
        }
    
    }
	
	final ShareMenuActivity activity;

	ShareMenuClickListener(ShareMenuActivity activity) {
		this.activity = activity;
	}
}
