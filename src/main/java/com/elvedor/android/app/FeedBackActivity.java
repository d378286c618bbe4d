/*
 * Feedback form. initViews shows the remaining character count as maxLength minus the current text
 * length, which is 200 for an empty field. bindListeners attaches a click listener and a text
 * watcher, each built with this activity. submitFeedback trims the text and shows a toast if the
 * result is empty. Otherwise it registers a response listener, shows a wait cursor and sends a
 * FeedbackRequest that carries the current user id and the text.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.pay.FeedbackContent;
import com.elvedor.android.protocol.pay.FeedbackRequest;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

public class FeedBackActivity extends BaseActivity {

	static int maxLength = 200;
	EditText feedbackInput;
	TextView countView;

	private void initViews() {
		feedbackInput = (EditText) findViewById(R.color.common_line_color);
		countView = (TextView) findViewById(R.color.filebrowser_title);
		countView.setText(String.format(
				getString(R.dimen.i91pay_personalcenter_tabbar_image_size),
				Integer.valueOf(maxLength - feedbackInput.getText().length())));
		initTitleBar();
		setTitleText(getString(R.dimen.syt_title_bar_height_addbar));
	}

	private void bindListeners() {
		findViewById(R.color.filebrowser_bg).setOnClickListener(
				new FeedBackClickListener(this));
		feedbackInput.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	private void onSubmitClick() {
		submitFeedback();
	}

	final void submitFeedback() {
		String content = feedbackInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(R.dimen.i91pay_smsinputpaycenter_edit_margin);
		} else {
			// The listener is registered before the request is sent, so the reply reaches this
			// screen.
			ProtocolManager.getInstance().getListenerManager().setListener(
					new FeedBackResponseListener(this));
			showWaitCursor(0, R.dimen.pyh_detail_over_title_size);
			// mUserID is parsed with Long.parseLong, which throws NumberFormatException for null
			// or non-numeric text.
			FeedbackRequest feedbackRequest = new FeedbackRequest();
			((FeedbackContent) feedbackRequest.content).userId = Long.parseLong(UserInfo
					.getInstance().mUserID);
			((FeedbackContent) feedbackRequest.content).content = content;
			PayStarter.getInstance().sendRequest(feedbackRequest, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_feedback);
		initViews();
		bindListeners();
	}
}
