/*
 * Screen for entering a check code sent to a phone account. It reads pwdType, title, isModifyPwd
 * and userName from the intent, shows a hint containing userName and labels the next button by
 * mode. In reset mode, the next step opens SetNewPwdActivity for result 9106; in modify mode it
 * shows a toast and finishes. Static helpers build command 110005 with the account in
 * PhoneRegisterContent.phone, send it, and report the outcome as a toast.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.account.PhoneRegisterContent;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.callback.VerifyCodeCallback;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

public class PhoneCodeCheckActivity extends BaseActivity {
	EditText codeInput;
	Button nextButton;
	TextView hintText;
	private int pwdType = 0;
	private boolean isModifyPwd = false;
	// 标题
	private String title = "";
	private String userName = "";
	private View.OnClickListener clickListener = new PhoneCodeCheckClickListener(this);
	private void initViews() {
		nextButton = (Button)findViewById( R.color.common_setting_gray );
		codeInput = (EditText)findViewById( R.color.common_text_color);
		hintText = (TextView)findViewById( R.color.i91pay_dark_black);
		// userName is formatted into the hint string; a missing extra leaves it null, which
		// formats as "null".
		hintText.setText(String.format(getString(R.dimen.setting_tab_other), userName));
		updateButtonText();
		// getStringExtra returns null when the extra is absent, so the title is set only when it
		// is present and non-empty.
		if ( title != null && title.length()>0 ) {
			setTitleText(title);
		}
		initTitleBar();
	}

	private void bindClicks() {
		findViewById( R.color.sort_background ).setOnClickListener(clickListener);
		findViewById( R.color.common_setting_gray ).setOnClickListener(clickListener);
	}
	
	private void resetState() {
		
	}

	final void goToSetNewPwd() {
		// When the password is being reset, the username is passed on to SetNewPwdActivity; when
		// it is being modified, the flow ends here with a toast.
		if( !isModifyPwd ) {			
			Intent intent = new Intent(this,SetNewPwdActivity.class);
			intent.putExtra("userName", userName);
			startActivityForResult(intent,9106);
		} else {
			Toast.makeText(this, getString(R.string.i91pay_pwd_modified), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void updateButtonText() {
		// The button label depends on the mode and must match the branch that goToSetNewPwd takes.
		if( !isModifyPwd ){
			nextButton.setText(getString(R.dimen.rectify_setting_margin_top));		
		}else{
			nextButton.setText(getString(R.dimen.seekbar_thumb_offset));
		}
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_transfer_wait);		
		pwdType = getIntent().getIntExtra("pwdType",0);
		title = getIntent().getStringExtra("title");
		// Defaults to false, meaning reset mode, when the caller did not send the extra.
		isModifyPwd = getIntent().getBooleanExtra("isModifyPwd",false);
		userName = getIntent().getStringExtra("userName");
		initViews();
		bindClicks();		
	}	

	/** Has a check code sent to the account (110005). */
	static void submitCode(PhoneCodeCheckActivity activity) {
		sendCheckCode(activity, activity.userName);
	}

	/** Has a check code sent to the account userName (110005); the email code check uses it too. */
	static void sendCheckCode(final BaseActivity activity, String userName) {
		RequestBase request = new RequestBase();
		request.requestId = 110005;
		// The request id and the header command id are both 110005.
		request.header.commandId = 110005;
		PhoneRegisterContent content = new PhoneRegisterContent();
		content.phone = userName;
		request.content = content;
		// The callback is registered before send so the response has a listener when it arrives.
		ProtocolManager.getInstance().getListenerManager().setListener(new VerifyCodeCallback() {
			@Override
			public void onResult(Object result) {
				// A BaseResponse shows a success toast or its errorMsg. Any other result is cast
				// to Integer for showResponseInfo and would throw ClassCastException if it were
				// some other type.
				if (result instanceof BaseResponse) {
					BaseResponse response = (BaseResponse) result;
					if (response.result) {
						ToastUtil.showToast(R.dimen.pyh_detail_content_top);
					} else {
						ToastUtil.showToast(response.errorMsg);
					}
				} else {
					activity.showResponseInfo((Integer) result);
				}
			}
		});
		RequestSender.getInstance().send(request, activity);
	}
}
