/*
 * Lets the user set a nickname and avatar after binding, plus a password when no session is logged
 * in. onCreate fills the form from ShuCheng.getNdPersonalData and the message, href and btntitle
 * extras. saveAccount validates the fields and sends the edit request, whose
 * EditAccountSaveCallback receives the new name and encrypted password. onSaveResult refreshes the
 * session and an open MetaDetailActivity, and finishWithResult closes the screen, first opening
 * ShowResultActivity when a message was passed in. Avatar picks go through PhotoPicker and
 * onActivityResult.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.EditAccountData;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.AppConstants;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.UrlEncoder;

public class EditAccountActivity extends ThemeBaseActivity {
    private com.qd.smreader.common.pull.NdDataHandler dataHandler;
    /**
     * Set true by showKeyboard and false by hideKeyboard.
     */
    boolean saveInProgress;
    private String message;
    private String href;
    private String buttonTitle;
    private View headView;
    ImageView avatarView;
    /**
     * Size of the menu avatar background minus 5dp in each dimension, used as the decode size for
     * the avatar image.
     */
    com.qd.smreader.common.ScreenSize avatarSize;
    EditText nameInput;
    private View passwordLayout;
    EditText pwdInput;
    TextView completeButton;
    PhotoPicker photoPicker;
    /**
     * The avatar URL and nickName are loaded in onCreate; password is never assigned here, so it
     * stays empty. nickName and password are the baselines isInputValid compares against.
     */
    private String avatarUrl = "";
    String nickName = "";
    String password = "";
    /**
     * Chooses which field showKeyboard gives focus back to: the name when true, otherwise the
     * password.
     */
    boolean nameFocused = true;
    private AvatarCallback avatarCallback = new EditAccountAvatarCallback(this);
    private View.OnClickListener clickListener = new EditAccountClickListener(this);
    Handler uiHandler = new EditAccountMessageHandler(this);

    /**
     * Only clears saveInProgress; it is the counterpart of showKeyboard.
     */
    final void hideKeyboard() {
        this.saveInProgress = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_edit_account);
        this.message = getIntent().getStringExtra("message");
        this.href = getIntent().getStringExtra("href");
        this.buttonTitle = getIntent().getStringExtra("btntitle");
        this.dataHandler = new com.qd.smreader.common.pull.NdDataHandler();
        NdPersonalData ndPersonalData = ShuCheng.getNdPersonalData();
        // Without personal data the avatar URL and nickname keep their empty defaults.
        if (ndPersonalData != null) {
            this.avatarUrl = ndPersonalData.userHeadImgUrl;
            this.nickName = ndPersonalData.nickName;
        }
        this.avatarSize = BitmapUtil.getResourceSize(R.drawable.menu_avatar_bg);
        this.avatarSize.height -= DisplayUtil.dpToPx(5.0f);
        this.avatarSize.width -= DisplayUtil.dpToPx(5.0f);
        this.photoPicker = new PhotoPicker(this, this.avatarCallback);
        ((TextView) findViewById(R.id.name_label)).setText(getResources().getString(R.string.personal_info));
        TextView rightView = (TextView) findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        // The header's right button becomes Skip, while the back button is hidden below; Back
        // still leaves through finishWithResult.
        rightView.setText(R.string.skip);
        rightView.setOnClickListener(this.clickListener);
        ((TextView) findViewById(R.id.common_back)).setVisibility(View.GONE);
        this.completeButton = (TextView) findViewById(R.id.complete);
        this.completeButton.setOnClickListener(this.clickListener);
        // Complete starts disabled.
        this.completeButton.setEnabled(false);
        this.headView = findViewById(R.id.head);
        this.headView.setOnClickListener(this.clickListener);
        this.avatarView = (ImageView) findViewById(R.id.avatar);
        SkinManager.getInstance().applyTheme(this.avatarView, 16, false);
        // The avatar is drawn as a circle and decoded at avatarSize.
        ImageLoader.getInstance().displayImage(this.avatarUrl, new ImageViewAware(this.avatarView), DisplayUtil.buildDisplayOptions(0, new CircleBitmapDisplayer(), ImageScaleType.EXACTLY_STRETCHED), new ImageSize(this.avatarSize.width, this.avatarSize.height), null, null);
        this.nameInput = (EditText) findViewById(R.id.name);
        if (!TextUtils.isEmpty(this.nickName)) {
            this.nameInput.setText(this.nickName);
            // Puts the cursor after the prefilled nickname.
            this.nameInput.setSelection(this.nickName.length());
        }
        EditText editText = this.nameInput;
        editText.setOnFocusChangeListener(new EditAccountFocusListener(this));
        editText.addTextChangedListener(new EditAccountFirstTextWatcher(this));
        this.passwordLayout = findViewById(R.id.pwd_layout);
        this.pwdInput = (EditText) findViewById(R.id.pwd);
        // A logged-in user gets no password row, and saveAccount sends a password only while that
        // row is visible.
        if (SessionManager.isLoggedIn()) {
            this.passwordLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(this.password)) {
                this.pwdInput.setText(this.password);
            }
            EditText editText2 = this.pwdInput;
            editText2.setOnFocusChangeListener(new EditAccountSecondFocusListener(this));
            editText2.addTextChangedListener(new EditAccountSecondTextWatcher(this));
        }
        findViewById(R.id.panel_content).setOnClickListener(new EditAccountClearFocusListener(this));
        ((MyLinearLayout) findViewById(R.id.ime)).setOnResizeListener(new EditAccountScrollListener(this));
    }

    /**
     * True when either field differs from its loaded value. The name is not trimmed here, so "Ann
     * " differs from "Ann" even though saveAccount would trim it.
     */
    final boolean isInputValid() {
        return !this.nickName.equals(this.nameInput.getText().toString())
                || !this.password.equals(this.pwdInput.getText().toString());
    }

    final void saveAccount() {
        String newName;
        String newPassword;
        // Null-safe read; the name is trimmed, so a name of only spaces counts as empty and is
        // rejected below.
        if (this.nameInput == null || this.nameInput.getText() == null || this.nameInput.getText().toString() == null) {
            newName = "";
        } else {
            newName = this.nameInput.getText().toString().trim();
        }
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.show(R.string.usergrade_edit_null_alert, Toast.LENGTH_SHORT);
            this.nameInput.requestFocus();
            return;
        }
        if (this.passwordLayout == null || this.passwordLayout.getVisibility() != View.VISIBLE) {
            newPassword = "";
        } else {
            if (this.pwdInput == null || this.pwdInput.getText() == null || this.pwdInput.getText().toString() == null) {
                newPassword = "";
            } else {
                newPassword = this.pwdInput.getText().toString();
            }
            // The password is optional: empty means no change, otherwise it needs at least 6
            // characters, so "abc" is rejected and "abcdef" accepted.
            if (!TextUtils.isEmpty(newPassword) && newPassword.length() < 6) {
                ToastUtil.show(R.string.session_message_passwordError, Toast.LENGTH_SHORT);
                this.pwdInput.requestFocus();
                return;
            }
        }
        String encryptedPassword = null;
        StringBuffer stringBuffer = new StringBuffer(AppConstants.URL_EDIT_ACCOUNT);
        // The nickname is percent-encoded with Uri.encode.
        stringBuffer.append("&newnickname=").append(Uri.encode(newName));
        if (!TextUtils.isEmpty(newPassword)) {
            try {
                // If encryption fails, the error is logged, newpsw is left out of the URL and the
                // callback receives a null password.
                encryptedPassword = Encryptor.getInstance().encrypt("n7=7=7d", newPassword);
                stringBuffer.append("&newpsw=").append(UrlEncoder.encode(encryptedPassword, "utf-8"));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        showWaiting(0);
        // The callback receives the trimmed name and the encrypted password so the result can be
        // applied.
        this.dataHandler.fetchAsyncWithTag(com.qd.smreader.common.pull.RequestType.ACT, 7001, UrlBuilder.build(stringBuffer.toString()), EditAccountData.class, null, null, new EditAccountSaveCallback(this, newName, encryptedPassword), true);
    }

    /**
     * Uses the server text when present, otherwise the generic edit-failed string.
     */
    static void showMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text, Gravity.CENTER, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(R.string.usergrade_edit_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Refreshes the session before an open MetaDetailActivity; with finish true the screen closes,
     * which refreshes MetaDetailActivity once more.
     */
    public final void onSaveResult(boolean finish) {
        ShuCheng.refreshSession();
        BaseActivity metaDetail = ActivityStack.getInstance().findActivity(new EditAccountMetaDetailFilter(this));
        if (metaDetail != null && (metaDetail instanceof MetaDetailActivity)) {
            ((MetaDetailActivity) metaDetail).doRefresh();
        }
        if (finish) {
            finishWithResult();
        }
    }

    final void finishWithResult() {
        // Hides the keyboard for both fields, since either may hold focus.
        DisplayUtil.hideSoftInput(this.nameInput);
        DisplayUtil.hideSoftInput(this.pwdInput);
        BaseActivity metaDetail = ActivityStack.getInstance().findActivity(new EditAccountMetaDetailCheckFilter(this));
        if (metaDetail != null && (metaDetail instanceof MetaDetailActivity)) {
            ((MetaDetailActivity) metaDetail).doRefresh();
        }
        // ShowResultActivity opens only when a message was passed in; href and btntitle go along
        // unchanged.
        if (!TextUtils.isEmpty(this.message)) {
            Intent intent = new Intent(this, ShowResultActivity.class);
            intent.putExtra("dialogId", 1);
            intent.putExtra("message", this.message);
            intent.putExtra("href", this.href);
            intent.putExtra("btntitle", this.buttonTitle);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sets saveInProgress, scrolls the panel to its end (130 is View.FOCUS_DOWN), returns focus to
     * the last edited field and posts message 4 to uiHandler 100 ms later.
     */
    final void showKeyboard() {
        this.saveInProgress = true;
        ((ScrollView) findViewById(R.id.panel_scroll)).fullScroll(130);
        if (this.nameFocused) {
            this.nameInput.requestFocus();
        } else {
            this.pwdInput.requestFocus();
        }
        this.uiHandler.sendEmptyMessageDelayed(4, 100L);
    }

    @Override
    protected boolean finishSpecify() {
        // Posts message 1 to uiHandler after 200 ms instead of acting at once.
        this.uiHandler.sendEmptyMessageDelayed(1, 200L);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (this.dataHandler != null) {
            this.dataHandler.detach();
            this.dataHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK triggers a save; every other result, including request 1
        // cancelled, is passed to photoPicker.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            saveAccount();
        } else if (this.photoPicker != null) {
            this.photoPicker.onActivityResult(requestCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!(keyCode == KeyEvent.KEYCODE_BACK)) {
            return super.onKeyDown(keyCode, event);
        }
        // Back never goes to the default handler; it always closes through finishWithResult, with
        // the same refresh and result screen as a completed save.
        finishWithResult();
        return true;
    }
}
