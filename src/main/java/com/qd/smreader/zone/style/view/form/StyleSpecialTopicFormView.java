/*
 * Lays out special-topic images as a grid. For a FormEntity, onLoadData works out row and column
 * counts and sizes each cell from the screen width. It then fills horizontal rows inside a
 * vertical ColorLinearLayout topped by a 0.5dp line. Each cell is a rounded, stretched ImageView
 * built by createTopicView from a StyleForm23 and bound to clicks with bindClick. A bare StyleForm
 * is rendered as one such image.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm23;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;

public class StyleSpecialTopicFormView extends FormView {

    /**
     * Reset to null on every FormEntity load, so the grid is always rebuilt from scratch.
     */
    private ColorLinearLayout topicLayout = null;

    public StyleSpecialTopicFormView(Context context) {
        super(context);
    }

    public StyleSpecialTopicFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.SPECIAL_TOPIC;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);

        View contentView = null;
        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity mData = (FormEntity) data;

                this.topicLayout = null;

                // rowCol is the column count. When it is non-zero, rows are rounded up:
                // recordCount 7 with rowCol 3 gives 7/3 = 2, and since 2*3 = 6 < 7 the result is 3
                // rows. When rowCol is 0, the row field is used as is, but no cells are added
                // because the column loop never runs.
                int colCnt = mData.rowCol;
                int rowCnt = mData.row;
                if (mData.rowCol != 0) {
                    rowCnt = mData.recordCount / mData.rowCol;
                    if (rowCnt * mData.rowCol < mData.recordCount) {
                        rowCnt += 1;
                    }
                }

                WindowManager wm = (WindowManager) getContext().getSystemService(
                        Context.WINDOW_SERVICE);
                final int contentWidth = wm.getDefaultDisplay().getWidth();

                // Cell width is the screen width minus 10dp on each side and 8dp per gap, divided
                // by the column count. For example, 1080 px at density 3 with 3 columns gives
                // (1080 - 60 - 48) / 3 = 324 px. It is 0 when there are no columns, which avoids a
                // division by zero.
                int itemWidth = colCnt == 0 ? 0 : (contentWidth - DisplayUtil.dipToPixels(10f) * 2 - DisplayUtil.dipToPixels(8f)
                        * (colCnt - 1))
                        / colCnt;
                // Height is fixed at 90dp whatever the width, and this single params object is
                // shared by every cell.
                final int itemHeight = DisplayUtil.dipToPx(90f);
                final LinearLayout.LayoutParams props = new LinearLayout.LayoutParams(itemWidth,
                        itemHeight);

                if (this.topicLayout == null) {
                    this.topicLayout = new ColorLinearLayout(getContext());
                    this.topicLayout.setOrientation(LinearLayout.VERTICAL);
                    ColorView line = new ColorView(getContext());
                    RelativeLayout.LayoutParams propsline = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(0.5f));
                    line.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                    this.topicLayout.addView(line, propsline);

                    // Rows are filled only when the entity's style is SPECIAL_TOPIC and it has
                    // items. Otherwise only the top line is shown.
                    if (mData != null && mData.style == FormStyle.SPECIAL_TOPIC
                            && mData.dataItemList != null && !mData.dataItemList.isEmpty()) {
                        int len = mData.dataItemList.size();
                        for (int i = 0; i < rowCnt; i++) {
                            View child = null;
                            LinearLayout ll = new LinearLayout(getContext());
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams llprop = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            // Each row gets a 9.5dp margin left and right and 5.5dp above and
                            // below.
                            llprop.setMargins(DisplayUtil.dipToPixels(9.5f), DisplayUtil.dipToPixels(5.5f),
                                    DisplayUtil.dipToPixels(9.5f),
                                    DisplayUtil.dipToPixels(5.5f));

                            for (int j = 0; j < colCnt; j++) {

                                // Cells are filled row by row. Indexes at or beyond the item count
                                // are skipped, so the last row can be short; items that are not
                                // StyleForm23 leave a gap.
                                int index = i * colCnt + j;
                                if (index < len) {
                                    StyleForm item = mData.dataItemList.get(index);
                                    if (item != null && item instanceof StyleForm23) {

                                        child = createTopicView((StyleForm23) item);
                                        // After every cell except the last column, a zero-width
                                        // spacer with weight 1 is added, so spare row width is
                                        // shared out between the cells.
                                        boolean isLast = (j == (colCnt - 1));

                                        if (child != null) {
                                            ll.addView(child, props);
                                            if (!isLast) {
                                                ll.addView(new View(getContext()),
                                                        new LinearLayout.LayoutParams(0, 1, 1));
                                            }
                                        }
                                    }
                                }
                            }
                            this.topicLayout.addView(ll, llprop);
                        }
                    }
                }

                if (this.topicLayout != null) {
                    this.topicLayout.setBackgroundColor(getContext().getTheme(),
                            R.attr.containerBackground);
                }
                contentView = this.topicLayout;

            } else if (data instanceof StyleForm) {
                // A bare StyleForm is cast to StyleForm23. Any other type, or null data, passes a
                // null view to setContentView below.
                contentView = createTopicView((StyleForm23) data);
            }
        }
        setContentView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        super.onRefreshData(data, bundle);
    }

    /**
     * Returns null for a null item. The image URL is passed to the loader without an emptiness
     * check. It shows zero_screen_rectangle while loading and has its corners rounded by 10 px
     * through RoundedBitmapDisplayer.
     */
    private View createTopicView(final StyleForm23 mData) {
        View topicView = null;
        if (mData != null) {
            ImageView topicImageView = new ImageView(getContext());
            topicImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            topicView = topicImageView;

            String img = mData.img;
            ImageLoader
                    .getInstance()
                    .displayImage(img,
                            topicImageView,
                            DisplayUtil.getDisplayOptionsWithDisplayer(R.drawable.zero_screen_rectangle,
                                    new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)));

            // Clicks are bound with the SPECIAL_TOPIC constant rather than the item's own style.
            bindClick(topicView, FormStyle.SPECIAL_TOPIC, mData);
        }
        return topicView;
    }

}
