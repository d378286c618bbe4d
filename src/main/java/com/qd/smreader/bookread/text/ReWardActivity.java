package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.util.DisplayUtil;

import java.net.URLEncoder;

/**
 * Rewards the author: the user picks an amount, may add a word, and sends it to the address of
 * the action. With "reward" false only the word is sent (the comment that comes before a reward).
 */
public class ReWardActivity extends BaseActivity implements View.OnClickListener, ResultListener<NdActionData> {
	private String url;
	private boolean reward;
	private int selectedAmount;
	private LinearLayout amountLayout;
	private EditText contentEdit;
	private String[] amounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reward);
		url = getIntent().getStringExtra("ndAction_url");
		reward = getIntent().getBooleanExtra("reward", true);
		String title = getIntent().getStringExtra("pyh_title");
		TextView nameLabel = (TextView) findViewById(R.id.name_label);
		nameLabel.setText(TextUtils.isEmpty(title) ? getString(reward ? R.string.reward_title : R.string.reward_comment_title) : title);
		findViewById(R.id.common_back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.editText_content);
		amountLayout = (LinearLayout) findViewById(R.id.reward_amounts);
		amounts = getResources().getStringArray(R.array.reward_amounts);
		for (int i = 0; i < amounts.length; i++) {
			TextView amount = new TextView(this);
			amount.setText(getString(R.string.reward_amount, amounts[i]));
			amount.setGravity(android.view.Gravity.CENTER);
			amount.setBackgroundResource(R.drawable.ndaction_check_selector);
			amount.setTag(Integer.valueOf(i));
			amount.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			params.rightMargin = DisplayUtil.dipToPx(8);
			amountLayout.addView(amount, params);
		}
		amountLayout.setVisibility(reward ? View.VISIBLE : View.GONE);
		selectAmount(0);
	}

	private void selectAmount(int index) {
		selectedAmount = index;
		for (int i = 0; i < amountLayout.getChildCount(); i++) {
			amountLayout.getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			selectAmount(((Integer) v.getTag()).intValue());
		} else if (v.getId() == R.id.common_back) {
			DisplayUtil.hideKeyboard(contentEdit);
			finish();
		} else if (v.getId() == R.id.tv_send) {
			send();
		}
	}

	private void send() {
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(url) || (!reward && TextUtils.isEmpty(content))) {
			ToastUtil.show(R.string.comment_content_min_hint);
			return;
		}
		String requestUrl = reward ? url + "&coin=" + amounts[selectedAmount] : url;
		byte[] body;
		try {
			body = ClientInfo.buildPostBody(new ParamPair("content", URLEncoder.encode(content, "UTF-8")));
		} catch (Exception e) {
			body = null;
		}
		showWaiting(false, 0);
		new NdDataHandler().fetchAsyncPost(RequestType.ACT, UrlBuilder.build(requestUrl), NdActionData.class, this, body);
	}

	@Override
	public void onPulled(int requestCode, NdActionData data, RequestParams params) {
		hideWaiting();
		if (data != null && data.isActionNewStatus) {
			ToastUtil.show(TextUtils.isEmpty(data.message) ? getString(R.string.reward_successed) : data.message);
			Bundle bundle = new Bundle();
			bundle.putSerializable("action_data", data);
			ActionDispatcher.getInstance().dispatch("reward_callback", bundle);
			DisplayUtil.hideKeyboard(contentEdit);
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			String reason = data == null ? null : TextUtils.isEmpty(data.message) ? data.errMsg : data.message;
			ToastUtil.show(TextUtils.isEmpty(reason) ? getString(R.string.reward_failed) : reason);
		}
	}

	@Override
	public void onError(int requestCode, int errorType, RequestParams params) {
		hideWaiting();
		ToastUtil.show(R.string.reward_failed);
	}
}
