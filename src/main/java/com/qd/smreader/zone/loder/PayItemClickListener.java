/*
 * Handles a tap on one pay item in the result dialog by branching on the item's pay type. Type 1
 * starts an asynchronous action request and leaves teardown to ActionCallback. Types 0, 2, 4 and 5
 * open a browser screen or hand the URL to the action dispatcher, then tear down at once. Type 3
 * is throttled and starts the sign-in flow with no teardown. The activity, dialog and callback
 * fields are package-visible so ActionCallback can run the same teardown, and every click marks
 * the owning helper as clicked for ResultCancelListener to read.
 */
package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.account.SignCalendarLauncher;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.novelzone.TROChapterActivity;
import com.qd.smreader.zone.style.StyleFormManager;

final class PayItemClickListener implements OnClickListener {

	/**
	 * Selects the branch in onClick; a value outside 0 to 5 only sets the clicked flag.
	 */
	private int payType;

	/**
	 * Holds the URL after replaceMarks. Cases 0 and 1 pass it further through UrlBuilder.buildUrl,
	 * while cases 2, 4 and 5 use it as stored.
	 */
	private String payUrl;

	/**
	 * Read by ActionCallback after the asynchronous request returns.
	 */
	Activity activity;

	/**
	 * Null when the helper builds without showing, and every teardown then skips the dismiss.
	 */
	CustomDialog dialog;

	DismissCallback callback;
	
	final ResultDialogHelper owner;

	public PayItemClickListener(final ResultDialogHelper owner, Activity activity, CustomDialog dialog,
			int payType, String payUrl, DismissCallback callback) {
		this.owner = owner;
		this.activity = activity;
		this.dialog = dialog;
		this.payType = payType;
		this.payUrl = StyleFormManager.replaceMarks(payUrl);
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Set before any branch, including a throttled or unknown type, so ResultCancelListener
		// skips its price screen once any item is tapped.
		owner.clicked = true;
		switch (payType) {
		// 外部url pay
		case 1:
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}

			// Teardown for this case happens in ActionCallback once the request completes or
			// fails, so the waiting indicator stays up until then.
			NdDataHandler handler = new NdDataHandler();
			handler.fetchAsyncWithTag(RequestType.ACT, ActionCallback.CODE_PAY_BY_URL, UrlBuilder.buildUrl(payUrl), NdActionData.class, null,
					null, new ActionCallback(this), true);
			break;
		// HTTP visit
		case 0: 
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}
			Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
			intent.putExtra("code_visit_url", UrlBuilder.buildUrl(payUrl));
			activity.startActivity(intent);

			// Teardown runs right after the launch, without waiting on the browser screen.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).hideWaiting();
			}
			if (callback != null) {
				callback.onFinished();
			}
			if (activity != null && activity instanceof TROChapterActivity) {
				activity.finish();
			} else if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity) activity).finishIfIdle();
			}
			break;

		case 2: 
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}
			NdActionDispatcher.create(activity).openUrl(payUrl, true);
			
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).hideWaiting();
			}

			if (callback != null) {
				callback.onFinished();
			}
			if (activity != null && activity instanceof TROChapterActivity) {
				activity.finish();
			} else if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity) activity).finishIfIdle();
			}
			break;
		case 5:
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}
			// Cases 4 and 5 run identical code, passing the sourceUrl stored on the shared helper
			// by its latest show call.
			NdActionDispatcher.create(activity).payWithItem(activity, payUrl, owner.sourceUrl);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).hideWaiting();
			}

			if (callback != null) {
				callback.onFinished();
			}
			if (activity != null && activity instanceof TROChapterActivity) {
				activity.finish();
			} else if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity) activity).finishIfIdle();
			}
			break;
			
		case 4:
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}
			NdActionDispatcher.create(activity).payWithItem(activity, payUrl, owner.sourceUrl);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).hideWaiting();
			}

			if (callback != null) {
				callback.onFinished();
			}
			if (activity != null && activity instanceof TROChapterActivity) {
				activity.finish();
			} else if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity) activity).finishIfIdle();
			}
			break;
			
		case 3:
			// 防止短时间内多次点击签到按钮
			if (!DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
				break;
			}
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}
			StatisticsHelper.onEvent(this.activity, 50001, "本地签到1（个人中心）");
			new AccountCallback(this);
			// This branch does not dismiss the dialog, hide the waiting indicator or call the
			// callback.
			SignCalendarLauncher.requireLogin(this.activity);
			break;
		default:
			break;
		}
	}
}
