/*
 * Shows a single multi-line text input for a WIN_EDIT form entity, using the first item's
 * StyleForm14 content as the hint. onLoadData hides the StyleView divider, wraps an EditText in a
 * ScrollView, attaches a FeedbackTextWatcher and requests focus. It sizes the content to the
 * screen height minus the status bar and 44dp. Callers read the input and the form through
 * getEditText and getEditForm.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;

public class WinEditFormView extends FormView {
    private ScrollView scrollView;
    /**
     * Stays null until an entity whose first item is a StyleForm14 has been loaded.
     */
    EditText editText;//内容输入框
    /**
     * Only ever assigned, never cleared, so it keeps an earlier form when a later entity's first
     * item is not a StyleForm14.
     */
    private FormEntity.StyleForm14 editForm;

    public WinEditFormView(Context context) {
        this(context, null);
    }

    public WinEditFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.WIN_EDIT;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        View formView = null;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1920 px screen, a 60 px status bar and 44dp at density 3 (132 px) give a
        // content height of 1728 px.
        int hei = metrics.heightPixels;
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getHostActivity());
        // Subtracted from the content height in setContentView; it sets no line spacing.
        int lineSpacingExtra = DisplayUtil.dpToPx(44);
        if (data != null && data instanceof FormEntity) {
            FormEntity formEntity = (FormEntity) data;
            if (formEntity != null && formEntity.style == NdDataConst.FormStyle.WIN_EDIT && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                // Only the first item is used; any further items are ignored.
                FormEntity.StyleForm styleForm = formEntity.dataItemList.get(0);
                if (styleForm != null && styleForm instanceof FormEntity.StyleForm14) {
                    editForm = (FormEntity.StyleForm14) styleForm;
                }
                StyleView styleView = getStyleView();
                if (styleView != null) {
                    // The divider is hidden for any WIN_EDIT entity with items, even when no
                    // editor is built.
                    styleView.setDriverVisibility(GONE);
                }
                if (editForm != null) {
                    scrollView = new ScrollView(getContext());

                    editText = new EditText(getContext());
                    // Text starts at the top left, on a transparent background, at 16sp with 15dp
                    // side and 19dp vertical padding and 5dp extra between lines.
                    editText.setGravity(Gravity.TOP | Gravity.LEFT);
                    editText.setBackgroundColor(getResources().getColor(R.color.transparent));
                    editText.setTextSize(16);
                    editText.setTextColor(getResources().getColor(R.color.uniform_black));
                    int horizontalPadding = DisplayUtil.dpToPx(15);
                    int verticalPadding = DisplayUtil.dpToPx(19);
                    editText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    int lineSpacingExtra1 = DisplayUtil.dpToPx(5F);
                    editText.setLineSpacing(lineSpacingExtra1, 1.0F);
                    editText.setHint(editForm.content);
                    editText.setFocusable(true);
                    editText.addTextChangedListener(new FeedbackTextWatcher(this));
                    editText.requestFocus();

                    scrollView.addView(editText);
                    formView = scrollView;
                }
            }
        }
        // The computed height is applied even when formView is null.
        setContentView(formView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, hei - statusBarHeight - lineSpacingExtra));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {

    }

    @Override
    public final View findViewAt(int touchX, int touchY) {
        return super.findViewAt(touchX, touchY);
    }

    public final EditText getEditText() {
        return editText;
    }

    public final FormEntity.StyleForm14 getEditForm() {
        return editForm;
    }

}
