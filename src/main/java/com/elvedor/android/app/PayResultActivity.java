/*
 * Shows the outcome of a payment from the "bSuccess" extra, which defaults to true, and the
 * "payResultMsg" extra. It reports 0 with "success", or -1 with the message, to i91pay.setResult,
 * and shows a check or failure icon. All layouts, views, strings and drawables are resolved by
 * name through ResourceUtil, and Back sets a needQuitOrNot result before finishing.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.util.ResourceUtil;

public class PayResultActivity extends BaseActivity {
	/**成功or失败* */
	boolean success = true;
	String resultMsg = "";
	Button actionButton;

	private void initViews() {
		// Both branches below use this button: the failure branch relabels it, and bindActions
		// attaches the listener.
		actionButton = (Button) findViewById(ResourceUtil.getId(getApplication(), "id", "recharge"));

		TextView tip_title = (TextView) findViewById(ResourceUtil.getId(getApplication(), "id", "tip_title"));
		
		Drawable drawable = null;
		if (!success) {
			TextView tip = (TextView) findViewById(ResourceUtil.getId(getApplication(), "id", "tip"));
			// The id returned for type "string" is passed to setText(int), which loads it as a
			// string resource.
			tip_title.setText(ResourceUtil.getId(getApplication(), "string", "i91pay_recharge_error_tip"));
			tip.setText(resultMsg);
			actionButton.setText(ResourceUtil.getId(getApplication(), "string", "i91pay_continue_to_recharge"));
			drawable = getResources().getDrawable(ResourceUtil.getId(getApplication(), "drawable", "i91pay_pay_failed"));
		} else {
			drawable = getResources().getDrawable(ResourceUtil.getId(getApplication(), "drawable", "i91pay_check"));
		}
		if (null != drawable) {
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first; without bounds the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tip_title.setCompoundDrawables(drawable, null, null, null);
		}
		
		setTitleText(getString(ResourceUtil.getId(getApplication(), "string", "i91pay_pay_result")));
		initTitleBar();
	}

	private void bindActions() {
		actionButton.setOnClickListener(new PayResultClickListener(this));
	}

	/**
	 * Adds needQuitOrNot = true to the RESULT_OK result, but only while quitOnBack is set.
	 */
	@Override
	protected void onQuitRequested() {
		// 设置返回成功
		if (quitOnBack) {
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", true);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getId(getApplication(), "layout", "i91pay_pay_result"));

		success = getIntent().getBooleanExtra("bSuccess", true);
		resultMsg = getIntent().getStringExtra("payResultMsg");
		// Set in onCreate so the Back key is handled by onQuitRequested and then finish.
		quitOnBack = true;
		
		if (success) {
			i91pay.setResult(0, "success");
		} else {
			// An empty or missing message is replaced with the default error tip, so both
			// setResult and the tip view get text.
			if (TextUtils.isEmpty(resultMsg)) {
				resultMsg = getString(ResourceUtil.getId(getApplication(), "string", "i91pay_recharge_error_tip"));
			}
			i91pay.setResult(-1, resultMsg);
		}

		initViews();
		bindActions();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Consumes Back by returning true after the result is set and the activity is finished;
		// other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && quitOnBack) {
			onQuitRequested();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
