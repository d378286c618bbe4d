/*
 * Runs the SMS verification-code step of phone binding for the number passed in the Intent.
 * onCreate reads the extras, builds a numbered step bar and hands the initial send state to
 * applySendState, which either starts a resend countdown or shows a toast. The entered code is
 * sent either as a login through BindPhoneTask or as a bind request through dataHandler.
 * onBindResult receives the outcome: on success it closes the earlier account and phone-entry
 * screens found on ActivityStack and opens or refreshes the next screen. The countdown timer,
 * dataHandler and uiHandler are shared fields, and onDestroy cancels or detaches the first two.
 */
package com.qd.smreader.zone.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qd.netprotocol.BindingPhoneNumberData;
import com.qd.netprotocol.SendVerificationCodeData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.AppConstants;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreader.zone.sessionmanage.login.BindPhoneTask;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.UrlEncoder;

import java.io.UnsupportedEncodingException;

public class CheckPhoneNumberActivity extends ThemeBaseActivity {
    /**
     * Asynchronous request helper shared by submitCodeBind and sendCode; onDestroy detaches it and
     * sets it to null, so neither method may run after destruction.
     */
    com.qd.smreader.common.pull.NdDataHandler dataHandler;
    TextView smsSendTip;
    TextView getAgainButton;
    private CheckPhoneCountDownTimer countDownTimer;
    EditText codeInput;
    TextView nextButton;
    /**
     * Set true by onWaitTimeout and false by updateResendTimer.
     */
    boolean waitingForCode;
    String phoneNumber;
    String checkType;
    String bindLocationId;
    /**
     * Seconds to wait before another code may be sent; applySendState turns 0 or a negative value
     * into 60.
     */
    private int nextSendTime;
    /**
     * Defaults to 2, which applySendState treats as show-the-message-only, with no countdown.
     */
    private int initialSendState;
    private String message;
    /**
     * Cleared to an empty string before each submit or send, and set to the rejected code when
     * onBindResult reports a failure.
     */
    String enteredCode;
    private int curStep;
    private int maxStep;
    private int startStep;
    String inviteNumber;
    int sourceId;
    /**
     * Last state passed to applySendState, kept after the switch has acted on it.
     */
    int sendStateCode;
    private View.OnClickListener clickListener = new CheckPhoneClickListener(this);
    /**
     * Receives delayed messages 1 and 4, posted by hideKeyboardAndScheduleExit and onWaitTimeout.
     */
    Handler uiHandler = new CheckPhoneHandler(this);

