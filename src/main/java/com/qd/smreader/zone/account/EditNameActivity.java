/*
 * Lets the user change their nickname. onCreate loads the current nickname and privacy level from
 * the cached personal data, pre-fills the input and leaves the confirm button disabled.
 * submitNickname rejects an empty entry with a toast; otherwise it starts an upload task carrying
 * the new nickname and the privacy level. When onEditSuccess is called, it updates the stored
 * account, refreshes the session, updates any open profile or new-user screens, then finishes. The
 * back key goes through confirmExit, which asks for confirmation only when the text differs from
 * the original. The imeShown flag and the uiHandler messages are shared with the listener classes
 * that receive this activity.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.usergrade.UserAvatarUploadTask;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreaderlib.util.Logger;

public class EditNameActivity extends BaseActivity {
    EditText nameInput;
    
    TextView confirmButton;
        
    /**
     * Set to true by showKeyboard and back to false by hideKeyboard; nothing in this class reads
     * it.
     */
    boolean imeShown;
    
    private NdDataHandler requestHelper;
    
    /**
     * Starts as "" so that isNicknameChanged still has something to compare against when no
     * personal data is cached.
     */
    private String originalNickname = "";
    
    /**
     * Written by submitNickname and read again by onEditSuccess, so the success path stores the
     * same value that was uploaded.
     */
    private String newNickname;
    
    /**
     * Kept within 0..2 by the clamp in onCreate; it is sent unchanged with every nickname upload.
     */
    private int privacyLevel = 0;    

	/**
	 * Only clears the flag; it does not touch the soft input itself.
	 */
	final void hideKeyboard() {
		imeShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_name);
		
		// 初始化协议处理类
		this.requestHelper = new NdDataHandler();
		
		// 初始化用户信息
		NdPersonalData ndPersonalData = ShuCheng.getNdPersonalData();
		// With no cached personal data, the input starts empty and the privacy level stays 0.
		if (ndPersonalData != null) {
		    originalNickname = ndPersonalData.nickName;
		    
		    privacyLevel = ndPersonalData.usexy.value;
		    // Any value outside 0..2 falls back to 0. For example, a stored 5 is uploaded as 0.
		    if (privacyLevel > 2 || privacyLevel < 0) {
		    	privacyLevel = 0;
		    }
		}
		
		// title
		TextView titleView = (TextView) findViewById(R.id.name_label);
		titleView.setText(getResources().getString(R.string.edit_nickname));
		findViewById(R.id.common_back).setOnClickListener(clickListener);		
		
		// confirm button
		confirmButton = (TextView) findViewById(R.id.btn_login);
		confirmButton.setOnClickListener(clickListener);
		// This class never enables the button, so enabling it is left to the listeners attached
		// below.
		confirmButton.setEnabled(false);
		
		// nickname input
		this.nameInput = (EditText) this.findViewById(R.id.input_nickname);
		// Pre-filling with the original makes isNicknameChanged return false until the user
		// actually edits.
		this.nameInput.setText(originalNickname);
		nameInput.setOnFocusChangeListener(new EditNameFocusListener(this));
		nameInput.addTextChangedListener(new EditNameTextWatcher(this));
		
		findViewById(R.id.panel_content).setOnClickListener(new EditNameClearFocusListener(this));
		
		// register this ime to detect keyboard length
		MyLinearLayout pMyLayout = (MyLinearLayout) findViewById(R.id.ime);
		pMyLayout.setOnResizeListener(new EditNameScrollListener(this));
	}
	
	/**
	 * True only when the input is visible, its text is non-null and it differs from the original.
	 * There is no trimming, so original "abc" and typed "abc " count as changed.
	 */
	final boolean isNicknameChanged() {
	    if (nameInput != null && nameInput.getVisibility() == View.VISIBLE
	            && nameInput.getText() != null && !nameInput.getText().toString().equals(originalNickname)) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	final void submitNickname()
	{
		if (nameInput != null)
		{
			if (nameInput.getText() != null
					&& nameInput.getText().toString() != null)
			{
				// Taken as typed, without trimming. A text of only spaces is not empty, so it
				// passes the check below.
				newNickname = nameInput.getText().toString();
			}
			
			if (TextUtils.isEmpty(newNickname))
			{
				ToastUtil.show(R.string.usergrade_edit_null_alert, Toast.LENGTH_SHORT);
			}
			else
			{
				// The upload is given an empty Intent and a null third argument. Only the nickname
				// and the clamped privacy level vary between calls.
				new UserAvatarUploadTask(this, new Intent(), null,
						newNickname, privacyLevel).execute();
			}
		}
	}
	
	/**
	 * Hides the keyboard first, then posts message 1 to uiHandler after 200 ms, so the rest of the
	 * exit runs on the handler rather than here.
	 */
	final void exitEdit() {
		DisplayUtil.hideSoftInput(nameInput);
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}
	
	// 键盘弹出时滚动到底部并让输入框获得焦点
	final void showKeyboard() {
		// Sets the flag before scrolling and focusing; message 4 is posted 100 ms later to
		// uiHandler.
		imeShown = true;
		((ScrollView) findViewById(R.id.panel_scroll)).fullScroll(View.FOCUS_DOWN);
		nameInput.requestFocus();
		uiHandler.sendEmptyMessageDelayed(4, 100);
	}
	
	@Override
	protected boolean finishSpecify() {
		// Returning true tells BaseActivity that finishing was handled, so closing goes through
		// the delayed exitEdit path.
		exitEdit();
		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
		if (requestHelper != null)
		{
			// The helper is detached and the field cleared before super.onDestroy, so no reference
			// to it outlives the activity.
			requestHelper.detach();
			requestHelper = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1 with RESULT_OK triggers a new submit. Any exception is logged and
		// not rethrown, so a failure here cannot crash the result callback.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK)
		{
			try
			{
				submitNickname();					
			} catch (Exception e)
			{
				Logger.e(e);
			}
		}
	}
	
	/**
	 * The account is updated before the toast and session refresh, so the refreshed session sees
	 * the new nickname. The stack lookups then push the same value to open screens.
	 */
	public final void onEditSuccess() {
	    SessionHelper.updateAccount(this, newNickname, null, null);
	    ToastUtil.show(R.string.edit_nickname_success, Toast.LENGTH_SHORT);
	    ShuCheng.refreshSession();
	    
	    BaseActivity baseActivity = ActivityStack.getInstance().findActivity(new EditNameMetaDetailFilter(this));
	    // The instanceof check guards the cast, because the filter's match is returned as a plain
	    // BaseActivity.
	    if (baseActivity != null && baseActivity instanceof MetaDetailActivity) {
	        ((MetaDetailActivity)baseActivity).doRefresh();
	    }
	    
	    baseActivity = ActivityStack.getInstance().findActivity(new EditNameNewUserFilter(this));
	    if (baseActivity != null && baseActivity instanceof NewUserEditActivity) {
	        ((NewUserEditActivity) baseActivity).setNickName(newNickname);
	    }
	    
	    // Finishing comes last, so the stack lookups above can still see the other activities.
	    finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed here so that an unsaved edit can be confirmed. All other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    confirmExit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * The keyboard is hidden before deciding. With no change the activity finishes at once;
	 * otherwise a yes/no dialog decides.
	 */
	final void confirmExit() {
	    DisplayUtil.hideSoftInput(nameInput);
	    
	    if (isNicknameChanged()) {
	        new CustomDialogBuilder(this)
            .setTitle(R.string.hite_humoral)
            .setMessage(R.string.user_edit_back)
            .setPositiveButton(R.string.label_yes, new EditNameConfirmDialogListener(this))
            .setNegativeButton(R.string.label_no, new EditNameBackDialogListener(this))
            .show();
	    } else {
	        finish();
	    }
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the handler and click listener
	 * exist before any view refers to them.
	 */
	Handler uiHandler = new EditNameMessageHandler(this);
	
	private View.OnClickListener clickListener = new EditNameClickListener(this);
}
