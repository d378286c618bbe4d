/*
 * Lays out area-entry tiles. A FormEntity with style AREA_ENTER becomes a vertical container of
 * rows, each holding up to two StyleForm26 tiles. Thin dividers separate tiles within a row and
 * rows from each other, and a single StyleForm becomes one tile. The row count comes from
 * recordCount and rowCol when rowCol is set. The container is reused unless dataOperation is NONE.
 * createAreaItemView inflates each tile, loads its icons through ImageLoader, and binds clicks for
 * the tile and, when it has an href, its subtitle.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;

public class StyleAreaEnterFormView extends FormView {

    /**
     * Kept across loads and reset only when dataOperation is NONE. Otherwise the existing
     * container is reused and no new rows are built.
     */
    private ColorLinearLayout container = null;

    public StyleAreaEnterFormView(Context context) {
        super(context);
    }

    public StyleAreaEnterFormView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.AREA_ENTER;
    }

    @Override
    protected final <E> void onLoadData(E element, Bundle parameter) {
        super.onLoadData(element, parameter);

        View view = null;
        if (element != null) {
            if (element instanceof FormEntity) {
                FormEntity form = (FormEntity) element;
                if (dataOperation == ListChangeType.NONE) {
                    container = null;
                }
                // Tiles per row are fixed at 2; form.rowCol only affects how many rows are
                // counted.
                int rowCol = 2;
                int row = form.row;
                // Ceiling division: with recordCount 5 and rowCol 2, row is 5/2 = 2, and since 2*2
                // < 5 it becomes 3. When rowCol is 0 the form's own row value is used.
                if (form.rowCol != 0) {
                    row = form.recordCount / form.rowCol;
                    if (form.rowCol * row < form.recordCount) {
                        row++;
                    }
                }
                if (container == null) {
                    container = new ColorLinearLayout(getContext());
                    container.setOrientation(LinearLayout.VERTICAL);
                    if (form != null && form.style == NdDataConst.FormStyle.AREA_ENTER) {// 样式以及有效区域
                        if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
                            int size = form.dataItemList.size();
                            // Items are taken in row-major order at index i*2+j, and indexes past
                            // the list size are skipped. With 5 items in 3 rows, the last row
                            // holds one tile.
                            for (int i = 0; i < row; i++) {
                                ColorLinearLayout rowLayout = new ColorLinearLayout(getContext());
                                rowLayout.setOrientation(ColorLinearLayout.HORIZONTAL);
                                for (int j = 0; j < rowCol; j++) {
                                    int index = i * rowCol + j;
                                    if (index < size) {
                                        FormEntity.StyleForm styleForm = form.dataItemList.get(index);
                                        if (styleForm != null && styleForm instanceof FormEntity.StyleForm26) {
                                            // Before every tile except the first in a row, a 0.5dp
                                            // by 40dp vertical divider is added with 10dp top and
                                            // bottom margins in the themed line colour.
                                            if (j != 0) {
                                                ColorView line = new ColorView(getContext());
                                                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(DisplayUtil.dp2px(0.5f), DisplayUtil.dp2px(40));
                                                lineLp.topMargin = DisplayUtil.dp2px(10);
                                                lineLp.bottomMargin = DisplayUtil.dp2px(10);
                                                line.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                                                rowLayout.addView(line, lineLp);
                                            }
                                            final View item = createAreaItemView((FormEntity.StyleForm26) styleForm);
                                            if (item != null) {
                                                // Weight 1 makes the tiles in a row share its width
                                                // equally.
                                                final LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                                rowLayout.addView(item, itemLp);
                                            }
                                        }
                                    }
                                }
                                // A horizontal divider with 13dp side margins goes before every
                                // row except the first.
                                if (i != 0) {
                                    ColorView line = new ColorView(getContext());
                                    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(0.5f), 1f);
                                    lineLp.leftMargin = DisplayUtil.dp2px(13);
                                    lineLp.rightMargin = DisplayUtil.dp2px(13);
                                    line.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                                    container.addView(line, lineLp);
                                }
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.rightMargin = DisplayUtil.dp2px(5);
                                container.addView(rowLayout, lp);
                            }
                        }
                    }
                }
                // The background is applied on every FormEntity load, including loads that reuse
                // the container.
                if (container != null) {
                    container.setBackgroundColor(getContext().getTheme(), R.attr.common_white_attrs);
                }
                view = container;
            } else if (element instanceof FormEntity.StyleForm) {
                // Cast to StyleForm26; no other form type is accepted here.
                view = createAreaItemView((FormEntity.StyleForm26) element);
            }
        }
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E element, Bundle parameter) {
        super.onRefreshData(element, parameter);
    }

    private View createAreaItemView(FormEntity.StyleForm26 styleForm) {
        View view = null;
        if (styleForm != null) {
            view = View.inflate(getContext(), R.layout.style_area_enter, null);
            final ImageView rightIcon = (ImageView) view.findViewById(R.id.area_enter_right_icon);
            // The right icon is always requested. The subscript icon is loaded and made visible
            // only when its URL is non-empty.
            loadImage(rightIcon, styleForm.rightIcon);
            if (!TextUtils.isEmpty(styleForm.subscriptIcon)) {
                final ImageView subscriptIcon = (ImageView) view.findViewById(R.id.area_enter_subscript_icon);
                loadImage(subscriptIcon, styleForm.subscriptIcon);
                subscriptIcon.setVisibility(View.VISIBLE);
            }
            final TextView title = (TextView) view.findViewById(R.id.area_enter_title);
            title.setText(styleForm.title);
            title.setTextColor(StyleHelper.parseColor(styleForm.titleColor));
            final TextView subTitle = (TextView) view.findViewById(R.id.area_enter_subtitle);
            subTitle.setText(styleForm.subTitle);
            // The subtitle gets its own click handling only when it has an href.
            // StyleAreaEnterClickListener is set after bindClick, and a View holds one
            // OnClickListener, so it replaces any listener bindClick set on the subtitle.
            if (!TextUtils.isEmpty(styleForm.subTitleHref)) {
                bindClick(view.findViewById(R.id.area_enter_subtitle), styleForm.getFormStyle(), styleForm);
                view.findViewById(R.id.area_enter_subtitle).setOnClickListener(new StyleAreaEnterClickListener(this, styleForm));
            }
            // Binds the whole tile under the AREA_ENTER style.
            bindClick(view, NdDataConst.FormStyle.AREA_ENTER, styleForm);
        }
        return view;
    }

    private static void loadImage(ImageView view, String url) {
        // cover_loading serves as the default image while loading.
        ImageLoader.getInstance().displayImage(url, view, DisplayUtil.getDefaultImage(R.drawable.cover_loading));
    }
}
