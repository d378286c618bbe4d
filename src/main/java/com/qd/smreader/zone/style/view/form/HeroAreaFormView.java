/*
 * Builds the hero area for a DETAIL_HERO form. It scans the form's items for the first StyleForm10
 * of HERO type and shows it inside a padded vertical LinearLayout. When both the user account and
 * the stat info are empty, the item becomes a login link; otherwise it becomes a StyleHeroView
 * with avatar, account, stats and level. The item's rightInfo text sits in the bottom-right corner
 * of the same frame, and any other input leaves the content null.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.zone.style.view.HeroHintColor;
import com.qd.smreader.zone.style.view.StyleHeroView;

import java.util.ArrayList;

public class HeroAreaFormView extends HeroAreaBaseFormView {
    @Override // com.qd.smreader.zone.style.view.FormView
    public final Enum<?> getFormStyle() {
        return NdDataConst.HeroAreaType.HERO;
    }

    public HeroAreaFormView(Context context) {
        super(context);
    }

    public HeroAreaFormView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    protected final <E> void onLoadData(E e, Bundle bundle) {
        super.onLoadData(e, bundle);
        // Stays null unless the entity is DETAIL_HERO with a non-empty item list.
        LinearLayout linearLayout = null;
        if (e != null && (e instanceof FormEntity)) {
            FormEntity formEntity = (FormEntity) e;
            if (formEntity != null && formEntity.style == NdDataConst.FormStyle.DETAIL_HERO && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                // Adding 0.5 before the cast rounds to the nearest pixel. At
                // density 1.5, 13dp gives 19.5 + 0.5 = 20px.
                int horizontalPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, displayMetrics) + 0.5d);
                // Vertical padding is 15dp rounded the same way, giving 22.5 + 0.5 = 23px at
                // density 1.5.
                int verticalPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, displayMetrics) + 0.5d);
                linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                ArrayList<FormEntity.StyleForm> arrayList = formEntity.dataItemList;
                int size = arrayList.size();
                // Items that are not StyleForm10, or not of HERO type, are skipped.
                for (int i = 0; i < size && i < size; i++) {
                    FormEntity.StyleForm styleForm = arrayList.get(i);
                    if (styleForm != null && (styleForm instanceof FormEntity.StyleForm10)) {
                        FormEntity.StyleForm10 styleForm10 = (FormEntity.StyleForm10) styleForm;
                        FrameLayout frameLayout = null;
                        if (styleForm10 != null && styleForm10.heroAreaType == NdDataConst.HeroAreaType.HERO) {
                            frameLayout = new FrameLayout(getContext());
                            // Both fields empty selects the login link; if either one is present,
                            // the hero view is used instead.
                            if (TextUtils.isEmpty(styleForm10.userAccount) && TextUtils.isEmpty(styleForm10.statInfo)) {
                                // The format string gets an anchor to ndaction:login around its
                                // link text, and the text is handed HeroAreaFormUrlClickListener.
                                String string = getResources().getString(R.string.format_login, "<a href='ndaction:login'>", "</a>");
                                TextView textView = new TextView(getContext());
                                textView.setTextSize(16.0f);
                                textView.setTextColor(getResources().getColor(R.color.uniform_light_gray));
                                TextViewHelper.setLinkText(getContext(), textView, string, new HeroAreaFormUrlClickListener(this));
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                // Left and vertically centred, so the link or hero view shares the
                                // frame with the bottom-right info text.
                                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                frameLayout.addView(textView, layoutParams);
                            } else {
                                StyleHeroView styleHeroView = new StyleHeroView(getContext());
                                styleHeroView.setStyle(HeroHintColor.NONE);
                                styleHeroView.setHint(0);
                                styleHeroView.setAvatarUrl(styleForm10.img);
                                // The avatar listener is attached only when userNameHref is
                                // non-empty.
                                if (!TextUtils.isEmpty(styleForm10.userNameHref)) {
                                    styleHeroView.setOnAvatarClickListener(new HeroAreaUserNameClickListener(this, styleForm10));
                                }
                                styleHeroView.setUserAccount(styleForm10.userAccount);
                                styleHeroView.setFormatHello(0);
                                styleHeroView.setStatInfo(styleForm10.statInfo);
                                styleHeroView.setLevel(styleForm10.heroLevelImg, 0);
                                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                frameLayout.addView(styleHeroView, layoutParams2);
                            }
                            TextView textView2 = new TextView(getContext());
                            textView2.setTextSize(12.0f);
                            textView2.setTextColor(getResources().getColor(R.color.uniform_light_gray));
                            // rightInfo is set as link text with a null listener, so this class
                            // passes no click handler for it.
                            TextViewHelper.setLinkText(getContext(), textView2, styleForm10.rightInfo, null);
                            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            // The right-hand info goes in the bottom-right corner.
                            layoutParams3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            frameLayout.addView(textView2, layoutParams3);
                        }
                        if (frameLayout != null) {
                            // Added without params, so the vertical LinearLayout gives the frame
                            // full width and wrapped height, which lets the right-aligned info
                            // reach the right edge.
                            linearLayout.addView(frameLayout);
                            // Breaking here adds at most one hero frame, even when several items
                            // qualify.
                            break;
                        }
                    }
                }
            }
        }
        // The content fills the width and wraps its height; when nothing was built, null is passed
        // on as it is.
        setContentView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    public final <E> void onRefreshData(E e, Bundle bundle) {
        super.onRefreshData(e, bundle);
    }
}
