package com.qd.smreader.bookshelf.usergrade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.PhotoPicker;

/**
 * Edits the nickname, gender and avatar. Extras "name", "gender", "img" (JPEG bytes) and
 * "account"; on success the changed values go back to the caller as the same extras.
 */
public class UserEditActivity extends BaseActivity implements View.OnClickListener {
    ImageView avatarView;
    ScreenSize avatarSize;
    Bitmap avatarBitmap;
    EditText nameEdit;
    TextView genderText;
    TextView saveButton;
    int gender;
    private String originalName = "";
    private int originalGender;
    private PhotoPicker photoPicker;
    Handler handler = new UserEditFinishHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_edit);
        Intent intent = getIntent();
        NdPersonalData personalData = ShuCheng.getNdPersonalData();
        String name = intent.getStringExtra("name");
        if (name == null && personalData != null) {
            name = personalData.nickName;
        }
        originalName = name == null ? "" : name;
        gender = intent.getIntExtra("gender", personalData != null && personalData.usexy != null ? personalData.usexy.value : 0);
        if (gender < 0 || gender > 2) {
            gender = 0;
        }
        originalGender = gender;

        ((TextView) findViewById(R.id.name_label)).setText(getString(R.string.edit_title));
        findViewById(R.id.common_back).setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.right_view);
        saveButton.setText(R.string.save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);

        avatarSize = BitmapUtil.getResourceSize(R.drawable.default_big_avatar);
        avatarSize.width -= DisplayUtil.dipToPx(5);
        avatarSize.height -= DisplayUtil.dipToPx(5);
        avatarView = (ImageView) findViewById(R.id.avatar);
        findViewById(R.id.head).setOnClickListener(this);
        byte[] img = intent.getByteArrayExtra("img");
        if (img != null) {
            avatarBitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            avatarView.setImageBitmap(BitmapUtil.createRoundedBitmap(
                    Bitmap.createScaledBitmap(avatarBitmap, avatarSize.width, avatarSize.height, true),
                    avatarSize.width, avatarSize.height));
        } else if (personalData != null && !TextUtils.isEmpty(personalData.userHeadImgUrl)) {
            ImageLoader.getInstance().loadImage(personalData.userHeadImgUrl, new UserEditAvatarLoadListener(this));
        }
        photoPicker = new PhotoPicker(this, new AvatarLoadCallback(this));

        nameEdit = (EditText) findViewById(R.id.name);
        nameEdit.setText(originalName);
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.addTextChangedListener(new UserEditNameWatcher(this));
        genderText = (TextView) findViewById(R.id.gender_value);
        genderText.setText(getResources().getStringArray(R.array.gender)[gender]);
        findViewById(R.id.gender).setOnClickListener(this);
        String account = intent.getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            ((TextView) findViewById(R.id.account)).setText(account);
        }
    }

    final String getNickName() {
        return nameEdit.getText().toString().trim();
    }

    /** Something was changed, and the nickname is not empty. */
    final boolean isValidInput(String name, int gender) {
        return !TextUtils.isEmpty(name) && (!name.equals(originalName) || gender != originalGender);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_back:
            confirmExit();
            break;
        case R.id.right_view:
            DisplayUtil.hideSoftInput(nameEdit);
            if (TextUtils.isEmpty(getNickName())) {
                ToastUtil.show(R.string.usergrade_edit_null_alert);
            } else {
                new UserAvatarUploadTask(this, new Intent(), avatarBitmap, getNickName(), gender).execute();
            }
            break;
        case R.id.head:
            DisplayUtil.hideSoftInput(nameEdit);
            photoPicker.showDialog();
            break;
        case R.id.gender:
            new CustomDialogBuilder(this).setTitle(getString(R.string.gender_title))
                    .setSingleChoiceItems(R.array.gender, gender, new UserEditGenderClickListener(this))
                    .setNegativeButton(R.string.cancel, new UserEditCancelClickListener(this)).show();
            break;
        default:
            break;
        }
    }

    /** Leaving with unsaved changes asks first: save, or leave without saving. */
    private void confirmExit() {
        if (isValidInput(getNickName(), gender)) {
            new CustomDialogBuilder(this).setTitle(R.string.hite_humoral).setMessage(R.string.user_edit_back)
                    .setPositiveButton(R.string.label_yes, new UserEditSaveClickListener(this))
                    .setNegativeButton(R.string.label_no, new UserEditDismissListener(this)).show();
        } else {
            DisplayUtil.hideSoftInput(nameEdit);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, data);
    }
}
