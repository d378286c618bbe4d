/*
 * Shows the current user's avatar, nickname and gender and lets the user edit them. onCreate reads
 * these values from ShuCheng's personal data, loads the avatar through ImageLoader as a circle,
 * and wires the head, nickname and gender rows to one shared click listener. Avatar choices go
 * through PhotoPicker, which receives every onActivityResult and reports back through
 * AvatarCallback. A gender choice sits in pendingGender and becomes gender only when onGenderSaved
 * runs.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.personal.MetaDetailActivity;

public class NewUserEditActivity extends BaseActivity {

    private View headView;
    ImageView avatarView;
    PhotoPicker resultHelper;
    private View nickNameView;
    private View genderView;
    private TextView nickNameValue;
    private TextView genderValue;
    private NdDataHandler imageLoader;
    /**
     * Target avatar size in pixels: the size of the background drawable, shrunk by 5 dp on each
     * axis in onCreate.
     */
    ScreenSize avatarOptions;
    private String headImgUrl = "";
    private String nickName = "";
    /**
     * Index into R.array.gender. onCreate resets any value outside 0..2 to 0.
     */
    int gender = 0;
    /**
     * The chosen gender waiting to be committed. onGenderSaved copies it into gender.
     */
    int pendingGender = 0;

    /**
     * Given to PhotoPicker, which delivers the picked bitmap through it.
     */
    private AvatarCallback avatarCallback = new AvatarCallbackImpl(this);

    /** 点击事件回调 */
    private View.OnClickListener clickListener = new NewUserEditClickListener(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_edit_user);
        imageLoader = new NdDataHandler();
        NdPersonalData data = ShuCheng.getNdPersonalData();
        // Without personal data, the empty URL, empty nickname and gender 0 remain.
        if (null != data) {
            headImgUrl = data.userHeadImgUrl;
            nickName = data.nickName;
            gender = data.usexy.value;
            // Example: a stored usexy of 3 or -1 becomes 0, so the gender label lookup at the end
            // of onCreate reads the first entry.
            if (gender > 2 || gender < 0) {
                gender = 0;
            }
        }
        avatarOptions = BitmapUtil.getResourceSize(R.drawable.binding_avatar_bg);
        // Example: if 5 dp is 10 px, a 100 by 100 px background gives a 90 by 90 px target.
        avatarOptions.height -= DisplayUtil.dipToPx(5.0F);
        avatarOptions.width -= DisplayUtil.dipToPx(5.0F);
        // PhotoPicker must exist before any activity result arrives, because onActivityResult
        // forwards results to it.
        resultHelper = new PhotoPicker(this, avatarCallback);
        ((TextView) findViewById(R.id.name_label)).setText(getResources().getString(R.string.edit_title));
        ((TextView) findViewById(R.id.common_back)).setOnClickListener(clickListener);

        headView = findViewById(R.id.head);
        headView.setOnClickListener(clickListener);
        avatarView = (ImageView) findViewById(R.id.avatar);
        SkinManager.getInstance().applySkin(avatarView, 16, false);
        // The circle displayer crops the bitmap round, and EXACTLY_STRETCHED scales it to the
        // reduced target size. No loading listeners are attached.
        ImageLoader.getInstance().displayImage(headImgUrl, new ImageViewAware(avatarView),
                DisplayUtil.createDisplayOptions(0, new CircleBitmapDisplayer(), ImageScaleType.EXACTLY_STRETCHED),
                new ImageSize(avatarOptions.width, avatarOptions.height), null, null);

        nickNameView = findViewById(R.id.nick_name);
        nickNameView.setOnClickListener(clickListener);
        nickNameValue = (TextView) findViewById(R.id.name_value);
        nickNameValue.setText(nickName);

        genderView = findViewById(R.id.gender);
        genderView.setOnClickListener(clickListener);
        genderValue = (TextView) findViewById(R.id.gender_value);
        genderValue.setText(getResources().getStringArray(R.array.gender)[gender]);
    }

    @Override
    protected void onDestroy() {
        // The handler is detached and cleared before super.onDestroy, and the null check skips
        // this if it is already gone.
        if (imageLoader != null) {
            imageLoader.detach();
            imageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with only requestCode and data. resultCode is not passed, so
        // PhotoPicker cannot see whether the user cancelled.
        if (resultHelper != null) {
            resultHelper.onActivityResult(requestCode, data);
        }
    }

    /**
     * Commits a gender change. It shows a toast, refreshes the session, and refreshes a
     * MetaDetailActivity if the finder locates one on the stack. It then copies pendingGender into
     * gender and updates the label.
     */
    public final void onGenderSaved() {
        ToastUtil.show(R.string.edit_gender_success, Toast.LENGTH_SHORT);
        ShuCheng.refreshSession();
        BaseActivity activity = ActivityStack.getInstance().findActivity(new NewUserEditActivityFinder(this));
        // The instanceof check guards the cast whatever the finder returns.
        if (activity != null && activity instanceof MetaDetailActivity) {
            ((MetaDetailActivity) activity).doRefresh();
        }
        // gender changes only here, so the gender dialog preselects the old value until this runs.
        gender = pendingGender;
        if (genderValue != null) {
            genderValue.setText(getResources().getStringArray(R.array.gender)[gender]);
        }
    }

    /**
     * Updates only the label, not the nickName field. Before onCreate has set nickNameValue, the
     * call does nothing.
     */
    public final void setNickName(String name) {
        if (nickNameValue != null) {
            nickNameValue.setText(name);
        }
    }

    /**
     * Opens a single-choice dialog with the current gender preselected. A selection goes to
     * GenderSelectListener and cancel to GenderCancelListener; both get this activity.
     */
    static void showGenderDialog(NewUserEditActivity activity) {
        new CustomDialogBuilder(activity).setTitle("\u6027\u522b")
                .setSingleChoiceItems(R.array.gender, activity.gender, new GenderSelectListener(activity))
                .setNegativeButton(R.string.cancel, new GenderCancelListener(activity)).show();
    }
}
