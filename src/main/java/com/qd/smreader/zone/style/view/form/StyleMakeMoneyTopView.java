/*
 * Builds the top header of a MISSION form. Each StyleForm30 item is inflated into a panel with six
 * text fields and three tap targets (income, credits, rank), each bound to a listener holding that
 * item. The RelativeLayout container is cached across loads: it is rebuilt only when it is null or
 * dataOperation is ListChangeType.NONE, and otherwise reused as-is. Items are added with no
 * position rules, so every panel sits at the container's top-left. A lone StyleForm is shown as a
 * single panel.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.view.DynamicWaveView;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;

/**
 * 原生格式30 赚钱专区最顶部
 */
public class StyleMakeMoneyTopView extends FormView {
    /**
     * Overwritten by each createTopView call, so it refers to the panel built last.
     */
    private DynamicWaveView waveView;
    private RelativeLayout container;

    public StyleMakeMoneyTopView(Context context) {
        super(context);
    }

    public StyleMakeMoneyTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle savedInstanceState) {
        super.onRefreshData(data, savedInstanceState);
    }

    @Override
    public final void onHide() {

    }

    @Override
    public final <E> void onLoadData(final E data, Bundle savedInstanceState) {
        super.onLoadData(data, savedInstanceState);
        View contentView = null;
        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) data;
                // NONE discards the cached container so it is rebuilt below. Any other change type
                // keeps the panels already built.
                if (dataOperation == ListChangeType.NONE) {
                    container = null;
                }
                if (container == null) {
                    container = new RelativeLayout(getContext());
                    if (formEntity != null && formEntity.style == FormStyle.MISSION) {
                        // Only MISSION forms get panels. Any other style leaves the new container
                        // empty.
                        int size = formEntity.dataItemList.size();
                        View item = null;
                        for (int i = 0; i < size; i++) {
                            FormEntity.StyleForm form = formEntity.dataItemList.get(i);
                            if (form != null && form instanceof FormEntity.StyleForm30) {
                                item = createTopView(form);
                                if (container != null && item != null) {
                                    container.addView(item, new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }
                    }
                }
                contentView = container;
            } else if (data instanceof FormEntity.StyleForm) {
                FormEntity.StyleForm item = (FormEntity.StyleForm) data;
                contentView = createTopView(item);
            }
        }
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private View createTopView(FormEntity.StyleForm item) {
        // The cast throws for a StyleForm that is not a StyleForm30, which is possible through the
        // single-item path.
        FormEntity.StyleForm30 item30 = (FormEntity.StyleForm30) item;
        View view = View.inflate(getContext(), R.layout.layout_makemoney_top, null);
        waveView = (DynamicWaveView) view.findViewById(R.id.waveview);
        setTextById(view, R.id.makemoneytitle, item30.title);
        setTextById(view, R.id.moneytitle, item30.subtitle);
        setTextById(view, R.id.mmscore, item30.left);
        setTextById(view, R.id.mmscorenum, item30.leftsubtitle);
        setTextById(view, R.id.mmrank, item30.right);
        setTextById(view, R.id.mmranknum, item30.rightsubtitle);
        View incomeBtn = view.findViewById(R.id.incomeLayout);
        // The three listeners each receive this view and the same item.
        incomeBtn.setOnClickListener(new MissionClickListener(this, item30));
        View creditBtn = view.findViewById(R.id.creditsLayout);
        creditBtn.setOnClickListener(new PointsClickListener(this, item30));
        View rankBtn = view.findViewById(R.id.rankLayout);
        rankBtn.setOnClickListener(new StyleMakeMoneyTopClickListener(StyleMakeMoneyTopView.this, item30));
        return view;
    }

    /**
     * Empty text leaves the view as the layout defines it. Text that is present has its line
     * breaks trimmed and makes the view VISIBLE. A resId of 0 is skipped.
     */
    private static void setTextById(View view, int resId, String text) {
        if (view != null && resId != 0) {
            TextView textView = (TextView) view.findViewById(resId);
            if (!TextUtils.isEmpty(text) && textView != null) {
                textView.setText(StyleHelper.trimLineBreaks(text));
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.MISSION;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
    }
}
