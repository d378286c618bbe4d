/*
 * Handles the "readfeedback" action. After the base handling it opens ReadFeedbackActivity, passes
 * the action's value as the "code_visit_url" extra, and reports 0.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.qd.smreader.bookread.feedback.ReadFeedbackActivity;

public class ReadfeedbackNdAction extends NdAction
{
	@Override
	protected final int handleRequest(WebView webView, ActionParams actionParams, ActionMessageHandler actionMessageHandler)
	{
		super.handleRequest(webView, actionParams, actionMessageHandler);
		Intent intent = new Intent(getActivity(), ReadFeedbackActivity.class);
		intent.putExtra("code_visit_url", actionParams.getValue());
		getActivity().startActivity(intent);
		return 0;
	}

	@Override
	public final String getActionName()
	{
		return "readfeedback";
	}
}
