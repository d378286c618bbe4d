/*
 * Collects a new password in two fields with a show-password checkbox, then moves to the email or
 * phone code check screen depending on the accountType extra. It forwards pwdType, the chosen
 * title and isModifyPwd = true, and finishes itself.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qd.smreader.R;

public class ModifyPwdActivity extends BaseActivity {
	/**
	 * Read from the "pwdType" extra, defaulting to 0; 0 selects one title string and any other
	 * value the other, and it is forwarded to the next screen.
	 */
	private int pwdType = 0;
	/*0 phone, 1 email*/
	private int accountType = 0;
	// 标题
	private String title = "";
	private View.OnClickListener clickListener = new ModifyPwdClickListener(this);
	Button submitButton;
	EditText newPwdInput;
	EditText confirmPwdInput;
	CheckBox showPwdCheck;
	private void initViews() {
		submitButton = (Button)findViewById( R.color.common_setting_gray );
		newPwdInput = (EditText)findViewById( R.color.meta_item_unsel);
		confirmPwdInput = (EditText)findViewById( R.color.meta_item_text_unsel);
		showPwdCheck = (CheckBox)findViewById( R.color.meta_item_text_sel);
		
		title = getString(pwdType==0?R.dimen.setting_horizontal_height:R.dimen.sync_btn_inside);
		setTitleText(title);
		initTitleBar();
	}

	private void bindClicks() {
		findViewById( R.color.meta_item_text_sel ).setOnClickListener(clickListener);
		findViewById( R.color.menu_sel ).setOnClickListener(clickListener);
	}

	/**
	 * Switches both fields between visible and masked input according to the checkbox.
	 */
	final void togglePasswordVisibility() {
		boolean showPassword = showPwdCheck.isChecked();
		if( showPassword ) {
			confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);			
		}
		// Changing the input type resets the cursor, so each field's selection is moved back to
		// the end of its text.
		Editable text = confirmPwdInput.getText();
		Selection.setSelection(text, text.length());
		text = newPwdInput.getText();
		Selection.setSelection(text, text.length());
	}

	final void goToNextStep(){
		Intent intent;
		// Only an accountType of 1 goes to the email check; 0 or any other value goes to the phone
		// check.
		if(accountType == 1){
			intent = new Intent(this,EmailCodeCheckActivity.class );			
		}else{
			intent = new Intent(this,PhoneCodeCheckActivity.class );
		}
		intent.putExtra("pwdType", pwdType);
	    intent.putExtra("title", title);
	    intent.putExtra("isModifyPwd", true);
	    startActivity(intent);
	    // Finishing here means Back from the code check screen does not return to this form.
	    finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_withdrawal_confirm);		
		pwdType = getIntent().getIntExtra("pwdType",0);
		accountType = getIntent().getIntExtra("accountType",0);
		initViews();
		bindClicks();
	}	
}
