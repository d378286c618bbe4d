/*
 * Sign-in result dialog built from a SignInfo set before showing: onCreate inflates the layout,
 * fills the title and confirm button, and adds one column per reward with an icon and a caption.
 * The confirm button's clicks go through SignResultClickListener to the listener given to
 * setSureListener. Finally it sets the window animation, background and zero offsets.
 */
package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.NdActionData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorFrameLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;

public final class SignResultDialog extends CustomDialog {

    private NdActionData.SignInfo signInfo;
    private SignResultDialog self;
    View.OnClickListener sureListener;
    /**
     * A single internal listener; it reads sureListener at click time, so setSureListener may be
     * called before or after onCreate.
     */
    private View.OnClickListener internalSureListener = new SignResultClickListener(this);

    public SignResultDialog(Context context) {
        
        super(context, R.style.completeCustomizedTransDialog);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorFrameLayout colorFrameLayout = (ColorFrameLayout) View.inflate(getContext(), R.layout.layout_sign_result, null);
        // The panel is sized before setContentView, so its first layout already uses this width.
        int maxWidth = (int) (DisplayUtil.getScreenSize()[0] - DisplayUtil.dipToPxFloat(45.0f));
        ((FrameLayout.LayoutParams) ((LinearLayout) colorFrameLayout.findViewById(R.id.tiplayout)).getLayoutParams()).width = maxWidth;
        setContentView(colorFrameLayout);
        // Without signInfo, the dialog shows only the inflated layout's defaults.
        if (this.signInfo != null) {
            String titleTip = this.signInfo.titleTip;
            if (colorFrameLayout != null) {
                TextView titleLabel = (TextView) colorFrameLayout.findViewById(R.id.title);
                // The title is shown only for non-empty text.
                if (!TextUtils.isEmpty(titleTip) && titleLabel != null) {
                    DisplayUtil.prepareTextStyle();
                    titleLabel.setSpannedText(StyleHelper.parseHtmlPair(titleTip));
                    titleLabel.setVisibility(View.VISIBLE);
                }
            }
            String receiveBtnText = this.signInfo.receiveBtnText;
            if (colorFrameLayout != null) {
                Button sureBtn = (Button) colorFrameLayout.findViewById(R.id.surebtn);
                // The button text is replaced and the button shown only for non-empty text.
                if (!TextUtils.isEmpty(receiveBtnText) && sureBtn != null) {
                    sureBtn.setText(StyleHelper.toButtonText(receiveBtnText));
                    sureBtn.setVisibility(View.VISIBLE);
                }
            }
            // The listener is attached only when an action URL exists; otherwise this dialog gives
            // the button no click handler.
            if (!TextUtils.isEmpty(this.signInfo.receiveBtnActionUrl)) {
                ((Button) colorFrameLayout.findViewById(R.id.surebtn)).setOnClickListener(this.internalSureListener);
            }
            if (this.signInfo.rewardInfo != null && this.signInfo.rewardInfo.size() > 0) {
                int size = this.signInfo.rewardInfo.size();
                LinearLayout itemlayout = (LinearLayout) colorFrameLayout.findViewById(R.id.itemlayout);
                // More than two rewards give the item row margins of dipToPx(27) on both sides.
                if (size > 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemlayout.getLayoutParams();
                    layoutParams.rightMargin = DisplayUtil.dipToPx(27.0f);
                    layoutParams.leftMargin = layoutParams.rightMargin;
                }
                for (int i = 0; i < size; i++) {
                    RelativeLayout view2 = new RelativeLayout(getContext());
                    itemlayout.addView(view2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    if (i < size) {
                        NdActionData.SignInfo.RewardInfo rewardInfo = this.signInfo.rewardInfo.get(i);
                        ImageView iconImg = new ImageView(getContext());
                        // Ids start at 1 because a RelativeLayout rule anchor of 0 means no
                        // anchor, which would drop the caption's BELOW rule.
                        iconImg.setId(i + 1);
                        // The placeholder drawable stays until ImageLoader loads rewardInfo.icon
                        // into the view.
                        iconImg.setImageResource(R.drawable.default_cover_recommend);
                        RelativeLayout.LayoutParams iconImgLParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        iconImgLParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        iconImgLParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        ImageLoader.getInstance().displayImage(rewardInfo.icon, iconImg, DisplayUtil.getImageOptions(0));
                        view2.addView(iconImg, iconImgLParam);
                        TextView textView = new TextView(getContext());
                        RelativeLayout.LayoutParams textLParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textLParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        textLParam.addRule(RelativeLayout.BELOW, iconImg.getId());
                        textLParam.topMargin = DisplayUtil.dipToPx(8.0f);
                        // Plain text is set first and replaced by the parsed styled text when it
                        // is not empty.
                        textView.setText(rewardInfo.text);
                        if (!TextUtils.isEmpty(rewardInfo.text)) {
                            DisplayUtil.prepareTextStyle();
                            textView.setSpannedText(StyleHelper.parseHtmlPair(rewardInfo.text));
                        }
                        // The caption color and a size of 14 are fixed here for every reward.
                        textView.setTextColor(getContext().getResources().getColor(R.color.new_common_black));
                        textView.setTextSize(14.0f);
                        view2.addView(textView, textLParam);
                    }
                }
            }
        }
        this.self = this;
        // Window settings come after setContentView; x and y of 0 remove any offset from the
        // window's gravity position.
        Window window = getWindow();
        window.setWindowAnimations(R.style.SignDialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.none);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);
    }

    /**
     * Must be set before the dialog is first shown, since onCreate reads it.
     */
    public final void setSignInfo(NdActionData.SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public final void setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
    }
}
