package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 详情页催更（DETAIL_HASTEN）：列出各档催更（时长、说明、所需月票），按钮发起催更，成功后重新加载页面。
 */
public class StyleDetailHastenFormView extends FormView {

    final ReadUserDoListener actionListener = new ReadUserCallback(this);

    public StyleDetailHastenFormView(Context context) {
        super(context);
    }

    public StyleDetailHastenFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.DETAIL_HASTEN;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        LinearLayout layout = null;
        if (data instanceof FormEntity) {
            FormEntity entity = (FormEntity) data;
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtil.dipToPx(15);
            layout.setPadding(padding, DisplayUtil.dipToPx(10), padding, DisplayUtil.dipToPx(10));
            if (entity.dataItemList != null) {
                for (FormEntity.StyleForm item : entity.dataItemList) {
                    if (item instanceof FormEntity.StyleForm11 && ((FormEntity.StyleForm11) item).childList != null) {
                        for (FormEntity.StyleForm11.HastenInfo info : ((FormEntity.StyleForm11) item).childList) {
                            if (info != null) {
                                layout.addView(createInfoRow(info));
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(entity.tabButtonAction)) {
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setTextSize(15);
                button.setTextColor(getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.btn_green_selector);
                button.setText(TextUtils.isEmpty(entity.tabButtonCaption)
                        ? getResources().getString(R.string.hasten) : entity.tabButtonCaption);
                button.setOnClickListener(new HastenClickListener(this, entity));
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dipToPx(40));
                buttonParams.topMargin = DisplayUtil.dipToPx(10);
                layout.addView(button, buttonParams);
            }
        }
        setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private View createInfoRow(FormEntity.StyleForm11.HastenInfo info) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, DisplayUtil.dipToPx(5), 0, DisplayUtil.dipToPx(5));
        TextView lengthView = new TextView(getContext());
        lengthView.setTextSize(14);
        lengthView.setTextColor(getResources().getColor(R.color.common_black));
        lengthView.setText(info.length);
        row.addView(lengthView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView messageView = new TextView(getContext());
        messageView.setTextSize(13);
        messageView.setTextColor(getResources().getColor(R.color.common_gray));
        messageView.setText(info.message);
        row.addView(messageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        TextView ticketView = new TextView(getContext());
        ticketView.setTextSize(13);
        ticketView.setTextColor(getResources().getColor(R.color.common_green));
        ticketView.setText(getResources().getString(R.string.hasten_ticket, info.ticket));
        row.addView(ticketView);
        return row;
    }
}
