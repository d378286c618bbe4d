/*
 * Builds a thin spacer row for a styled form list. onLoadData accepts either a FormEntity, from
 * which it takes the first item, or a StyleForm20 directly. It then creates a themed
 * RelativeLayout whose height depends on the item's type and passes it to setContentView.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm20;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;

/**
 * 风格: 空行
 */
public class StyleSpaceFormView extends FormView {

    /**
     * Holds the layout built by the most recent onLoadData; each load replaces it with a new one.
     */
    private View spaceLayout;

    public StyleSpaceFormView(Context context) {
        super(context);
    }

    public StyleSpaceFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.SPACE;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);

        // Stays null when the item's type is neither 0 nor 1, so setContentView then receives no
        // layout params.
        FrameLayout.LayoutParams flp = null;
        if (data != null) {

            StyleForm20 spaceForm = null;
            if (data instanceof FormEntity) {
                // Only the first entry of dataItemList is read, and the cast assumes it is a
                // StyleForm20.
                spaceForm = (StyleForm20) (((FormEntity) data).dataItemList.get(0));
            } else if (data instanceof StyleForm20) {
                spaceForm = (StyleForm20) data;
            }

            ColorRelativeLayout rl = new ColorRelativeLayout(getContext());

            // Type 0 chooses its background from the StyleView's flags: showing gives the top
            // drawable; otherwise loaded gives the bottom drawable; otherwise the center drawable
            // is used.
            if (spaceForm.type == 0) {
                StyleView style = getStyleView();
                if (style != null) {
                    if (style.showing) {
                        rl.setBackgroundResource(R.drawable.form_view_top);
                    } else {
                        if (style.loaded) {
                            rl.setBackgroundResource(R.drawable.form_view_bottom);
                        } else {
                            rl.setBackgroundResource(R.drawable.form_view_center);
                        }
                    }
                }

                // Type 0 is a 6dp band. Two 0.5dp lines in the theme's line colour are pinned
                // inside it, one to the top edge and one to the bottom edge through ALIGN_PARENT
                // rules.
                flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(6f));
                ColorView cvTop = new ColorView(getContext());
                RelativeLayout.LayoutParams rlplineTop = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(0.5f));
                rlplineTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                cvTop.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                rl.addView(cvTop, rlplineTop);

                ColorView cvBottom = new ColorView(getContext());
                RelativeLayout.LayoutParams rlplineBottom = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(0.5f));
                rlplineBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cvBottom.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                rl.addView(cvBottom, rlplineBottom);

            } else if (spaceForm.type == 1) {
                // Type 1 is a single 0.5dp strip with no child views.
                flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil
                        .dipToPx(0.5f));
            }
            rl.setBackgroundColor(getContext().getTheme(), R.attr.contentBg);

            this.spaceLayout = rl;
            setContentView(this.spaceLayout, flp);
        }
    }

}
