package com.qd.smreader.bookread.text;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.util.DisplayUtil;

import java.net.URLEncoder;

/**
 * Writes a comment (comment_type 0) or a reply to one, sent to the address of the action. Leaving
 * with text written asks first.
 */
public class ReplyCommentActivity extends BaseActivity {
	private static final int DIALOG_EXIT = 1;

	Handler resultHandler = new ReplyCommentHandler(this);
	Handler closeHandler = new ReplyCloseHandler(this);
	EditText contentEdit;
	boolean isComment;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reply_comment);
		url = getIntent().getStringExtra("ndAction_url");
		isComment = getIntent().getIntExtra("comment_type", 1) == 0;
		((TextView) findViewById(R.id.name_label)).setText(isComment ? R.string.label_comment : R.string.label_reply_comment);
		findViewById(R.id.common_back).setOnClickListener(new ReplyBackClickListener(this));
		findViewById(R.id.tv_send).setOnClickListener(new ReplySendClickListener(this));
		findViewById(R.id.tv_send).setEnabled(false);
		contentEdit = (EditText) findViewById(R.id.editText_content);
		contentEdit.setOnFocusChangeListener(new ReplyFocusListener(this));
		contentEdit.addTextChangedListener(new ReplyTextWatcher(this));
		String username = getIntent().getStringExtra("ndAction_username");
		if (!TextUtils.isEmpty(username)) {
			contentEdit.setHint("@" + username + ":");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void handleBack() {
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			DisplayUtil.hideKeyboard(contentEdit);
			closeHandler.sendEmptyMessageDelayed(2, 200);
		} else {
			showDialog(DIALOG_EXIT);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_EXIT) {
			return new CustomDialogBuilder(this).setTitle(R.string.hite_humoral).setMessage(R.string.comment_content_back)
					.setPositiveButton(R.string.common_btn_confirm, new ReplyExitDialogListener(this))
					.setNegativeButton(R.string.cancel, new EmptyDialogListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	static void sendReply(ReplyCommentActivity activity) {
		String content = activity.contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(activity.url)) {
			return;
		}
		byte[] body;
		try {
			body = ClientInfo.buildPostBody(new ParamPair("content", URLEncoder.encode(content, "UTF-8")));
		} catch (Exception e) {
			body = null;
		}
		activity.showWaiting(false, 0);
		new NdDataHandler().fetchAsyncPost(RequestType.ACT, UrlBuilder.build(activity.url), NdActionData.class,
				new ReplyCommentCallback(activity), body);
	}
}
