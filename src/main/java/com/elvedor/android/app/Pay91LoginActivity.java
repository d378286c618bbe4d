/*
 * Login screen that fills the account and password fields from intent extras or saved values,
 * checks that neither is empty and passes them to i91PayLoginHelper. A successful login refreshes
 * login state, shows a toast, sets RESULT_OK and finishes. Registration is started for result
 * 9103, and the credentials it returns are filled in and logged in at once. A static helper also
 * downloads a file to external storage and reads it into a byte array.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.util.DownloadUtil;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ToastUtil;
import com.elvedor.android.login.LoginResultListener;
import com.qd.smreader.R;

import java.io.File;
import java.io.FileInputStream;

public class Pay91LoginActivity extends BaseActivity implements LoginResultListener {
	TextView accountInput;
	TextView passwordInput;
	String userName, userPassword;	
	private View.OnClickListener clickListener = new Pay91LoginClickListener(this);	
	
	private void bindClicks() {
		findViewById( R.color.checkin_week_text ).setOnClickListener(clickListener);
		findViewById( R.color.text_label_color ).setOnClickListener(clickListener);
		findViewById( R.color.tab_title_color ).setOnClickListener(clickListener);
	}
	
	/**
	 * Both trimmed values are stored in userName and userPassword before validation. An empty
	 * account shows a toast and returns before the password is checked.
	 */
	final void doLogin(){
		String mob = accountInput.getText().toString().trim();
		String nickName = passwordInput.getText().toString().trim();
		userName = mob;
		userPassword = nickName;
		
		if (TextUtils.isEmpty(mob) ) {
			ToastUtil.showToast(R.dimen.pyh_detail_redimg_height);
			return ;
		}
	    if (TextUtils.isEmpty(nickName)) {
	    	ToastUtil.showToast(R.dimen.pyh_detail_subtitle_size);
	    	return ;
	    }				
	    
	    // This activity is passed as both the context and the LoginResultListener, so the outcome
	    // arrives in onLoginSuccess or onLoginFailed.
	    i91PayLoginHelper.getInstance().Login(getApplication(), this, this, mob, nickName);
	}
	
	final void goToRegister() {
		Intent intent = new Intent(this,PhoneRegisterActivity.class);
		intent.putExtra("step", 0);
		// The 9103 result is handled in onActivityResult below.
		startActivityForResult(intent,9103);
	}
	
	
	/**
	 * Deletes any old copy of the target file, downloads into it, and then reads it with one read
	 * call into an array sized from the file length. If opening or reading throws, it prints the
	 * exception and returns null.
	 */
	public static byte[] getInputByteArray() {
    	File fileTest = new File("/mnt/sdcard/test.xxx");
    	if (fileTest.exists()){
    		fileTest.delete();
    	}
    	System.out.println("downloand begin ...");
    	DownloadUtil.downloadFile("http://203.0.113.10:809/Api.ashx?d=1001&formtype=34", "/mnt/sdcard/test.xxx");
    	System.out.println("downloand end ...");
        byte[] bytesarray = null;
        FileInputStream fis = null;
        try {
            // The long file length is cast to int to size the buffer; a file missing after the
            // download has length 0, and opening it then throws.
            bytesarray = new byte[(int)fileTest.length()];
            fis = new FileInputStream(fileTest);
            fis.read(bytesarray);                             
        } catch(Exception e) {
            System.out.println(e);
            bytesarray = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        
        return bytesarray;
    }
	
	final void openForgotPassword() {
		Intent intent = new Intent(this, WebViewActivity.class); 
		intent.putExtra("title", getString(R.string.i91pay_find_pwd_title));
		intent.putExtra("url", "https://accounts.example/Web/getpassword.htm?appid=YOUR_APP_ID");
		startActivity(intent);		
	}
	
	/**
	 * Must run after setContentView because it looks up the two fields. Intent extras are used
	 * only when both are present; otherwise each saved value is filled in only if it is not empty.
	 */
	void loadSavedCredentials(){
		accountInput = (TextView)findViewById( R.color.search_highlight_red );
		passwordInput = (TextView)findViewById( R.color.common_black_normal );
		
		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPassword = intent.getStringExtra("userpassword");
		if ( userName != null && userPassword!=null ) {
			accountInput.setText( userName );
			passwordInput.setText( userPassword );
		} else {
			userName = NetworkUtil.getSavedString("userName");
			userPassword = NetworkUtil.getSavedString("password");
			if (!TextUtils.isEmpty(userName)) {
				accountInput.setText(userName);
			}

			if (!TextUtils.isEmpty(userPassword)) {
				passwordInput.setText(userPassword);
			}
		}	
	}
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9103:
			if (resultCode == RESULT_OK && data != null) {				
				// Both extras are trimmed. A non-empty account fills the field and moves focus to
				// the password field.
				String userName = data.getStringExtra("userName").trim();
				if ( userName.length() > 0 ) {
					accountInput.setText(userName);
					passwordInput.requestFocus();
				}
				String userpassword = data.getStringExtra("userpassword").trim();
				if ( userpassword.length() > 0 ) {
					passwordInput.setText(userpassword);
				}
				
				// Login starts directly with the returned values, without the empty checks that
				// doLogin makes.
				i91PayLoginHelper.getInstance().Login(getApplication(), this, this, userName, userpassword);
			}
			break;
		default:
			break;
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_login);
		loadSavedCredentials();
		bindClicks();
	}
	@Override
	public void onLoginFailed() {
	}
	
	@Override
	public void onLoginSuccess() {
		NetworkUtil.refreshLoginState(this, true);
		ToastUtil.showToast(R.dimen.pyh_style_top);
		// The result is set before finish so the launching activity receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
