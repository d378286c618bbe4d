/*
 * Builds the sign-in personal card. For a SIGN_MAIN FormEntity, each StyleForm33 becomes a card in
 * a fresh vertical container, and a single StyleForm entity becomes one card directly. Each card
 * shows a circular avatar decoded at the size of the header background drawable, plus an optional
 * VIP badge, text lines, a sign button and a countdown tied to the tip area. The last countdown
 * started is kept so that onRefresh can cancel it.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm33;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextCountdownView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;

public class StyleSignMainPersonalView extends FormView {

    private LinearLayout listContainer;
    /**
     * Size of the sign_main_headbg drawable, used as the avatar decode size. Only the FormEntity
     * branch of onLoadData sets it.
     */
    private ScreenSize headBg;
    /**
     * Countdown of the most recently built card that had one. onRefresh cancels only this one.
     */
    private TextCountdownView countdownView;

    public StyleSignMainPersonalView(Context context) {
        super(context);
    }

    public StyleSignMainPersonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.SIGN_MAIN;
    }

    @Override
    public final <E> void onLoadData(final E entity, final Bundle bundle) {
        LinearLayout layout = null;
        super.onLoadData(entity, bundle);
        // The header background colour is applied on every load, before any content is built.
        getStyleLayout().setHeaderViewBackColor();
        if (entity != null) {
            if (entity instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) entity;
                //新建容器
                listContainer = null;
                if (listContainer == null) {
                    listContainer = new LinearLayout(getContext());
                    listContainer.setOrientation(LinearLayout.VERTICAL);
                }
                headBg = BitmapUtil.getResourceSize(R.drawable.sign_main_headbg);
                if (formEntity != null && formEntity.style == FormStyle.SIGN_MAIN
                        && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                    int size = formEntity.dataItemList.size();
                    for (int i = 0; i < size; i++) {
                        StyleForm mStyleForm = formEntity.dataItemList.get(i);
                        if (mStyleForm != null && mStyleForm instanceof StyleForm33) {
                            View view = createPersonalItem((StyleForm33) mStyleForm);
                            if (listContainer != null && view != null) {
                                listContainer.addView(view,
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }

                }
                layout = listContainer;
            } else if (entity instanceof StyleForm) {
                // A single entity must be a StyleForm33, or the cast throws. This path reads
                // headBg, which must already have been set by a FormEntity load.
                StyleForm33 oldForm = (StyleForm33) entity;
                if (oldForm != null) {
                    layout = (LinearLayout) createPersonalItem(oldForm);
                }
            }
        }
        setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private View createPersonalItem(StyleForm33 styleForm) {
        View view = null;
        if (styleForm != null) {
            view = View.inflate(getContext(), R.layout.style_sign_main_personal, null);
            String headURL = styleForm.headlogo;
            ImageView headlogo = (ImageView) view.findViewById(R.id.avatar);
            // Loads the avatar into the view with options built from sign_head_defult, a circle
            // displayer and exact-stretch scaling. The avatar is decoded at the header
            // background's width and height.
            ImageLoader.getInstance().displayImage(headURL,
                    new ImageViewAware(headlogo),
                    DisplayUtil.buildImageOptions(R.drawable.sign_head_defult, new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(),
                            ImageScaleType.EXACTLY_STRETCHED),
                    new ImageSize(headBg.width, headBg.height), null, null);

            // The VIP badge appears only when isVip is exactly 1.
            if (styleForm.isVip == 1) {
                View vipView = view.findViewById(R.id.vip_cover);
                vipView.setVisibility(View.VISIBLE);
            }
            setSpannedText(view, R.id.title, styleForm.title);
            String subtitle = styleForm.subTitle;
            setSpannedText(view, R.id.subtitle, subtitle);
            setSpannedText(view, R.id.specittitle, styleForm.specialtip);
            // The sign button is shown and wired only when a sign link exists.
            if (!TextUtils.isEmpty(styleForm.signhref)) {
                Button button = (Button) view.findViewById(R.id.signbtn);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new StyleSignClickListener(this, styleForm));
            }
            final RelativeLayout tipLayout = (RelativeLayout) view.findViewById(R.id.tipLayout);
            // The tip area is shown only when there is a special tip. The countdown below is
            // handed this same layout.
            if (!TextUtils.isEmpty(styleForm.specialtip)) {
                tipLayout.setVisibility(View.VISIBLE);
            }
            // The countdown, its icon and its yellow colour appear only when a countdown value is
            // present. StyleSignDismissListener receives the tip layout.
            if (!TextUtils.isEmpty(styleForm.countdown)) {
                countdownView = (TextCountdownView) view.findViewById(R.id.countdown);
                countdownView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.contdownicon).setVisibility(View.VISIBLE);
                countdownView.setTextColor(getContext().getResources().getColor(R.color.common_sign_yellow));
                countdownView.setInfo(styleForm.countdown, new StyleSignDismissListener(this, tipLayout));
            }
        }
        return view;
    }

    private static void setSpannedText(View v, int id, String value) {
        if (v != null && id != 0) {
            TextView textView = (TextView) v.findViewById(id);
            if (!TextUtils.isEmpty(value) && textView != null) {
                textView.setSpannedText(StyleHelper.parseHtmlText(value));
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels the running countdown and drops the reference. The null check lets repeated
     * refreshes pass harmlessly.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();
        if (countdownView != null) {
            countdownView.cancel();
            countdownView = null;
        }
    }

}
