/*
 * Changes the account password, or sets a first one when no session is logged in. In the
 * logged-out case, the old-password panel is hidden and the title switches, and isInputValid then
 * requires only the new password. submitPasswordChange enforces a minimum length of 6, encrypts
 * the passwords with the same Encryptor key and appends them URL-encoded to the edit-password URL.
 * It then shows a waiting indicator and starts an async request whose callback holds the encrypted
 * new password. showResult reports the outcome, refreshes an open profile screen on success and
 * then exits through the delayed uiHandler path. The oldPwdFocusNext flag decides which field
 * showKeyboard focuses.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qd.netprotocol.EditAccountData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.UrlEncoder;

import java.io.UnsupportedEncodingException;

public class EditPasswordActivity extends ThemeBaseActivity {
	EditText oldPwdInput;
	EditText newPwdInput;
	
	View oldPwdPanel;
	
	TextView confirmButton;
	
	/**
	 * Defaults to true, so the first keyboard show focuses the old-password field unless this flag
	 * is cleared.
	 */
	boolean oldPwdFocusNext = true;
	
	boolean imeShown;
	
	private NdDataHandler requestHelper;

	final void hideKeyboard() {
		imeShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_password);
		
		// 初始化协议处理类
		requestHelper = new NdDataHandler();
		
		// title
		TextView titleView = (TextView) findViewById(R.id.name_label);
		if (!SessionManager.isLoggedIn())
		{
			titleView.setText(getResources().getString(R.string.set_password));
		} else
		{
			titleView.setText(getResources().getString(R.string.edit_password));
		}
		findViewById(R.id.common_back).setOnClickListener(clickListener);
		
		// confirm button
		confirmButton = (TextView) findViewById(R.id.btn_login);
		confirmButton.setOnClickListener(clickListener);
		confirmButton.setEnabled(false);

		// old password input
		oldPwdPanel = (View) findViewById(R.id.old_pwd);
		// 未登陆的状态下隐藏原密码输入框
		if (!SessionManager.isLoggedIn())
		{
		    // This GONE state is what isInputValid and submitPasswordChange test to decide whether
		    // an old password is needed.
		    oldPwdPanel.setVisibility(View.GONE);
		}
		this.oldPwdInput = (EditText) this.findViewById(R.id.input_old_pwd);
		oldPwdInput.setOnFocusChangeListener(new EditPasswordOldFocusListener(this));
		oldPwdInput.addTextChangedListener(new EditPasswordTextWatcher(this));
		
		// new password input
		this.newPwdInput = (EditText) this.findViewById(R.id.input_new_pwd);			
		newPwdInput.setOnFocusChangeListener(new EditPasswordNewFocusListener(this));	
		newPwdInput.addTextChangedListener(new EditPasswordNewTextWatcher(this));
		
		findViewById(R.id.panel_content).setOnClickListener(new EditPasswordClearFocusListener(this));	
		
		// register this ime to detect keyboard length
		MyLinearLayout pMyLayout = ((MyLinearLayout) findViewById(R.id.ime));			
		pMyLayout.setOnResizeListener(new EditPasswordScrollListener(this));
	}
	
	// 原密码框可见时需两个输入框都有内容，否则只需新密码
	final boolean isInputValid() {
		// With the panel visible, both fields must be non-empty; with it hidden, only the new one.
		// For example, logged out with the new password "abc", this returns true.
		return oldPwdPanel != null && oldPwdPanel.getVisibility() == View.VISIBLE
				? oldPwdInput != null && !TextUtils.isEmpty(oldPwdInput.getText().toString())
				&& newPwdInput != null && !TextUtils.isEmpty(newPwdInput.getText().toString())
				: newPwdInput != null && !TextUtils.isEmpty(newPwdInput.getText().toString());
	}
	
	final void submitPasswordChange() throws UnsupportedEncodingException
	{
		if (oldPwdInput != null && newPwdInput != null)
		{
			String oldPassword = "";
			String newPassword = "";
			
			if (newPwdInput.getText() != null
					&& newPwdInput.getText().toString() != null)
			{
				newPassword = newPwdInput.getText().toString();
			}
			// An empty password skips this check, while "12345" (5 chars) shows an error,
			// refocuses the field and sends nothing.
			if (!TextUtils.isEmpty(newPassword) && newPassword.length() < 6) {
				ToastUtil.show(R.string.session_message_passwordError, Toast.LENGTH_SHORT);
				newPwdInput.requestFocus();
				return;
			}
			// The new password is encrypted before the old one is read; both use the same key
			// literal and Encryptor instance.
			newPassword = Encryptor.getInstance().encrypt(  // 加密新密码 
					(new StringBuffer("n7=7=7d")).toString(),
					newPassword);

			StringBuffer sbUrl = new StringBuffer(AppConstants.URL_EDIT_PASSWORD);

			// The old password is sent only when a session exists and the panel is shown;
			// otherwise the URL carries only newpsw.
			if (SessionManager.isLoggedIn() && oldPwdPanel.getVisibility() == View.VISIBLE) {
				oldPassword = oldPwdInput.getText().toString();
				
				oldPassword = Encryptor.getInstance().encrypt(
                		(new StringBuffer("n7=7=7d")).toString(),
                		oldPassword);
				sbUrl.append("&oldpsw=").append(
                		UrlEncoder.encode(oldPassword, "utf-8"));				
			}
			
			// newpsw always follows any oldpsw, and both are the encrypted strings URL-encoded as
			// UTF-8.
			sbUrl.append("&newpsw=").append(
					UrlEncoder.encode(newPassword, "utf-8"));
			
			// The waiting indicator appears before the request. The callback receives the
			// encrypted new password, not the typed one.
			showWaiting(0);
			
			requestHelper.fetchAsyncWithTag(RequestType.ACT, 7001,
					UrlBuilder.build(sbUrl.toString()), EditAccountData.class,
					null, null,
					new EditPasswordSaveCallback(this, newPassword), true);
		}
	}
	
	/**
	 * A non-empty server message always wins over the built-in success or failure string.
	 */
	final void showResult(String message, boolean success) {
		if (success) {
			BaseActivity baseActivity = ActivityStack.getInstance().findActivity(new EditPasswordMetaDetailFilter(this));
			if (baseActivity != null && baseActivity instanceof MetaDetailActivity) {
				((MetaDetailActivity) baseActivity).doRefresh();
			}
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showAtGravity(message, Gravity.CENTER, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(R.string.usergrade_edit_success, Toast.LENGTH_SHORT);
			}
			// Only the success path exits, so after a failure the inputs stay on screen for
			// another try.
			exitEdit();
		} else if (!TextUtils.isEmpty(message)) {
			ToastUtil.showAtGravity(message, Gravity.CENTER, Toast.LENGTH_SHORT);
		} else {
			ToastUtil.show(R.string.usergrade_edit_fail, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Both fields have the keyboard hidden, because either one may hold focus; message 1 follows
	 * after 200 ms.
	 */
	final void exitEdit() {
		DisplayUtil.hideSoftInput(oldPwdInput);
		DisplayUtil.hideSoftInput(newPwdInput);
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}
	
	// 键盘弹出时滚动到底部并让对应的输入框获得焦点
	final void showKeyboard() {
		imeShown = true;
		((ScrollView) findViewById(R.id.panel_scroll)).fullScroll(View.FOCUS_DOWN);
		// Focus goes to the field chosen by oldPwdFocusNext; message 4 is posted 100 ms later.
		if (oldPwdFocusNext) {
			oldPwdInput.requestFocus();
		} else {
			newPwdInput.requestFocus();
		}
		uiHandler.sendEmptyMessageDelayed(4, 100);
	}
	
	@Override
	protected boolean finishSpecify() {
		// Returning true routes the base class's finish through the delayed exitEdit path.
		exitEdit();
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		if (this.requestHelper != null)
		{
			requestHelper.detach();
			requestHelper = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 with RESULT_OK resubmits. The encoding exception and anything else are
		// logged, not rethrown.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			try
			{
				submitPasswordChange();
			} catch (Exception e)
			{
				Logger.e(e);
			}
		}
	}
	
	Handler uiHandler = new EditPasswordMessageHandler(this);
	
	private View.OnClickListener clickListener = new EditPasswordClickListener(this); 
}