    /**
     * Only clears waitingForCode; it is the counterpart of onWaitTimeout, which sets the flag.
     */
    static void updateResendTimer(CheckPhoneNumberActivity activity) {
        activity.waitingForCode = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_check_phone);
        this.inviteNumber = getIntent().getStringExtra("inviteNumber");
        this.sourceId = getIntent().getIntExtra("sourceID", 0);
        this.phoneNumber = getIntent().getStringExtra("phoneNumber");
        this.checkType = getIntent().getStringExtra("checktype");
        this.bindLocationId = getIntent().getStringExtra("bindLocationId");
        this.nextSendTime = getIntent().getIntExtra("nextSendTime", 0);
        this.initialSendState = getIntent().getIntExtra("sendState", 2);
        this.message = getIntent().getStringExtra("message");
        // With the defaults (maxStep 2, curStep 1, startStep 1) the loop shows strArr[1] and
        // strArr[2] as steps "1." and "2." with step 1 highlighted; startStep 0 puts the
        // invite-number label first. startStep + maxStep must not exceed 3, the length of strArr.
        this.maxStep = getIntent().getIntExtra("maxStep", 2);
        this.curStep = getIntent().getIntExtra("curStep", 1);
        this.startStep = getIntent().getIntExtra("startStep", 1);
        this.dataHandler = new com.qd.smreader.common.pull.NdDataHandler();
        ((TextView) findViewById(R.id.name_label)).setText(getResources().getString(R.string.check_phone_number));
        findViewById(R.id.common_back).setOnClickListener(this.clickListener);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.stepLayout);
        Resources resources = getResources();
        String[] strArr = {resources.getString(R.string.label_step1_input_invite_number), resources.getString(R.string.label_step1_input_phone_number), resources.getString(R.string.label_step2_input_checkcode)};
        for (int i = 0; i < this.maxStep; i++) {
            ColorTextView colorTextView = new ColorTextView(this);
            colorTextView.setTextSize(16.0f);
            colorTextView.setGravity(Gravity.CENTER);
            // curStep is 1-based while i is 0-based, hence the i + 1.
            if (i + 1 == this.curStep) {
                colorTextView.setTextColor(getResources().getColor(R.color.common_green));
            } else {
                colorTextView.setFontColor(getTheme(), R.attr.common_gray_attrs);
            }
            colorTextView.setText(new StringBuilder().append(i + 1).append(".").append(strArr[this.startStep + i]).toString());
            linearLayout.addView(colorTextView);
            // Adds an arrow only between labels, never after the last one; inside the loop maxStep
            // is always above 0, so only the second test decides.
            if (this.maxStep > 0 && i < this.maxStep - 1) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.drawable.icon_input_phone_number_arrow);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DisplayUtil.dpToPx(5.0f);
                layoutParams.setMargins(margin, 0, margin, 0);
                linearLayout.addView(imageView, layoutParams);
            }
        }
        this.smsSendTip = (TextView) findViewById(R.id.sms_send_tip);
        // The hint is filled with the phone number and the wait in seconds.
        String hint = getString(R.string.send_verification_code_hint, new Object[]{this.phoneNumber, Integer.valueOf(this.nextSendTime)});
        String voiceCheckLabel = getString(R.string.voice_check_code);
        int labelIndex = hint.indexOf(voiceCheckLabel);
        // Colours only the voice-code label inside the hint; if the label is missing (-1) or
        // starts the hint (0), the plain text is used.
        if (labelIndex > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hint);
            // The span covers the label exactly: a label found at index 20 with length 4 colours
            // characters 20 to 23, end 24 exclusive.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bookstore_form_green)), hint.indexOf(voiceCheckLabel), labelIndex + voiceCheckLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.smsSendTip.setText(spannableStringBuilder);
        } else {
            this.smsSendTip.setText(hint);
        }
        this.smsSendTip.setOnClickListener(this.clickListener);
        this.getAgainButton = (TextView) findViewById(R.id.get_again);
        this.getAgainButton.setOnClickListener(this.clickListener);
        this.nextButton = (TextView) findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(this.clickListener);
        // Next starts disabled; a failed bind in onBindResult disables it again.
        this.nextButton.setEnabled(false);
        this.codeInput = (EditText) findViewById(R.id.input_code);
        EditText editText = this.codeInput;
        editText.setOnFocusChangeListener(new CheckPhoneFocusListener(this));
        editText.addTextChangedListener(new InputCodeTextWatcher(this));
        editText.setOnTouchListener(new PanelScrollTouchListener(this));
        findViewById(R.id.panel_content).setOnClickListener(new ClearFocusClickListener(this));
        ((MyLinearLayout) findViewById(R.id.ime)).setOnResizeListener(new KeyboardLayoutListener(this));
        // Must run after the views above are bound, because applySendState uses getAgainButton and
        // smsSendTip.
        applySendState(this.initialSendState, this.nextSendTime, this.message);
    }

    // Logs in with the phone number as account and the entered verification code as password.
    static void submitPhoneCheck(CheckPhoneNumberActivity activity) {
        // With an empty input no login is started, but the countdown is still cancelled below.
        if (activity.codeInput != null && !TextUtils.isEmpty(activity.codeInput.getText())) {
            // Forgets any code remembered from an earlier failure before the new attempt.
            activity.enteredCode = "";
            String code = activity.codeInput.getText().toString();
            String encryptedCode = null;
            try {
                // If encryption throws, the error is only logged and the session keeps a null
                // password; the login task is still started.
                encryptedCode = Encryptor.getInstance().encrypt("n7=7=7d", code);
            } catch (Exception e) {
                Logger.error(e);
            }
            UserSession session = new UserSession();
            session.setUserName(activity.phoneNumber);
            session.setMobilePhone(activity.phoneNumber);
            session.setPassword(encryptedCode);
            session.setPasswordMode(1);
            session.setAutoLoginFlag(1);
            session.setRememberFlag(1);
            session.setAccountType(0);
            session.setLoginType(0);
            new BindPhoneTask(activity, session, true).execute();
        }
        // Runs whether or not a login was started, so pressing submit always stops the resend
        // countdown.
        activity.cancelResendTimer();
    }

    /**
     * Called with the outcome of a bind or login. On success it records a statistics event, stores
     * the new phone, closes earlier account screens and picks the next screen; on failure it shows
     * the error and keeps the rejected code.
     */
    public final void onBindResult(boolean success, String resultMessage, String errorMessage, boolean needEditAccount, String href, String buttonTitle) {
        if (success) {
            // Stops the countdown first so it cannot tick against a finishing activity.
            cancelResendTimer();
            UserSession sessionInfo = SessionManager.getSession();
            // A session that already has a phone number is counted as a number change (50303),
            // otherwise as a first bind (50009).
            if (sessionInfo != null && sessionInfo.getMobilePhone() != null) {
                StatisticsHelper.record(this, 50303, "绑定手机—更换手机号成功");
            } else {
                StatisticsHelper.record(this, 50009, "个人中心—成功绑定手机号");
            }
            // Writes the new phone number into the account before the older screens are closed.
            SessionHelper.updateAccount(this, null, null, this.phoneNumber);
            BaseActivity changeAccount = ActivityStack.getInstance().findActivity(new ChangeAccountActivityFilter(this));
            if (changeAccount != null && (changeAccount instanceof ChangeAccountActivity)) {
                ((ChangeAccountActivity) changeAccount).finish();
            }
            BaseActivity newChangeAccount = ActivityStack.getInstance().findActivity(new NewChangeAccountActivityFilter(this));
            if (newChangeAccount != null && (newChangeAccount instanceof NewChangeAccountActivity)) {
                ((NewChangeAccountActivity) newChangeAccount).finish();
            }
            // Unlike the two change-account screens, the phone and invite entry screens are also
            // removed from ActivityStack after finish.
            BaseActivity inputPhone = ActivityStack.getInstance().findActivity(new InputPhoneNumberActivityFilter(this));
            if (inputPhone != null && (inputPhone instanceof InputPhoneNumberActivity)) {
                ((InputPhoneNumberActivity) inputPhone).finish();
                ActivityStack.getInstance().remove((InputPhoneNumberActivity) inputPhone);
            }
            BaseActivity inputInvite = ActivityStack.getInstance().findActivity(new InputInviteNumberActivityFilter(this));
            if (inputInvite != null && (inputInvite instanceof InputInviteNumberActivity)) {
                ((InputInviteNumberActivity) inputInvite).finish();
                ActivityStack.getInstance().remove((InputInviteNumberActivity) inputInvite);
            }
            DisplayUtil.hideSoftInput(this.codeInput);
            // Only one follow-up runs, in this order: the account editor when the server asks for
            // it, the result screen when checkType is "1", otherwise a refresh of an open
            // MetaDetailActivity.
            if (needEditAccount) {
                Intent intent = new Intent(this, EditAccountActivity.class);
                intent.putExtra("message", resultMessage);
                intent.putExtra("href", href);
                intent.putExtra("btntitle", buttonTitle);
                startActivity(intent);
            } else if ("1".equals(this.checkType)) {
                Intent intent2 = new Intent(this, ShowResultActivity.class);
                intent2.putExtra("dialogId", 1);
                intent2.putExtra("message", resultMessage);
                startActivity(intent2);
            } else {
                BaseActivity metaDetail = ActivityStack.getInstance().findActivity(new MetaDetailActivityFilter(this));
                if (metaDetail != null && (metaDetail instanceof MetaDetailActivity)) {
                    ((MetaDetailActivity) metaDetail).setFlag(true);
                    ((MetaDetailActivity) metaDetail).doRefresh();
                }
            }
            // This screen finishes after the next one has been started; the browser and chat
            // screens are refreshed afterwards because they stay open underneath.
            finish();
            BaseActivity showInfoBrowser = ActivityStack.getInstance().findActivity(new ShowInfoBrowserActivityFilter(this));
            if (showInfoBrowser != null && (showInfoBrowser instanceof ShowInfoBrowserActivity)) {
                ((ShowInfoBrowserActivity) showInfoBrowser).refreshContent();
            }
            BaseActivity chatRoom = ActivityStack.getInstance().findActivity(new ChatRoomActivityFilter(this));
            if (chatRoom != null && (chatRoom instanceof ChatRoomActivity)) {
                ((ChatRoomActivity) chatRoom).sendRefreshEvent();
                return;
            }
            return;
        }
        // An empty error text falls back to the weak-network message; showMessage with true also
        // cancels the countdown and re-enables Get again.
        showMessage(TextUtils.isEmpty(errorMessage) ? getString(R.string.verification_code_net_weak) : errorMessage, true);
        if (this.codeInput != null && !TextUtils.isEmpty(this.codeInput.getText())) {
            // Keeps the rejected code so it is known which value just failed.
            this.enteredCode = this.codeInput.getText().toString();
        }
        if (this.nextButton != null) {
            this.nextButton.setEnabled(false);
        }
    }

    /**
     * Builds the bind URL from the phone number, entered code, location, source and invite code.
     * Only the code goes through UrlEncoder, which is where UnsupportedEncodingException can come
     * from. An empty input sends nothing.
     */
    static void submitCodeBind(CheckPhoneNumberActivity activity) throws UnsupportedEncodingException {
        if (activity.codeInput != null && !TextUtils.isEmpty(activity.codeInput.getText())) {
            activity.enteredCode = "";
            String code = activity.codeInput.getText().toString();
            StringBuffer stringBuffer = new StringBuffer(AppConstants.URL_BIND_PHONE);
            stringBuffer.append("&mobilePhone=").append(activity.phoneNumber);
            stringBuffer.append("&checkCode=").append(UrlEncoder.encode(code, "utf-8"));
            stringBuffer.append("&locationId=").append(activity.bindLocationId);
            stringBuffer.append("&sourceId=").append(activity.sourceId);
            stringBuffer.append("&invitecode=").append(activity.inviteNumber);
            activity.showWaiting(0);
            // The reply is parsed as BindingPhoneNumberData and delivered to BindingPhoneCallback
            // under tag 7001.
            activity.dataHandler.fetchAsyncWithTag(com.qd.smreader.common.pull.RequestType.ACT, 7001, UrlBuilder.build(stringBuffer.toString()), BindingPhoneNumberData.class, null, null, new BindingPhoneCallback(activity), true);
        }
    }

    /**
     * Requests a new code for the current phone number and checkType; codeType is chosen by the
     * caller and sent as-is. The reply goes to SendCodeCallback as SendVerificationCodeData.
     */
    static void sendCode(CheckPhoneNumberActivity activity, int codeType) {
        activity.enteredCode = "";
        StringBuffer stringBuffer = new StringBuffer(AppConstants.URL_SEND_VERIFICATION_CODE);
        stringBuffer.append("&mobile=").append(activity.phoneNumber);
        stringBuffer.append("&checktype=").append(activity.checkType);
        stringBuffer.append("&CodeType=").append(codeType);
        activity.showWaiting(0);
        activity.dataHandler.fetchAsyncWithTag(com.qd.smreader.common.pull.RequestType.ACT, 7001, UrlBuilder.build(stringBuffer.toString()), SendVerificationCodeData.class, null, null, new SendCodeCallback(activity), true);
    }

    /**
     * Hides the keyboard, then posts message 1 to uiHandler 200 ms later instead of acting
     * immediately; back handling and finishSpecify both go through here.
     */
    final void hideKeyboardAndScheduleExit() {
        DisplayUtil.hideSoftInput(this.codeInput);
        this.uiHandler.sendEmptyMessageDelayed(1, 200L);
    }

    /**
     * Sets waitingForCode, scrolls the panel to its end (130 is View.FOCUS_DOWN), focuses the code
     * field and posts message 4 to uiHandler 100 ms later.
     */
    static void onWaitTimeout(CheckPhoneNumberActivity activity) {
        activity.waitingForCode = true;
        ((ScrollView) activity.findViewById(R.id.panel_scroll)).fullScroll(130);
        if (activity.codeInput != null) {
            activity.codeInput.requestFocus();
        }
        activity.uiHandler.sendEmptyMessageDelayed(4, 100L);
    }

    @Override
    protected boolean finishSpecify() {
        hideKeyboardAndScheduleExit();
        return true;
    }

    /**
     * States 1, 3 and 4 show Get again disabled and start a countdown; state 2 only toasts and
     * leaves Get again disabled; any other state toasts and enables it. For example, state 3 with
     * 0 seconds becomes a 60-second, 60000 ms countdown, and the multiplication is done in long.
     */
    final void applySendState(int state, int waitSeconds, String text) {
        this.sendStateCode = state;
        switch (state) {
            case 1:
            case 3:
            case 4:
                if (waitSeconds <= 0) {
                    waitSeconds = 60;
                }
                this.getAgainButton.setVisibility(View.VISIBLE);
                this.getAgainButton.setEnabled(false);
                // The tip is disabled along with Get again while the countdown runs.
                this.smsSendTip.setEnabled(false);
                this.countDownTimer = new CheckPhoneCountDownTimer(this, waitSeconds * 1000L);
                this.countDownTimer.start();
                return;
            case 2:
                showMessage(text, false);
                return;
            default:
                showMessage(text, true);
                return;
        }
    }

    static void showToast(CheckPhoneNumberActivity activity, String text) {
        activity.showMessage(text, true);
    }

    /**
     * Always cancels the countdown first, so every message ends any running wait; enableGetAgain
     * decides whether the user may ask again.
     */
    final void showMessage(String text, boolean enableGetAgain) {
        cancelResendTimer();
        this.getAgainButton.setEnabled(enableGetAgain);
        ToastUtil.show(text);
    }

    @Override
    protected void onDestroy() {
        cancelResendTimer();
        if (this.dataHandler != null) {
            this.dataHandler.detach();
            this.dataHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Stops the countdown if one exists; it does nothing when no timer was started, so it can be
     * called from several paths.
     */
    final void cancelResendTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is intercepted and consumed; other keys keep their default handling.
        if (!(keyCode == KeyEvent.KEYCODE_BACK)) {
            return super.onKeyDown(keyCode, event);
        }
        handleBackPress();
        return true;
    }

    // While the countdown is running, asks the user whether to keep waiting.
    final void handleBackPress() {
        // Get again becomes visible only in the countdown branch of applySendState, and nothing in
        // this activity hides it again, so after any countdown has started Back always asks first.
        if (this.getAgainButton != null && this.getAgainButton.getVisibility() == View.VISIBLE) {
            showDialog(1);
        } else {
            hideKeyboardAndScheduleExit();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        CustomDialog customDialog = null;
        switch (id) {
            case 1:
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
                // The positive button keeps waiting and the negative button cancels, each through
                // its own listener class.
                customDialogBuilder.setPositiveButton(R.string.countdown_wait, new DismissDialogClickListener(this));
                customDialogBuilder.setNegativeButton(R.string.cancel, new ConfirmDialogClickListener(this));
                CustomDialog dialog = customDialogBuilder.create();
                // The three hint lines are stacked with 7dp gaps, and the last one also gets a
                // bottom gap.
                int margin = DisplayUtil.dpToPx(7.0f);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                linearLayout.setLayoutParams(params);
                TextView textView = new TextView(this);
                textView.setText(getString(R.string.countdown_hint1));
                textView.setTextColor(getResources().getColor(R.color.com_tenpay_info_text));
                textView.setTextSize(16.0f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = margin;
                linearLayout.addView(textView, layoutParams);
                TextView textView2 = new TextView(this);
                textView2.setText(getString(R.string.countdown_hint2));
                textView2.setTextColor(getResources().getColor(R.color.com_tenpay_info_text));
                textView2.setTextSize(16.0f);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams2.topMargin = margin;
                linearLayout.addView(textView2, layoutParams2);
                TextView textView3 = new TextView(this);
                textView3.setText(getString(R.string.countdown_hint3));
                textView3.setTextColor(getResources().getColor(R.color.com_tenpay_info_text));
                textView3.setTextSize(16.0f);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams3.topMargin = margin;
                layoutParams3.bottomMargin = margin;
                linearLayout.addView(textView3, layoutParams3);
                dialog.setView(linearLayout);
                dialog.setCanceledOnTouchOutside(true);
                customDialog = dialog;
                break;
        }
        return customDialog;
    }
}
