/*
 * Builds a vertical list or grid of mission entries from a FormEntity. It inflates one of five row
 * layouts per StyleForm34 item and fills in its image, texts, arrow and click handlers. onLoadData
 * either rebuilds the container or, during a list change, appends only the items past those
 * already shown, or trims extras on removal. The last divider, the trailing grid line and the
 * pagination state are kept in fields so later appends can adjust them. onRefreshData passes the
 * pagination state to the "more" listeners and resets the list operation to NONE, so the next
 * plain load starts from a fresh container.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm34;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.ScrollEdge;

public class StyleMissionItemView extends FormView {

    /**
     * Holds the rows across loads; it is reused only while dataOperation is not NONE, which lets
     * paged results be appended to the same container.
     */
    private ColorLinearLayout listContainer;
    /**
     * Pagination state, built once when the entity reports more records than it delivered; it
     * stays set until clearHolders, and its presence tells the more-listeners that loading can
     * continue.
     */
    private ExtendPagination listState;
    private ScreenSize listener;
    /**
     * The 1px line kept under a multi-column grid, remembered so it can be removed and re-added
     * below newly appended rows.
     */
    private ColorView gridLineView;
    /**
     * Divider of the item that was last in the previous batch; it is hidden then and shown again
     * once more items follow it.
     */
    private View lastItemDivider;

    public StyleMissionItemView(Context context) {
        super(context);
    }

    public StyleMissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.MISSION_ITEM;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle extras) {
        super.onLoadData(data, extras);
        int sumCount;

        listener = AvatarSize.createAvatar(AvatarSize.DEFAULT);

        View view = null;
        String formName = "";

        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity tf = (FormEntity) data;
                if (dataOperation == ListChangeType.NONE) {
                    //无列表变更操作时重建容器
                    listContainer = null;
                }
                if (listContainer == null) {
                    listContainer = new ColorLinearLayout(getContext());
                    listContainer.setOrientation(LinearLayout.VERTICAL);
                    listContainer.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
                }

                getStyleLayout().setHeaderViewBackColor();    /*重新设置一下头部视图的背景色*/
                // An entity with no items goes to the else branch, which adds content only for the
                // invite history form.
                if (null != tf && null != tf.dataItemList && tf.dataItemList.size() > 0) {
                    sumCount = tf.dataItemList.size();

                    // Pagination is created at most once per holder lifetime, and only when there
                    // is a button action; e.g. recordCount 50 with 20 items creates it, while
                    // recordCount 20 with 20 items does not.
                    if (tf.recordCount > sumCount && listState == null) {
                        if (!TextUtils.isEmpty(tf.listButtonAction)) {
                            int tabIndex = extras.getInt("item_list_index", 0);
                            listState = new ExtendPagination();
                            listState.tabIndex = tabIndex;
                            listState.pageIndex = tf.pageIdx;
                            listState.pageSize = tf.pageSize;
                            listState.recordNum = tf.recordCount;
                            listState.listButtonAction = tf.listButtonAction;
                            listState.formView = this;
                        }
                    }

                    // rowCol is the number of items per row; zero or negative values fall back to
                    // a single column.
                    int rowCol = 1;//横向个数
                    int colRow = 1;//纵向个数
                    if (tf.rowCol > 0) {
                        rowCol = tf.rowCol;
                    }
                    if (tf.recordCount > 0) {
                        colRow = tf.recordCount;
                    } else {
                        colRow = tf.dataItemList.size();
                    }

                    LinearLayout rowLayout = null;
                    // On REMOVE no items are added; removeExtraViews trims the container instead.
                    if (dataOperation == ListChangeType.REMOVE) {
                        removeExtraViews(listContainer);
                    } else {
                        // 从容器中已有的item数量之后开始追加
                        int startIndex = getAppendCount(listContainer);
                        // New items follow the previous last item, so its hidden divider becomes
                        // visible again; e.g. with 10 shown and 20 now loaded, startIndex is 10,
                        // item 9's divider reappears and item 19's is hidden.
                        if (lastItemDivider != null && startIndex < sumCount) {
                            lastItemDivider.setVisibility(View.VISIBLE);
                        }
                        for (int i = startIndex; i < sumCount; i++) {
                            FormEntity.StyleForm stf = tf.dataItemList.get(i);
                            if (stf != null && stf instanceof StyleForm34) {
                                StyleForm34 sf34 = (StyleForm34) stf;

                                LinearLayout.LayoutParams rowLayoutParams;

                                // With rowCol 3, items 0, 3 and 6 each open a new horizontal row,
                                // and the two items after each one join that row.
                                if (i % rowCol == 0) {//如果到一行的第一个itemView就新建一个linearLayout
                                    rowLayout = new LinearLayout(getContext());
                                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    listContainer.addView(rowLayout, rowLayoutParams);
                                }

                                view = createItemView(sf34);
                                // Items whose showType is outside 1–5 get no view and are skipped,
                                // though a row already opened for them stays in the container.
                                if (view == null) {
                                    continue;
                                }

                                View itemDivider = view.findViewById(R.id.form34ItemDivider);
                                if (itemDivider != null) {
                                    if (i == sumCount - 1) {
                                        itemDivider.setVisibility(View.GONE);
                                        lastItemDivider = itemDivider;
                                    }
                                }

                                view.findViewById(R.id.rightLayout);
                                LinearLayout.LayoutParams layoutParams;
                                // In a grid each item gets zero width with weight 1, so the
                                // columns share the row width equally; a single column uses fixed
                                // heights, 82dp for showType 4 and 64dp otherwise.
                                if (rowCol > 1) {
                                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                } else {
                                    if (sf34.showType == 4) {
                                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(82));
                                    } else {
                                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(64));
                                    }
                                }

                                if (rowLayout != null) {
                                    rowLayout.addView(view, layoutParams);
                                }
                            }
                        }
                    }

                    // The grid line is removed before it is re-added, so after an append there is
                    // still one tracked line and it sits below the last row.
                    if (rowCol > 1) {
                        if (gridLineView != null) {
                            listContainer.removeView(gridLineView);
                        }
                        ColorView separateLineView = new ColorView(getContext());
                        gridLineView = separateLineView;
                        separateLineView.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                        LinearLayout.LayoutParams separateLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        listContainer.addView(separateLineView, separateLineParams);
                    }
                } else {
                    //无内容时，邀请记录显示空白提示布局
                    formName = tf.formName;
                    // Only the form named "invitehistory" gets the centred placeholder image and
                    // tip; other empty forms show an empty container.
                    if (formName.equals("invitehistory")) {
                        listContainer.setGravity(Gravity.CENTER);
                        ImageView blankView = new ImageView(getContext());
                        blankView.setBackgroundResource(R.drawable.invite_nolist);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DisplayUtil.dipToPx(80);
                        listContainer.addView(blankView, params);

                        TextView blank = new TextView(getContext());
                        blank.setTextSize(14f);
                        blank.setGravity(Gravity.CENTER_HORIZONTAL);
                        blank.setText(getContext().getResources().getString(R.string.invite_tip));
                        blank.setTextColor(getContext().getResources().getColor(R.color.new_common_black));

                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DisplayUtil.dipToPx(15);
                        listContainer.addView(blank, params);
                    }
                }
                // Both the filled case and the empty case pass the container itself to
                // setContentView.
                view = listContainer;
            } else if (data instanceof FormEntity.StyleForm) {
                // A bare item is cast to StyleForm34 and rendered alone, without a row or
                // container.
                view = createItemView((StyleForm34) data);
            }
        }
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public final void clearHolders() {
        super.clearHolders();
        listState = null;
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle extras) {
        super.onRefreshData(data, extras);

        if (tabIndex == curTabIndex && dataOperation == ListChangeType.NONE) {
            if (hasNext) {
                if (moreViewListener != null) {
                    moreViewListener.onStyleChanged(listState);
                    moreViewListener.onLoadingChanged(listState == null ? false : true);
                }
            } else {
                if (moreLayoutListener != null) {
                    moreLayoutListener.onStyleChanged(listState);
                    moreLayoutListener.onLoadingChanged(listState == null ? false : true);
                }
            }
        }
        // Reset after every refresh, so a following onLoadData rebuilds the container unless a new
        // append or removal is requested first.
        dataOperation = ListChangeType.NONE;
        insertPosition = ScrollEdge.END;
    }

    /**
     * Picks the layout by showType 1–5 and returns null for any other value, then fills whichever
     * of the known views that layout contains.
     */
    private View createItemView(StyleForm34 form) {
        View itemView = null;
        if (form.showType == 1) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.style_form34_show_type_1, null);
        } else if (form.showType == 2) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.style_form34_show_type_2, null);
        } else if (form.showType == 3) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.style_form34_show_type_3, null);
        } else if (form.showType == 4) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.style_form34_show_type_4, null);
        } else if (form.showType == 5) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.style_form34_show_type_5, null);
        }
        if (itemView != null) {

            ImageView imageView = (ImageView) itemView.findViewById(R.id.form34Image);
            String imageUrl = form.img;
            int imgType = form.imgType;
            if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
                // imgType 1 loads the bitmap through StyleMissionImageLoadListener, which receives
                // this view and the target ImageView; other types let the loader display the image
                // directly with the cover placeholder.
                if (imgType == 1) {
                    ImageLoader.getInstance().loadImage(imageUrl, DisplayUtil.createImageOptions(R.drawable.portal_cover), new StyleMissionImageLoadListener(this, imageView));
                } else {
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, DisplayUtil.createDisplayOptions(R.drawable.portal_cover, null));
                }
            } else if (imageView != null && TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(GONE);
            }

            if (form.isVip == 1) {
                imageView = (ImageView) itemView.findViewById(R.id.vip_cover);
                if (imageView != null) {
                    imageView.setVisibility(VISIBLE);
                }
            }

            TextView textView = (TextView) itemView.findViewById(R.id.form34Title);
            setTextOrHide(textView, form.title);

            textView = (TextView) itemView.findViewById(R.id.form34Subtitle);
            setTextOrHide(textView, form.subTitle);

            textView = (TextView) itemView.findViewById(R.id.form34RightTitle);
            setTextOrHide(textView, form.rightTitle);

            textView = (TextView) itemView.findViewById(R.id.form34RightSubtitle);
            setTextOrHide(textView, form.rightSubTitle);

            imageView = (ImageView) itemView.findViewById(R.id.form34RightArrow);
            // 2 shows a down arrow and 3 shows an up arrow; any other value leaves the arrow as
            // the layout defines it.
            if (form.hasRightArrow != 0) {
                switch (form.hasRightArrow) {
                    case 2:
                        imageView.setBackgroundResource(R.drawable.mission_down);
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        imageView.setBackgroundResource(R.drawable.mission_up);
                        imageView.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // The button shows the same rightTitle text as the right title view, and clicking it
            // opens StyleMissionItemClickListener with this item.
            textView = (TextView) itemView.findViewById(R.id.form34Btn);
            setTextOrHide(textView, form.rightTitle);
            if (textView != null) {
                textView.setOnClickListener(new StyleMissionItemClickListener(this, form));
            }
        }

        // A non-empty href makes the whole item clickable; without one, the more button is hidden.
        if (itemView != null && !TextUtils.isEmpty(form.href)) {
            itemView.setOnClickListener(new StyleMissionInviteClickListener(this, form));
        } else if (itemView != null) {
            TextView moreBtn = (TextView) itemView.findViewById(R.id.form34rightMore);
            if (moreBtn != null) {
                moreBtn.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    /**
     * Sets the text as HTML and shows the view, or hides the view when the text is null or empty;
     * a missing view is ignored.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setHtmlText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
