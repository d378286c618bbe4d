package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 详情页达人区（DETAIL_HERO）：按数据中的达人区类型（HERO、HERO_MORE、HERO_MORE_INFO）取对应的表单视图显示。
 */
public class StyleDetailHeroFormView extends FormView {

    public StyleDetailHeroFormView(Context context) {
        super(context);
    }

    public StyleDetailHeroFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.DETAIL_HERO;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        FormView heroView = null;
        NdDataConst.HeroAreaType heroAreaType = StyleHelper.getHeroAreaType(data);
        if (heroAreaType != null && styleViewBuilder != null) {
            heroView = styleViewBuilder.obtainFormView(getContext(), data, heroAreaType);
            if (heroView != null) {
                heroView.setHasNext(hasNext);
                heroView.setModelCode(modelCode);
                heroView.setOnlyOne(onlyOne);
                heroView.setStyleView(getStyleView());
                heroView.setStyleViewBuilder(styleViewBuilder);
                heroView.setDataPullover(dataPullover);
                heroView.setOnStyleClickListener(onStyleClickListener);
                heroView.setOnItemStateChangedListener(onItemStateChangedListener);
                heroView.setOnStyleViewMoreListener(moreViewListener);
                heroView.setOnStyleLayoutMoreListener(moreLayoutListener);
                heroView.setData(data, bundle);
            }
        }
        setContentView(heroView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
