/*
 * Builds a 41dp-high bottom action button from a StyleForm7 whose href, parsed by
 * NdAction.parseUserDoType, picks its form. PRAISE gives a PraiseView; any other code gives an
 * icon holder plus caption. COMMENT adds a comment icon and click handler, while CHAT_ROOM adds a
 * chat-room icon and the fixed captionId and layoutId. A PRAISE button also sets praiseButtonId as
 * this form view's own id. Non-StyleForm7 data yields null content, and onRefreshData does
 * nothing.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.FrameUserDoType;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.common.view.PraiseView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdAction;

/**
 * 底部按钮类型
 * 
 */
public class MockDetailBottomFormView extends MockTabBaseFormView {
    /** 布局容器layout View Id */
    public static int layoutId = 1;

    /** 文字 TextView Id */
    public static int captionId = 2;

    public static int buttonIdThree = 3;

    public static int buttonIdFour = 4;

    public static int buttonIdFive = 5;

    /**
     * Set as this form view's id when the href parses to PRAISE.
     */
    public static int praiseButtonId = 6;

    /**
     * Holds the caption TextView from the last non-praise load; a praise load leaves it unchanged.
     */
    TextView captionView;

    public MockDetailBottomFormView(Context context) {
        super(context);
    }

    public MockDetailBottomFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return MockType.DETAIL_BOTTOM_BTN;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final <E> void onLoadData(E data, Bundle arg) {
        super.onLoadData(data, arg);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 41dp converted to pixels, rounded by the +0.5 before truncation.
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41f, dm) + 0.5);
        params.height = height;

        LinearLayout view = null;
        StyleForm item = null;
        StyleForm7 form7 = null;
        if (data != null && data instanceof StyleForm) {
            item = (StyleForm) data;
            // The data is cast to StyleForm7 only when it is one.
            form7 = item instanceof StyleForm7 ? (StyleForm7) item : null;
        }
        // The row is built before validation and replaced by null for non-StyleForm7 data.
        view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        boolean isOk = item != null && item instanceof StyleForm7;
        if (isOk) {
            FrameUserDoType actionCode = NdAction.parseUserDoType(form7.href);
            if (actionCode == FrameUserDoType.PRAISE) {
                PraiseView praiseView = new PraiseView(getContext());
                // The href itself is passed as the book id.
                String bookId = form7.href;
                String count = form7.caption;
                boolean hasPraise = getBooleanArg("data_book_has_praised");
                // caption must be a decimal integer: "12" gives 12, while non-numeric text makes
                // Integer.parseInt throw NumberFormatException. The praised flag comes from the
                // data_book_has_praised argument.
                praiseView.setPraiseData(bookId, Integer.parseInt(count), hasPraise);
                praiseView.setPraiseStyle(getResources().getColor(R.color.gray), Integer.valueOf(10),
                        getResources().getDrawable(R.drawable.btn_detail_bottom_praise_seletor));
                view.addView(praiseView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The whole row, not only the PraiseView, takes praise clicks.
                view.setOnClickListener(new PraiseClickListener(this, praiseView));
            } else {
                TextView imageText = new TextView(getContext());
                imageText.setGravity(Gravity.CENTER);
                imageText.setSingleLine(true);
                // imageText carries no text; it shows the action icon set as its background below,
                // 10dp before the caption.
                imageText.setTextSize(0);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageParams.rightMargin = DisplayUtil.dipToPx(10.0f);
                view.addView(imageText, imageParams);
                captionView = new TextView(getContext());
                captionView.setText(form7.caption);
                captionView.setTextColor(getResources().getColor(R.color.gray));
                captionView.setGravity(Gravity.CENTER);
                captionView.setSingleLine(true);
                captionView.setEllipsize(TruncateAt.END);
                captionView.setTextSize(16f);
                LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.addView(captionView, captionParams);
                // Action codes other than COMMENT and CHAT_ROOM get a blank icon holder and no
                // click listener.
                if (actionCode == FrameUserDoType.COMMENT) {
                    imageText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.btn_detail_bottom_comment_seletor));
                    view.setOnClickListener(new MockDetailClickListener(this, view, imageText, form7));
                } else if (actionCode == FrameUserDoType.CHAT_ROOM) {
                    imageText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.btn_detail_bottom_book_chatroom_seletor));
                    // CHAT_ROOM gets no click listener here, only the fixed ids on the caption and
                    // the row.
                    captionView.setId(captionId);
                    view.setId(layoutId);
                }
            }
        } else {
            view = null;
        }
        setContentView(view, params);
        // The href is parsed again, and the id goes on this form view rather than the inner row.
        if (form7 != null && NdAction.parseUserDoType(form7.href) == FrameUserDoType.PRAISE) {
            setId(praiseButtonId);
        }
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle arg) {
    }
}
