/*
 * Collects an invite code as one step of a numbered flow. onCreate reads the source id, step range
 * and check type from the Intent and draws a step indicator from three fixed labels. It also wires
 * the input, the hint and the underlined bind tip to shared listeners. sendInviteCode appends the
 * code to the invite URL, shows a waiting indicator and starts an async request whose callback
 * keeps the code. Keyboard state is shared through imeShown and uiHandler via static helpers, and
 * onDestroy releases the popup and the request helper.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qd.netprotocol.SendInviteBackData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.BottomPopupWindow;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;

public class InputInviteNumberActivity extends ThemeBaseActivity {
	EditText inviteCodeInput;
	
	TextView nextButton;
	
	boolean imeShown;
	
	private NdDataHandler requestHelper;
	
	private TextView hintView, bindTipView;
	
	/** 当前步骤 */
	int curStep;
	/** 最大的步骤 */	
    int maxStep;
    /** 绘制的起始位置 */
    int startStep;
    
    /**
     * Copied from the "checktype" extra; it is null when the Intent does not carry it.
     */
    String checkType;
    
    private BottomPopupWindow popupDialog;   

	/**
	 * Static so helper classes can clear the flag on a given activity; it does not hide the
	 * keyboard.
	 */
	static void markImeHidden(InputInviteNumberActivity activity) {
		activity.imeShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_invite_number);
		
		// Points at this activity itself, kept package-visible for the helper classes.
		hostActivity = this;
		
		// 取传递进来的参数
		sourceId = getIntent().getIntExtra("sourceID", 2);
		// Defaults to 3 steps, starting at label 0 with step 1 highlighted. maxStep + startStep
		// must stay at most 3, the number of labels.
		maxStep = getIntent().getIntExtra("maxStep", 3);
		curStep = getIntent().getIntExtra("curStep", 1);
		startStep = getIntent().getIntExtra("startStep", 0);
		checkType = getIntent().getStringExtra("checktype");
		
		// 初始化协议处理类
		this.requestHelper = new NdDataHandler();
		
		// title
		TextView titleView = (TextView) findViewById(R.id.name_label);
		titleView.setText(getResources().getString(R.string.input_invite_number));
		findViewById(R.id.common_back).setOnClickListener(clickListener);		
		
		// 绘制步骤指示图
		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.stepLayout);
		Resources resources = getResources();
        String[] strArray = {
                resources.getString(R.string.label_step1_input_invite_number),
                resources.getString(R.string.label_step1_input_phone_number),
                resources.getString(R.string.label_step2_input_checkcode) };
        // With the defaults, this draws "1.<invite>", an arrow, "2.<phone>", an arrow,
        // "3.<checkcode>", and only the first is green.
        for (int i = 0; i < maxStep; i++) {
            ColorTextView textView = new ColorTextView(this);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            if (i + 1 == curStep) {
               	textView.setTextColor(getResources().getColor(R.color.common_green));
            } else {
                textView.setFontColor(getTheme(), R.attr.common_gray_attrs);
            }
            // The number shown is i + 1, while the label index is shifted by startStep. This lets
            // a later screen renumber its own part of the flow from 1.
            textView.setText(new StringBuilder().append(i + 1).append(".").append(strArray[i + startStep]).toString());
            stepLayout.addView(textView);
            // Arrows go only between labels, so maxStep labels get maxStep - 1 arrows.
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
		
		// invite code input
		this.inviteCodeInput = (EditText) this.findViewById(R.id.input_phone);
		inviteCodeInput.setOnFocusChangeListener(new InputInviteNumberFocusListener(this));
		inviteCodeInput.addTextChangedListener(new InputInviteNumberTextWatcher(this));
		inviteCodeInput.setOnTouchListener(new PanelScrollTouchListener(this));
		// The input is pre-filled only when inviteNumber holds text; otherwise it keeps the
		// layout's initial state.
		if (!TextUtils.isEmpty(inviteNumber)) {
		    inviteCodeInput.setText(inviteNumber);
		}
		
		findViewById(R.id.panel_content).setOnClickListener(new InputInviteNumberClearFocusListener(this));		
		
		// register this ime to detect keyboard length
		MyLinearLayout pMyLayout = (MyLinearLayout) findViewById(R.id.ime);			
		pMyLayout.setOnResizeListener(new InputInviteNumberScrollListener(this));
		
		// hint
		hintView = (TextView) findViewById(R.id.hint);
		// 绑定提示文字
		bindTipView = (TextView) findViewById(R.id.bind_tip);

		// setFlags replaces all paint flags, so anti-aliasing is switched back on in the next
		// line.
		bindTipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		bindTipView.getPaint().setAntiAlias(true);
		
		hintView.setOnClickListener(clickListener);
		bindTipView.setOnClickListener(clickListener);
	}
	
	
	/**
	 * 填写邀请码
	 * @param inviteCode
	 */
	final void sendInviteCode(String inviteCode) {
		// The code is appended to the base invite URL before UrlBuilder.build adds whatever else
		// that builder appends.
		StringBuffer sbUrl = new StringBuffer(AppConstants.URL_SEND_INVITE_CODE);
		sbUrl.append("&InviteCode=").append(inviteCode);
		
		// The waiting indicator is shown before the request. The callback is given the code that
		// was sent.
		showWaiting(0);

		requestHelper.fetchAsyncWithTag(RequestType.ACT, 7001, UrlBuilder.build(sbUrl.toString()),
			SendInviteBackData.class, 
			null, null, 
			new InputInviteNumberSendCallback(this, inviteCode), true);				
	}
	
	/**
	 * Hides the soft input and posts message 1 after 200 ms; finishSpecify also routes through
	 * here.
	 */
	final void hideKeyboard() {
		DisplayUtil.hideSoftInput(inviteCodeInput);
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}
	
	// 键盘弹出时滚动到底部并让输入框获得焦点
	static void showInputAboveIme(InputInviteNumberActivity activity) {
		// The input is null-checked before focusing. The flag and message 4 (after 100 ms) are set
		// either way.
		activity.imeShown = true;
		((ScrollView) activity.findViewById(R.id.panel_scroll)).fullScroll(View.FOCUS_DOWN);
		if (activity.inviteCodeInput != null) {
			activity.inviteCodeInput.requestFocus();
		}
		activity.uiHandler.sendEmptyMessageDelayed(4, 100);
	}
	
	@Override
	protected boolean finishSpecify() {
		// Returning true tells the base class that finishing was handled through this delayed
		// path.
		hideKeyboard();
		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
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
			// On request code 1 with RESULT_OK, the current input is resent, but only when it is
			// non-empty.
			if (inviteCodeInput != null && !TextUtils.isEmpty(inviteCodeInput.getText()))
			{
				sendInviteCode(inviteCodeInput.getText().toString());
			}
		}
	}
	
	Handler uiHandler = new InputInviteNumberMessageHandler(this);
	
	private View.OnClickListener clickListener = new InputInviteNumberClickListener(this);
	Activity hostActivity;
	/**
	 * Set from the "sourceID" extra in onCreate, defaulting to 2.
	 */
	int sourceId;
	private String inviteNumber;
}
