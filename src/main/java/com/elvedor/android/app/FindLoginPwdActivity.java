/*
 * First step of recovering a login password: the user enters an account name and the captcha shown
 * on screen. setBackground displays CaptchaManager's image as the background of one view, and that
 * view and one other share a click listener. submit compares the typed captcha with
 * CaptchaManager's code, ignoring case, and then opens the email or phone code-check screen with
 * request 9107. When that screen returns, this one closes.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvedor.android.util.CaptchaManager;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

public class FindLoginPwdActivity extends BaseActivity {

	private EditText captchaInput;
	private EditText accountInput;
	private View backgroundView;

	private void initViews() {
		captchaInput = (EditText) findViewById(R.color.search_normal_black);
		accountInput = (EditText) findViewById(R.color.search_highlight_red);
		backgroundView = findViewById(R.color.level_up);
		setTitleText(getString(R.string.i91pay_find_pwd_title));
		initTitleBar();
		setBackground();
	}

	private void bindClicks() {
		findViewById(R.color.level_up).setOnClickListener(
				clickListener);
		findViewById(R.color.menu_sel).setOnClickListener(
				clickListener);
	}

	private View.OnClickListener clickListener = new FindLoginPwdClickListener(
			this);

	private void goToCodeCheck(String userName) {
		Intent intent;
		if (userName.contains("@")) {
			intent = new Intent(this,
					EmailCodeCheckActivity.class);
		} else {
			intent = new Intent(this,
					PhoneCodeCheckActivity.class);
		}
		// The extra reads the input again rather than using the argument. Both hold the same
		// trimmed text when submit calls this method.
		intent.putExtra("userName", accountInput.getText()
				.toString().trim());
		intent.putExtra("pwdType", 0);
		intent.putExtra("title",
				getString(R.string.i91pay_find_pwd_title));
		startActivityForResult(intent, 9107);
	}

	private void refreshBackground() {
		setBackground();
	}

	final void submit() {
		String captcha = captchaInput.getText().toString().trim();
		String userName = accountInput.getText().toString().trim();
		// Both fields must be non-empty after trimming before the captcha is compared.
		if (userName.length() > 0 && captcha.length() > 0) {
			if (captcha.equalsIgnoreCase(CaptchaManager.getInstance().getCode())) {
				goToCodeCheck(userName);
			} else {
				ToastUtil.showToast(R.dimen.pyh_detail_title_size);
			}
		} else {
			ToastUtil.showToast(R.dimen.pyh_detail_subtitle_top);
		}
	}

	final void setBackground() {
		// A new BitmapDrawable is built from CaptchaManager's current image on each call, so
		// running this again shows a refreshed captcha.
		backgroundView.setBackgroundDrawable(new BitmapDrawable(CaptchaManager
				.getInstance().getImage()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Any result from the code-check screen, including a cancel, closes this screen.
			case 9107:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_find_pwd);
		initViews();
		bindClicks();
	}
}
