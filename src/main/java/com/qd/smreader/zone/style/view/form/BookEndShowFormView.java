/*
 * Builds the end-of-book panel for a form. A FormEntity in BOOK_END_SHOW style produces a
 * RelativeLayout that stacks one inflated panel per StyleForm41 item vertically, while a single
 * StyleForm produces one panel directly. Each panel enlarges and colours the first number in its
 * title, shows the right button text and attaches a BookEndLoginClickListener to its enter
 * control. The built container is kept in contentLayout and reused on later loads unless the data
 * operation is NONE.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookEndShowFormView extends FormView {
    /**
     * Holds the panels built for a FormEntity; they survive between loads until this field is set
     * to null.
     */
    private RelativeLayout contentLayout;

    public BookEndShowFormView(Context context) {
        super(context);
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.BOOK_END_SHOW;
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    protected final <E> void onLoadData(E e, Bundle bundle) {
        super.onLoadData(e, bundle);
        // Stays null for other input types, and setContentView then receives null.
        View view = null;
        if (e != null) {
            if (e instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) e;
                // A NONE operation drops the cached container and forces a rebuild; any other
                // operation reuses it as it is.
                if (this.dataOperation == ListChangeType.NONE) {
                    this.contentLayout = null;
                }
                if (this.contentLayout == null) {
                    this.contentLayout = new RelativeLayout(getContext());
                    if (formEntity != null && formEntity.style == NdDataConst.FormStyle.BOOK_END_SHOW) {
                        int size = formEntity.dataItemList.size();
                        // Id of the last panel added; 0 means none yet, so the first panel gets no
                        // BELOW rule.
                        int previousId = 0;
                        for (int i = 0; i < size; i++) {
                            FormEntity.StyleForm styleForm = formEntity.dataItemList.get(i);
                            if (styleForm != null && (styleForm instanceof FormEntity.StyleForm41)) {
                                RelativeLayout relativeLayout = this.contentLayout;
                                View createEndView = createEndView(styleForm);
                                if (relativeLayout != null && createEndView != null) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    if (previousId != 0) {
                                        params.addRule(RelativeLayout.BELOW, previousId);
                                    }
                                    // Ids are the item index plus 1, which keeps them non-zero.
                                    // Skipped items leave gaps: panels at indices 0 and 2 get ids
                                    // 1 and 3, and the second is placed below id 1.
                                    createEndView.setId(i + 1);
                                    previousId = i + 1;
                                    relativeLayout.addView(createEndView, params);
                                }
                            }
                        }
                    }
                }
                view = this.contentLayout;
            } else if (e instanceof FormEntity.StyleForm) {
                view = createEndView((FormEntity.StyleForm) e);
            }
        }
        // The content fills the parent's width and wraps its height.
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    public final <E> void onRefreshData(E e, Bundle bundle) {
        // Refresh adds nothing to FormView's handling; the panels change only through onLoadData.
        super.onRefreshData(e, bundle);
    }

    private View createEndView(FormEntity.StyleForm styleForm) {
        // Requires a StyleForm41; the FormEntity path checks this before calling.
        FormEntity.StyleForm41 styleForm41 = (FormEntity.StyleForm41) styleForm;
        // Each call inflates a new layout_bookend_show view with no parent.
        View inflate = View.inflate(getContext(), R.layout.layout_bookend_show, null);
        TextView textView = (TextView) inflate.findViewById(R.id.end_tips);
        String str = styleForm41.title;
        if (!TextUtils.isEmpty(str) && textView != null) {
            int length = str.length();
            // Only the first run of digits is highlighted, and a title without digits is never
            // set, so the inflated layout's text stays.
            Matcher matcher = Pattern.compile("[0-9]+").matcher(str);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                Spannable spannableString = new SpannableString(str);
                // Example: for "Read 12 pages" the digits
                // span 5 to 7. Characters 0–5 and 7–13 get 15dp in the title colour, and 5–7 get
                // 30dp in green.
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dipToPx(15.0f)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.span_common_title_color)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dipToPx(30.0f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.span_common_green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dipToPx(15.0f)), end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.span_common_title_color)), end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        }
        ((TextView) inflate.findViewById(R.id.comment_titil)).setText(styleForm41.rightBtnText);
        // The listener receives this view and the panel's own form, so each panel acts on its own
        // item's data.
        inflate.findViewById(R.id.comment_enter).setOnClickListener(new BookEndLoginClickListener(this, styleForm41));
        return inflate;
    }
}
