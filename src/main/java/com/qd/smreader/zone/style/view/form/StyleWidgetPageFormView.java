/*
 * Builds a 70dp paging bar from the first item of a FormEntity: a previous button, an optional
 * center action button, and a next button. The previous and next buttons get listeners built with
 * this view. requestPrevPage and requestNextPage find the visible StyleTopImgFormView in the list
 * row directly above this one, then call its pageUp or pageDown. The built bar is kept in content
 * so findViewAt can search it.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleListView;
import com.qd.smreader.zone.style.view.StyleView;

public class StyleWidgetPageFormView extends FormView {

    /**
     * The bar built by the last load, or null; findViewAt searches it.
     */
    private View content;

    public StyleWidgetPageFormView(Context context) {
        super(context);
    }

    public StyleWidgetPageFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.WIDGET_PAGE;
    }

    @Override
    public final <E> void onLoadData(E resData, Bundle params) {
        super.onLoadData(resData, params);
        View view = null;

        if (resData == null) {
            // 无数据时内容为空
        } else if (resData instanceof FormEntity) {
            final FormEntity formData = (FormEntity) resData;
                // When these checks fail, view stays null, and that null is still passed to
                // setContentView with the 70dp params.
                if (formData != null && formData.style == (FormStyle.WIDGET_PAGE) && formData.dataItemList != null
                        && !formData.dataItemList.isEmpty()) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    view = linearLayout;
                    int padding = DisplayUtil.dipToPx(15);
                    int img_txt_padding = DisplayUtil.dipToPx(8);
                    linearLayout.setPadding(padding, 0, padding, 0);
                    // Only the first item is read. If it is not a StyleForm6, the bar is an empty
                    // padded LinearLayout.
                    FormEntity.StyleForm itemForm = formData.dataItemList.get(0);
                    if (itemForm != null && (itemForm instanceof FormEntity.StyleForm6)) {
                        FormEntity.StyleForm6 pageForm = (FormEntity.StyleForm6) itemForm;
                        int drawablePadding = DisplayUtil.dipToPx(3);

                        //朝上翻页
                        TextView upTextView = new TextView(getContext());
                        upTextView.setGravity(Gravity.CENTER_VERTICAL);
                        upTextView.setPadding(0, img_txt_padding, 0, img_txt_padding);
                        upTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.left_more_style_selector, 0, 0, 0);
                        upTextView.setCompoundDrawablePadding(drawablePadding);
                        upTextView.setTextColor(getResources().getColorStateList(R.color.uniform_black_light_gray_selector));
                        upTextView.setTextSize(16);
                        upTextView.setText(pageForm.upButton);
                        upTextView.setOnClickListener(new PageFormClickListener(this));

                        // The previous button sits at the left and wraps its width.
                        linearLayout.addView(upTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

                        //中间，居中
                        FrameLayout centerLayout = new FrameLayout(getContext());
                        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        cLp.gravity = Gravity.CENTER;
                        // Weight 1 lets the center frame take all the width left between the two
                        // page buttons.
                        cLp.weight = 1;
                        linearLayout.addView(centerLayout, cLp);

                        //按钮
                        final String centerButtonAction = pageForm.centerButtonAction;
                        TextView centerButton = new TextView(getContext());
                        centerButton.setBackgroundResource(R.drawable.btn_center_selector);
                        centerButton.setTextColor(getResources().getColor(R.color.uniform_black));
                        centerButton.setTextSize(16);
                        centerButton.setGravity(Gravity.CENTER);
                        centerButton.setText(pageForm.centerButton);
                        // A View holds one click listener, so any listener set on the button
                        // before this point is replaced by the OpenActionClickListener set below.
                        triggerClick(centerButton, FormStyle.WIDGET_PAGE, pageForm);

                        FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(DisplayUtil.dipToPx(128), LayoutParams.WRAP_CONTENT);
                        flLp.gravity = Gravity.CENTER;
                        centerLayout.addView(centerButton, flLp);

                        // Hidden when the centerButton text is empty. The center frame still takes
                        // the middle width, leaving the page buttons at the edges.
                        centerButton.setVisibility(TextUtils.isEmpty(pageForm.centerButton) ? View.GONE : View.VISIBLE);
                        centerButton.setOnClickListener(new OpenActionClickListener(this, centerButtonAction));



                        //向下布局
                        TextView downTextView = new TextView(getContext());
                        downTextView.setGravity(Gravity.CENTER_VERTICAL);
                        downTextView.setPadding(0, img_txt_padding, 0, img_txt_padding);
                        downTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_more_style_selector, 0);
                        downTextView.setCompoundDrawablePadding(drawablePadding);
                        downTextView.setTextColor(getResources().getColorStateList(R.color.uniform_black_light_gray_selector));
                        downTextView.setTextSize(16);
                        downTextView.setText(pageForm.downButton);
                        downTextView.setOnClickListener(new PageFormRetryListener(this));
                        // The next button sits at the right, after the weighted center frame.
                        linearLayout.addView(downTextView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

                    }
                }

        }
        content = view;
        // The bar is 70dp tall whatever it contains.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(70));
        setContentView(content, lp);
    }

    /**
     * Refresh does nothing and does not call the base implementation; the bar changes only through
     * onLoadData.
     */
    @Override
    public final <E> void onRefreshData(E resData, Bundle params) {

    }

    /**
     * Hit testing is limited to the bar built by onLoadData.
     */
    @Override
    public final View findViewAt(final int x, final int y) {
        return findChildAt(content, x, y);
    }

    /**
     * Looks one list row up from this form's StyleView. The child index is the adapter position
     * minus 1 minus the first visible position: at position 7 with 5 first visible, it reads child
     * 1, which is position 6. Returns null if that row is off screen, is not a StyleView, or holds
     * no visible StyleTopImgFormView. Otherwise it returns the first match in form order.
     */
    final StyleTopImgFormView findTopImgForm() {
        StyleView styleView = getStyleView();
        if (styleView != null) {
            StyleListView listView = styleView.getStyleListView();
            if (listView != null) {
                View view = listView.getChildAt(listView.getPositionForView(styleView) - 1 - listView.getFirstVisiblePosition());
                if (view != null && view instanceof StyleView) {
                    StyleView topStyleView = (StyleView) view;
                    for (int i = 0, n = topStyleView.getFormCount(); i < n; i++) {
                        FormView formView = topStyleView.getFormView(i);
                        if (formView != null && formView instanceof StyleTopImgFormView && formView.getVisibility() == VISIBLE) {
                            return (StyleTopImgFormView) formView;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Moves the form above back one page; does nothing when findTopImgForm returns null.
     */
    static void requestPrevPage(StyleWidgetPageFormView view) {
        StyleTopImgFormView topImgForm = view.findTopImgForm();
        if (topImgForm != null) {
            topImgForm.pageUp();
        }
    }

    /**
     * Same lookup as requestPrevPage, but pages forward.
     */
    static void requestNextPage(StyleWidgetPageFormView view) {
        StyleTopImgFormView topImgForm = view.findTopImgForm();
        if (topImgForm != null) {
            topImgForm.pageDown();
        }
    }
}
