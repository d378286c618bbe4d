/*
 * Builds a grid of text cells from a FormEntity of StyleForm3 items. onLoadData makes a fresh
 * vertical container, optionally adds a caption header, then fills rows of rowCol cells, each
 * inflated by createItemView, which uses bindIcon and bindLabel and wires clicks. Background
 * values recorded by the setBackground overrides and the text colour from setTextColor are applied
 * as cells are built, so they must be set before the load to take effect. pageInfo is built on the
 * first load that has more records than items, reported to the listeners by onRefreshData, and
 * reset by clearHolders. findViewAt maps a touch point to a cell in a way that depends on the
 * column count.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm3;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.IconView;

public class StyleTopTxtFormView extends FormView {
    // 原始数据源
    private FormEntity formEntity = null;
    // 存储最外层
    private ColorLinearLayout contentLayout = null;
    /**
     * Paging state created only when recordCount exceeds the items in this load; it survives later
     * loads until clearHolders clears it, and its presence drives the loading flag in
     * onRefreshData.
     */
    private ExtendPagination pageInfo = null;
    // 自定义背景，均未设置时采用主题的 contentBg_selector
    private int bgColor;
    /**
     * Checked in onLoadData only when bgColor is 0; below it comes bgResId, then the theme
     * attribute.
     */
    private Drawable bgDrawable;
    private int bgResId;

    /**
     * Applied to labels in bindLabel only when non-zero; the setTextSize shown here does not
     * assign it.
     */
    private float textSize;
    /**
     * Set by setTextColor; 0 means labels keep the colour from their layout.
     */
    private int textColor;

    public StyleTopTxtFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleTopTxtFormView(Context context) {
        super(context);
    }

    @Override
    public final Enum<?> getFormStyle() {
        // onLoadData builds rows only for an entity whose style equals this value; otherwise it
        // shows an empty container.
        return NdDataConst.FormStyle.TOP_TXT;
    }

    @Override
    public final <E> void onLoadData(E formData, Bundle param) {
        super.onLoadData(formData, param);

        View contentView = null;
        // The do/while(false) lets each check break out to the shared setContentView at the end,
        // so the content is always replaced, even with null when formData is null or of another
        // type.
        do {
            if (formData == null)
                break;
            if (formData instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) formData;
                this.formEntity = formEntity;
                // Each load starts a new container so rows from an earlier load are not appended
                // again.
                this.contentLayout = null;
                if (contentLayout == null) {
                    contentLayout = new ColorLinearLayout(getContext());
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                }
                // Assigned before the validity check so an empty or mismatched entity still shows
                // an empty container instead of nothing.
                contentView = contentLayout;
                if (formEntity == null || formEntity.style != NdDataConst.FormStyle.TOP_TXT || formEntity.dataItemList == null || formEntity.dataItemList.isEmpty())
                    break;

                boolean isShowBottomDriver = false;
                int tabIndex = 0;
                boolean hasFormtyle = false;
                // Without a Bundle the last row gets no divider, the tab index is 0 and no caption
                // header is shown; the header needs only the "formtype" key to be present,
                // whatever its value.
                if (param != null) {
                    isShowBottomDriver = param.getBoolean("tag_show_end_driver", false);
                    tabIndex = param.getInt("item_sub_tab_index", 0);
                    hasFormtyle = param.containsKey("formtype");
                }

                // 如有名称则显示
                if (hasFormtyle && !TextUtils.isEmpty(formEntity.caption)) {
                    // Header row, 36dp high, holds a 5dp red bar and a single-line caption with a
                    // 7.5dp left margin; a tiled divider line is added beneath it.
                    LinearLayout row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(36.0f));
                    contentLayout.addView(row, rowParams);
                    LinearLayout bar = new LinearLayout(getContext());
                    bar.setBackgroundResource(R.color.uniform_red);
                    row.addView(bar, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(5.0f), LinearLayout.LayoutParams.FILL_PARENT));
                    TextView caption = new TextView(getContext());
                    caption.setGravity(Gravity.CENTER_VERTICAL);
                    caption.setTextColor(getResources().getColor(R.color.uniform_black));
                    caption.setTextSize(14.0f);
                    caption.setSingleLine(true);
                    caption.setText(formEntity.caption);
                    LinearLayout.LayoutParams caption_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    caption_params.leftMargin = DisplayUtil.dipToPx(7.5f);
                    row.addView(caption, caption_params);
                    LinearLayout driver = new LinearLayout(getContext());
                    driver.setBackgroundResource(R.drawable.line_rank_style_repeat);
                    contentLayout.addView(driver, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                // 总数、每页显示的记录数
                int totalSize = formEntity.recordCount;
                // pageSize is the number of items actually delivered, so with recordCount 25 and
                // 10 items there are more records to page in.
                int pageSize = formEntity.dataItemList.size();

                // 判断是否需要添加更多信息
                if (totalSize > pageSize && pageInfo == null) {
                    // The null check means later loads keep the first page's counts; paging starts
                    // at page 1 with the tab index read from the Bundle.
                    pageInfo = new ExtendPagination();
                    pageInfo.tabIndex = tabIndex;
                    pageInfo.pageIndex = 1;
                    pageInfo.pageSize = pageSize;
                    pageInfo.recordNum = formEntity.recordCount;
                    pageInfo.listButtonAction = formEntity.listButtonAction;

                    pageInfo.formView = this;
                }

                // 列数
                int col;
                // A rowCol of 0 or below falls back to a single column.
                if (formEntity.rowCol > 0)
                    col = formEntity.rowCol;
                else col = 1;
                // 以列数为基准，通过数据长度获得实际行数
                int row = pageSize % col == 0 ? pageSize / col : pageSize / col + 1;
                // Row height wraps its cells; rows span the full width.
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 列
                LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 on a shared params object gives every cell in a row an equal share of
                // the width.
                colParams.weight = 1.0f;

                int index = 0;

                LinearLayout rowLayout;
                for (int i = 0; i < row; i++) {
                    rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setGravity(Gravity.CENTER_VERTICAL);

                    for (int j = 0; j < col; j++) {
                        // Cells are filled row by row: with col 3, i=2, j=1 gives index 7, and any
                        // index at or past pageSize becomes a placeholder so the last row keeps
                        // equal column widths.
                        index = i * col + j;
                        StyleForm3 form3 = null;
                        ColorLinearLayout topTxtView = null;
                        if (index < pageSize) {
                            StyleForm form = formEntity.dataItemList.get(index);
                            if (form != null && (form instanceof StyleForm3)) {
                                form3 = (StyleForm3) form;
                                topTxtView = createItemView(form3);
                                // Items with a rightHref get their click wiring inside
                                // createItemView, so only items without one bind a click on the
                                // whole cell here.
                                if (topTxtView != null && TextUtils.isEmpty(form3.rightHref)) {
                                    bindClick(topTxtView, formEntity.style, form3);
                                }
                            }
                        }
                        // Placeholder for empty slots, null items, or items that are not
                        // StyleForm3; it has no divider view.
                        if (topTxtView == null) {
                            // 占位
                            topTxtView = new ColorLinearLayout(getContext());
                        }

                        // 设置控件的背景
                        if (bgColor != 0) {
                            // Only one background source is used per cell, picked in the order
                            // colour, drawable, resource, theme selector.
                            topTxtView.setBackgroundColor(bgColor);
                        } else if (bgDrawable != null) {
                            topTxtView.setBackgroundDrawable(bgDrawable);
                        } else if (bgResId != 0) {
                            topTxtView.setBackgroundResource(bgResId);
                        } else {
                            topTxtView.setBackgroundColor(getContext().getTheme(), R.attr.contentBg_selector);
                        }
                        // findViewAt stops descending at a view whose tag is a StyleFlagHolder
                        // with visible set, which is how a multi-column hit resolves to a cell.
                        topTxtView.setTag(new StyleFlagHolder());

                        // 非最后一行或需要显示底部分隔线时显示分隔符
                        if (i != row - 1 || isShowBottomDriver) {
                            // Every row but the last shows its divider; the last row does too when
                            // tag_show_end_driver is true.
                            View bottomLineView = topTxtView.findViewById(R.id.driver);
                            // 占位控件没有分隔符
                            if (bottomLineView != null) {
                                bottomLineView.setVisibility(View.VISIBLE);

                                ViewGroup.LayoutParams params = bottomLineView.getLayoutParams();
                                if (params != null && params instanceof LinearLayout.LayoutParams) {
                                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) params;
                                    // Margins are reset first; multi-column dividers then stay
                                    // flush, while a single column gets 9dp insets on both sides.
                                    llp.setMargins(0, 0, 0, 0);
                                    // 多列时分割线不留边距
                                    if (col > 1) {
                                        llp.setMargins(0, 0, 0, 0);
                                    } else {
                                        int margin = DisplayUtil.dipToPx(9.0f);
                                        llp.setMargins(margin, 0, margin, 0);
                                    }
                                    bottomLineView.setLayoutParams(llp);
                                }
                            }
                        }

                        // 部分参数
                        if (col > 1) {
                            // 多列
                            colParams.height = DisplayUtil.dipToPx(43.5f);
                        }
                        // In multi-column mode every cell is fixed at 43.5dp high; one-column
                        // cells wrap their content.
                        rowLayout.addView(topTxtView, colParams);
                    }

                    // Each row is added only after all of its col cells, real or placeholder, are
                    // in it.
                    contentLayout.addView(rowLayout, rowParams);
                }
            } else if (formData instanceof StyleForm) {
                // Single-item path: a StyleForm3 becomes one cell with no custom background,
                // divider handling or whole-cell click; any other StyleForm leaves contentView
                // null.
                StyleForm form = (StyleForm) formData;
                if (param != null)
                    param.getInt("data_index");

                if (form != null) {
                    if (form instanceof StyleForm3) {
                        contentView = (View) createItemView((StyleForm3) form);
                    }
                }
            }
        } while (false);

        // Content fills the width and wraps its height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
    }

    @Override
    public final void clearHolders() {
        super.clearHolders();

        // 清空更多信息的保存
        pageInfo = null;
    }

    @Override
    public final <E> void onRefreshData(E change, Bundle param) {
        super.onRefreshData(change, param);

        // Only the form whose tab is the current one updates its listeners.
        if (tabIndex != curTabIndex)
            return;

        // 判断是否需要添加MORE布局
        if (hasNext) {
            // hasNext chooses which listener receives the paging info; the loading flag is true
            // exactly when pageInfo exists.
            if (moreViewListener != null) {
                moreViewListener.onStyleChanged(pageInfo);
                moreViewListener.onLoadingChanged(pageInfo == null ? false : true);
            }
        } else {
            if (moreLayoutListener != null) {
                moreLayoutListener.onStyleChanged(pageInfo);
                moreLayoutListener.onLoadingChanged(pageInfo == null ? false : true);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Recorded so onLoadData can repaint each cell; values of other kinds are not cleared, so
        // a colour set at any time outranks a drawable or resource.
        this.bgColor = color;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.bgDrawable = background;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        this.bgResId = resid;
    }

    public void setTextSize(float size) {
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.textColor = color;
    }

    /**
     * Inflates the extended layout when align is 2 and the standard one otherwise, fills icons and
     * labels, and sets up clicks by href; returns null when styleForm3 is null.
     */
    private ColorLinearLayout createItemView(StyleForm3 styleForm3) {
        View topView = null;
        if (styleForm3 != null) {
            if (styleForm3.align == 2) {
                topView = View.inflate(getContext(), R.layout.style_top_txt_ex, null);
            } else {
                topView = View.inflate(getContext(), R.layout.style_top_txt, null);
            }
            final String leftIcon = styleForm3.leftIcon;
            int sortId = styleForm3.hasSort;

            if (topView != null) {
                // The sort badge is chosen from hasSort.
                StyleHelper.setSortIcon((TextView) topView.findViewById(R.id.sort), sortId);
            }
            bindIcon(topView, R.id.icon_left, styleForm3.leftIcon);
            // Only the left label receives an href, which lets a searchbook action recentre it.
            bindLabel(topView, R.id.sty_label_left, styleForm3.left, styleForm3.leftHref);

            bindIcon(topView, R.id.icon_right, styleForm3.rightIcon);
            bindLabel(topView, R.id.sty_label_right, styleForm3.right, null);

            bindLabel(topView, R.id.introduce, styleForm3.introduce, null);

            /**
             * 设置样式三的点击事件
             */
            if (!TextUtils.isEmpty(styleForm3.leftHref) && TextUtils.isEmpty(styleForm3.rightHref)) {
                // 仅仅左边可以点击的点击事件
                bindClick(topView.findViewById(R.id.panel_top_txt), styleForm3.getFormStyle(), styleForm3);
                // A view holds one click listener, so this one, set after bindClick, is what the
                // panel runs on a tap when only leftHref is present.
                topView.findViewById(R.id.panel_top_txt).setOnClickListener(new StyleTopTxtLeftClickListener(this, styleForm3));
            }
            // When rightHref is present both the left label and the right panel are bound, and the
            // right panel ends with the right-side listener; onLoadData then skips binding the
            // whole cell.
            if (!TextUtils.isEmpty(styleForm3.rightHref)) {
                // 右边存在href,右边可以点击的点击事件
                bindClick(topView.findViewById(R.id.sty_label_left), styleForm3.getFormStyle(), styleForm3);
                bindClick(topView.findViewById(R.id.panel_txt_right), styleForm3.getFormStyle(), styleForm3);
                topView.findViewById(R.id.panel_txt_right).setOnClickListener(new StyleTopTxtRightClickListener(this, styleForm3));
            }
        }
        return (ColorLinearLayout) topView;
    }

    /**
     * Shows the label with trimmed text, or hides it when text is empty, then applies any
     * textColor and textSize overrides; a missing view or id 0 does nothing.
     */
    private void bindLabel(View view, int id, String text, String href) {
        if (view == null || id == 0) {
            return;
        }
        TextView tv = (TextView) view.findViewById(id);
        if (tv != null) {
            if (!TextUtils.isEmpty(href)) {
                // Only the parsed action name is checked; for "searchbook" the panel and label are
                // centred, padding is removed, the label wraps its content with weight 0, and it
                // is capped at 5 ems.
                ActionParams params = ActionParams.parse(href);

                if (params != null && "searchbook".equals(params.getAction())) {
                    View parentView = view.findViewById(R.id.panel_top_txt);
                    if (parentView != null) {
                        parentView.setPadding(0, 0, 0, 0);
                        if (parentView instanceof LinearLayout) {
                            ((LinearLayout) parentView).setGravity(Gravity.CENTER);
                        }
                    }

                    ViewGroup.LayoutParams params2 = tv.getLayoutParams();
                    if (params2 != null && params2 instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) params2;
                        llp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        llp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        llp.gravity = Gravity.CENTER;
                        llp.weight = 0;
                        tv.setLayoutParams(llp);
                        tv.setMaxEms(5);
                    }

                    tv.setPadding(0, 0, 0, 0);
                    tv.setGravity(Gravity.CENTER);
                    tv.setVisibility(View.VISIBLE);
                }
            }
            // This runs after the searchbook branch, so empty text still hides the label even
            // though that branch made it visible.
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text.trim());
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }

            if (this.textColor != 0) {
                tv.setTextColor(textColor);
            }

            if (this.textSize != 0) {
                tv.setTextSize(textSize);
            }
        }
    }

    /**
     * Shows the icon at 43 by 26dp only for a non-empty url; otherwise the icon view keeps
     * whatever visibility its layout gives it.
     */
    private static void bindIcon(View view, int id, String url) {
        if (view == null || id == 0) {
            return;
        }
        IconView iv = (IconView) view.findViewById(id);
        if (iv != null && !TextUtils.isEmpty(url)) {
            iv.setIconShapeEx(DisplayUtil.dipToPx(43.0f), DisplayUtil.dipToPx(26.0f));
            iv.setIcon(url);
            iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View findViewAt(int x, int y) {
        View clickedView = null;
        if (formEntity != null) {
            // Multi-column: descends until a tagged cell is hit; if none is found, the deepest
            // view under the point is returned, or null if the point misses.
            if (formEntity.rowCol > 1) {
                View viewChild = contentLayout;
                while (viewChild != null && viewChild instanceof ViewGroup) {
                    x = x - viewChild.getLeft();
                    y = y - viewChild.getTop();
                    viewChild = findChildAt(viewChild, x, y);

                    // 找到带标记的项则结束
                    if (viewChild != null) {
                        Object tag = viewChild.getTag();
                        if (tag != null && tag instanceof StyleFlagHolder && ((StyleFlagHolder) tag).visible) {
                            break;
                        }
                    }
                }
                // 未找到带标记的项时返回最后命中的控件
                clickedView = viewChild;
            } else {// 单列单行或者单列多行
                // A single record returns panel_txt_right when the point falls in it; any other
                // point returns the whole container, so the entire form acts as one target.
                if (formEntity.recordCount == 1) {
                    View viewChild = findChildAt(contentLayout, x, y);
                    while (viewChild != null && viewChild instanceof ViewGroup) {
                        x = x - viewChild.getLeft();
                        y = y - viewChild.getTop();
                        viewChild = findChildAt(viewChild, x, y);
                        if (viewChild != null) {
                            if (viewChild.getId() == R.id.panel_txt_right) {
                                // 查找结束
                                clickedView = viewChild;
                                break;
                            }
                        }
                    }
                    if (clickedView == null) {
                        clickedView = contentLayout;
                    }
                } else {// 单列多行
                    // Single column, many rows: the direct child of the container under the point,
                    // that is the row, is returned.
                    clickedView = findChildAt(contentLayout, x, y);
                }
            }
        }

        // null when no FormEntity has been loaded yet.
        return clickedView;
    }
}
