/*
 * Collects a phone number and requests a verification code for it. onCreate reads the invite
 * number, source, step range, an optional pre-filled number, the check type and the bind location
 * from the Intent, then draws the same three-label step indicator as the invite screen.
 * sendVerificationCode appends the number and check type to the verification URL, shows a waiting
 * indicator and starts an async request. handleSendResult maps result code -1 to a bottom popup
 * saying the number is already bound, built once and reused. It maps -2 to a toast of the server
 * message and ignores other codes. Keyboard state flows through imeShown and uiHandler as in the
 * sibling screens, and onDestroy dismisses the popup and detaches the request helper.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qd.netprotocol.SendVerificationCodeData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.BottomPopupWindow;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SimpleDialogViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;

public class InputPhoneNumberActivity extends ThemeBaseActivity
{
	EditText phoneInput;
	
	TextView nextButton;
	
	TextView hintView, tipView;
	
	boolean imeShown;
	
	private NdDataHandler requestHelper;
	
	/**
	 * The popup's content area, looked up once together with bindingPopView and passed to every
	 * show call.
	 */
	View bindingContentView;
	
	/**
	 * Inflated on the first -1 result and reused afterwards, so its text, listener and skin are
	 * applied only once.
	 */
	View bindingPopView;
	
	/**
	 * Created on the first -1 result; onDestroy dismisses it and clears the field.
	 */
	BottomPopupWindow popupDialog;
	
	/** Activity sourceId */
	int sourceId;
	/** 当前步骤 */
	int curStep;
	/** 最大的步骤 */	
    int maxStep;
    /** 绘制的起始位置 */
    int startStep;
    
    /**
     * Intent values kept package-visible; this class itself only reads checkType, when building
     * the request URL.
     */
    String inviteNumber;
    String checkType;
    String bindLocationId;
    
	/**
	 * Static so helper classes can clear the flag on a given activity; it does not hide the
	 * keyboard.
	 */
	static void markImeHidden(InputPhoneNumberActivity activity) {
		activity.imeShown = false;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_phone);
		
		// 取传递进来的参数
		inviteNumber = getIntent().getStringExtra("inviteNumber");
		sourceId = getIntent().getIntExtra("sourceID", 0);
		maxStep = getIntent().getIntExtra("maxStep", 2);
		curStep = getIntent().getIntExtra("curStep", 1);
		// The defaults of 2 steps starting at label 1 draw "1.<phone>", an arrow, "2.<checkcode>".
		// maxStep + startStep must stay at most 3.
		startStep = getIntent().getIntExtra("startStep", 1);
		// An optional number used only to pre-fill the input below.
		String prefilledPhone = getIntent().getStringExtra("phoneNumber");
		checkType = getIntent().getStringExtra("checktype");
		bindLocationId = getIntent().getStringExtra("bindLocationId");
		// 初始化协议处理类
		this.requestHelper = new NdDataHandler();
		
		// title
		TextView titleView = (TextView) findViewById(R.id.name_label);
		titleView.setText(getResources().getString(R.string.input_phone_number));
		findViewById(R.id.common_back).setOnClickListener(clickListener);
		
		// 绘制步骤指示图
		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.stepLayout);
        
        Resources resources = getResources();
        String[] strArray = {
                resources.getString(R.string.label_step1_input_invite_number),
                resources.getString(R.string.label_step1_input_phone_number),
                resources.getString(R.string.label_step2_input_checkcode) };
        for (int i = 0; i < maxStep; i++) {
            ColorTextView textView = new ColorTextView(this);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            if (i + 1 == curStep) {
               	textView.setTextColor(getResources().getColor(R.color.common_green));
            } else {
                textView.setFontColor(getTheme(), R.attr.common_gray_attrs);
            }
            // Numbering restarts at 1 while labels are taken from startStep onward. For example,
            // with startStep 1 and i 0, the label at index 1 is shown as "1.".
            textView.setText(new StringBuilder().append(i + 1).append(".").append(strArray[i + startStep]).toString());
            stepLayout.addView(textView);
            if (maxStep > 0 && i < maxStep - 1) {
                ImageView iv = new ImageView(this);
                iv.setBackgroundResource(R.drawable.icon_input_phone_number_arrow);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DisplayUtil.dipToPx(5);
                lp.setMargins(margin, 0, margin, 0);
                stepLayout.addView(iv, lp);
            }
        }
		
		// next button
		nextButton = (TextView) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
		nextButton.setEnabled(false);
		
		// phone number input
		this.phoneInput = (EditText) this.findViewById(R.id.input_phone);
		phoneInput.setOnFocusChangeListener(new InputPhoneNumberFocusListener(this));
		phoneInput.addTextChangedListener(new InputPhoneNumberTextWatcher(this));
		phoneInput.setOnTouchListener(new PanelScrollTouchListener(this));
		// 传入的手机号，如有的话用于填入
		if (!TextUtils.isEmpty(prefilledPhone)) {
		    phoneInput.setText(prefilledPhone);
		}
		
		findViewById(R.id.panel_content).setOnClickListener(new InputPhoneNumberClearFocusListener(this));		
		
		// register this ime to detect keyboard length
		MyLinearLayout pMyLayout = (MyLinearLayout) findViewById(R.id.ime);			
		pMyLayout.setOnResizeListener(new InputPhoneNumberScrollListener(this));
		
		// hint
		hintView = (TextView) findViewById(R.id.hint);			
	}

	/**
	 * 获取验证码
	 * @param phoneNum
	 */
	final void sendVerificationCode(String phoneNum) 
	{
		StringBuffer sbUrl = new StringBuffer(AppConstants.URL_SEND_VERIFICATION_CODE);
		sbUrl.append("&mobile=").append(phoneNum);
		// If the "checktype" extra was absent, checkType is null and StringBuffer appends the text
		// "null".
		sbUrl.append("&checktype=").append(checkType);
		
		// The waiting indicator is shown before the request, and the callback is given only this
		// activity.
		showWaiting(0);

		requestHelper.fetchAsyncWithTag(RequestType.ACT, 7001, UrlBuilder.build(sbUrl.toString()),
			SendVerificationCodeData.class, 
			null, null, 
			new InputPhoneNumberSendCallback(this), true);				
	}
	
	// -1：手机号已绑定，弹出提示；-2：直接提示返回的信息
	static void handleSendResult(InputPhoneNumberActivity activity, int code, String message) {
		// Code -1 builds the popup view and window on first use and shows them. Code -2 toasts the
		// message centered, and any other code does nothing here.
		if (code == -1) {
			if (activity.bindingPopView == null) {
				View view = View.inflate(activity, R.layout.layout_bottom_popwin, null);
				((TextView) view.findViewById(R.id.title))
						.setText(activity.getString(R.string.phone_number_has_binding_title));
				((TextView) view.findViewById(R.id.content))
						.setText(activity.getString(R.string.phone_number_has_binding_content));
				TextView button = (TextView) view.findViewById(R.id.one_button);
				button.setText(activity.getString(R.string.phone_number_has_binding_btn));
				button.setOnClickListener(activity.bindingPopClickListener);
				button.setVisibility(View.VISIBLE);
				// The skin is applied before the view is cached, so later shows reuse the
				// already-skinned view.
				SkinManager.getInstance().apply(SimpleDialogViewConfig.class, view);
				activity.bindingPopView = view;
				activity.bindingContentView = activity.bindingPopView.findViewById(R.id.contentView);
			}
			if (activity.popupDialog == null) {
				activity.popupDialog = new BottomPopupWindow(activity);
			}
			activity.popupDialog.show(activity.bindingPopView, activity.bindingContentView);
		} else if (code == -2) {
			ToastUtil.showAtGravity(message, Gravity.CENTER, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Hides the soft input and posts message 1 after 200 ms; finishSpecify routes through here.
	 */
	final void hideKeyboard()
	{
		DisplayUtil.hideSoftInput(phoneInput);
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}
	
	// 键盘弹出时滚动到底部并让输入框获得焦点
	static void showInputAboveIme(InputPhoneNumberActivity activity) {
		// The input is null-checked before focusing. The flag and message 4 (after 100 ms) are set
		// either way.
		activity.imeShown = true;
		((ScrollView) activity.findViewById(R.id.panel_scroll)).fullScroll(View.FOCUS_DOWN);
		if (activity.phoneInput != null) {
			activity.phoneInput.requestFocus();
		}
		activity.uiHandler.sendEmptyMessageDelayed(4, 100);
	}
	
	@Override
	protected boolean finishSpecify() {
		hideKeyboard();
		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
		// The popup is dismissed before the helper is detached, so no window stays attached to the
		// destroyed activity.
		if (popupDialog != null) {
			popupDialog.dismiss();
			popupDialog = null;
		}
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
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			// On request code 1 with RESULT_OK, a new code is requested for the current input, but
			// only when it is non-empty.
			if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText()))
			{
				sendVerificationCode(phoneInput.getText().toString());
			}
		}
	}
	
	Handler uiHandler = new InputPhoneNumberMessageHandler(this);
	
	private View.OnClickListener clickListener = new InputPhoneNumberClickListener(this);	
	
	/**
	 * Package-visible so handleSendResult can attach it to the popup button. It is created at
	 * construction, before any result arrives.
	 */
	View.OnClickListener bindingPopClickListener = new InputPhoneNumberBindingClickListener(this);
}
