/*
 * Lays out StyleForm24 items as a grid of equal-width cells, with the row count derived from
 * recordCount or the list size divided by rowCol and rounded up. Thin vertical lines separate the
 * cells, and placeholder cells that hold only a horizontal line pad out any incomplete row.
 * createItemView inflates each cell, chooses the big or normal layout, loads icons through
 * ImageLoader and hides the parts that have no data. It also sets the has* flags, which addCell
 * reads right after to pick the cell height. For that reason the grid loop resets the flags before
 * each item and calls createItemView just before addCell for the same item. A StyleForm passed
 * directly becomes one cell with no grid.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class StyleNewClassFormView extends FormView {

    /**
     * Describe only the most recently built item; addCell reads them to pick the row height.
     */
    private boolean hasLeftIcon;
    private boolean hasBigIcon;
    private boolean hasTitle;
    private boolean hasSubTitle;

    /**
     * Rebuilt from scratch on every onLoadData.
     */
    private ColorLinearLayout itemContainer;

    public StyleNewClassFormView(Context context) {
        super(context);
    }

    public StyleNewClassFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.NEW_CLASS;
    }

    @Override
    protected final <E> void onLoadData(E t, Bundle bundle) {
        super.onLoadData(t, bundle);
        View contentView = null;
        if (t != null) {
            if (t instanceof FormEntity) {
                FormEntity form = (FormEntity) t;

                itemContainer = null;

                // Row count is recordCount divided by rowCol, rounded up: 7 records with rowCol 3
                // give 2, and since 6 < 7 the count becomes 3. When rowCol is 0, form.row is kept
                // and the column count is 0, so rows get no cells.
                int row = form.row;
                if (form.rowCol != 0) {
                    row = form.recordCount / form.rowCol;
                    if (row * form.rowCol < form.recordCount) {
                        row += 1;
                    }
                }

                int col = form.rowCol;

                if (itemContainer == null) {
                    itemContainer = new ColorLinearLayout(getContext());
                    itemContainer.setOrientation(ColorLinearLayout.VERTICAL);

                    // The grid is built only when the form's style is NEW_CLASS and it has items.
                    if (form != null && form.style == NdDataConst.FormStyle.NEW_CLASS && form.dataItemList != null
                            && !form.dataItemList.isEmpty()) {
                        int task = form.dataItemList.size();

                        // With recordCount 0 the rows come from the actual item count; 5 items
                        // with rowCol 2 give 3 rows.
                        if (form.recordCount == 0 && form.rowCol != 0) {
                            row = task / form.rowCol;
                            if (row * form.rowCol < task) {
                                row += 1;
                            }
                        }

                        for (int i = 0; i < row; ++i) {
                            ColorLinearLayout linear = new ColorLinearLayout(getContext());
                            linear.setOrientation(ColorLinearLayout.HORIZONTAL);

                            for (int j = 0; j < col; ++j) {
                                int index = (i * col) + j;
                                // Indexes past the item list get placeholders, so a recordCount
                                // larger than the list yields padded rows.
                                if (index < task) {
                                    FormEntity.StyleForm styleForm = form.dataItemList.get(index);
                                    if (styleForm != null && styleForm instanceof FormEntity.StyleForm24) {
                                        // Reset so the previous item's flags do not set this
                                        // cell's height.
                                        hasLeftIcon = false;
                                        hasBigIcon = false;
                                        hasTitle = false;
                                        hasSubTitle = false;

                                        View view = createItemView((FormEntity.StyleForm24) styleForm);
                                        // The last column gets no trailing vertical divider.
                                        addCell(linear, view, j + 1 == col ? true : false);
                                    }
                                } else {
                                    // 对最后不足每行的行补充一个NULL的元素
                                    ColorLinearLayout view = new ColorLinearLayout(getContext());
                                    view.setOrientation(ColorLinearLayout.HORIZONTAL);
                                    ColorView dividerView = new ColorView(getContext());
                                    dividerView.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                                    view.addView(dividerView, new LinearLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            DisplayUtil.dpToPx(0.5f)));
                                    addCell(linear, view, true);
                                }
                            }
                            itemContainer.addView(linear);
                        }
                    }
                }

                if (itemContainer != null) {
                    itemContainer.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
                }

                contentView = itemContainer;
            } else if (t instanceof FormEntity.StyleForm) {
                // A single item is built without resetting the flags.
                contentView = createItemView((FormEntity.StyleForm24) t);
            }
        }
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        super.onRefreshData(data, bundle);
    }

    private View createItemView(FormEntity.StyleForm24 styleForm) {
        View view = null;

        if (styleForm != null) {
            // rightIcon "1" selects the big layout and, further down, shows the right icon.
            if ("1".equals(styleForm.rightIcon)) {
                view = View.inflate(getContext(), R.layout.style_new_class_big, null);
                hasBigIcon = true;
            } else {
                view = View.inflate(getContext(), R.layout.style_new_class, null);
            }

            ImageView leftIcon = (ImageView) view.findViewById(R.id.style_new_class_leftIcon);
            if (!TextUtils.isEmpty(styleForm.leftIcon)) {
                loadImage(leftIcon, styleForm.leftIcon);
                hasLeftIcon = true;
            } else {
                leftIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(styleForm.subscriptIcon)) {
                loadImage((ImageView) view.findViewById(R.id.style_new_class_subIcon), styleForm.subscriptIcon);
            }
            if ("1".equals(styleForm.rightIcon)) {
                view.findViewById(R.id.style_new_class_rightIcon).setVisibility(View.VISIBLE);
            }

            RelativeLayout iconRelativeLayout = (RelativeLayout) view.findViewById(R.id.IconRelativeLayout);
            // The icon area is hidden only when both the left and the subscript icon are empty.
            if (TextUtils.isEmpty(styleForm.leftIcon) && TextUtils.isEmpty(styleForm.subscriptIcon)) {
                iconRelativeLayout.setVisibility(View.GONE);
            }

            LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.textLayout);
            // align 0 means right, 1 center and 2 left; any other value keeps the layout's own
            // gravity.
            if (styleForm.align == 0) {
                textLayout.setGravity(Gravity.RIGHT);
            } else if (styleForm.align == 1) {
                textLayout.setGravity(Gravity.CENTER);
            } else if (styleForm.align == 2) {
                textLayout.setGravity(Gravity.LEFT);
            }

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(styleForm.title);
            if (!TextUtils.isEmpty(styleForm.title)) {
                hasTitle = true;
            }

            TextView subTitle = (TextView) view.findViewById(R.id.subTitle);
            if (!TextUtils.isEmpty(styleForm.subTitle)) {
                subTitle.setSpannedText(StyleHelper.parseHtmlText(styleForm.subTitle));
                hasSubTitle = true;
            } else {
                subTitle.setVisibility(View.GONE);
            }

            // With a subTitleHref, the subtitle is bound with the item's own form style and then
            // given its own listener, separate from the whole cell.
            if (!TextUtils.isEmpty(styleForm.subTitleHref)) {
                bindClick(view.findViewById(R.id.subTitle), styleForm.getFormStyle(), styleForm);
                view.findViewById(R.id.subTitle).setOnClickListener(new StyleNewClassClickListener(this, styleForm));
            }

            // The whole cell is bound under NEW_CLASS.
            bindClick(view, NdDataConst.FormStyle.NEW_CLASS, styleForm);
        }

        return view;
    }

    private static void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // cover_loading is shown while the image loads.
            ImageLoader.getInstance().displayImage(url, imageView, DisplayUtil.getDrawable(R.drawable.cover_loading));
        }
    }

    private void addCell(LinearLayout linearLayout, View view, boolean isLast) {
        if (linearLayout == null || view == null) {
            return;
        }
        // Height priority: big icon 77dp, left icon 58dp, title only 41dp, title and subtitle
        // 62dp; a cell with none of these gets height 0.
        int high = 0;
        if (hasBigIcon) {
            high = DisplayUtil.dpToPx(77.0f);
        } else if (!hasBigIcon && hasLeftIcon) {
            high = DisplayUtil.dpToPx(58.0f);
        } else if (!hasLeftIcon && hasTitle && !hasSubTitle) {
            high = DisplayUtil.dpToPx(41.0f);
        } else if (!hasLeftIcon && hasTitle && hasSubTitle) {
            high = DisplayUtil.dpToPx(62.0f);
        }
        // Zero width with weight 1 shares the row width equally among the cells.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, high, 1.0f);
        linearLayout.addView(view, param);
        if (!isLast) {
            ColorView dividerView = new ColorView(getContext());
            dividerView.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
            // The divider matches the cell height, so it spans the full row.
            linearLayout.addView(dividerView, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(0.5f), high));
        }
    }
}
