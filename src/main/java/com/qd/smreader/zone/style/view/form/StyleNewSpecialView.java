/*
 * Builds a vertical list of feature entries from a NEW_SPECIAL FormEntity whose items are
 * StyleForm29. Each entry is inflated from style_newspecial and filled in one of four shapes
 * chosen by showtype. The container survives between loads, so later loads only append items from
 * getAppendCount onward. A NONE operation starts a fresh container, and REMOVE trims it instead.
 * When more records exist than were loaded, an ExtendPagination is recorded once. onRefreshData
 * then passes it to the more-view or more-layout listener and resets the operation state, and
 * clearHolders discards it.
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
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm29;
import com.qd.netprotocol.FormEntity.StyleForm29.BookList;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.ScrollEdge;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

import java.util.ArrayList;

public class StyleNewSpecialView extends FormView {

    /**
     * Holds the built entries across loads so that append loads add to it. It is replaced only
     * when dataOperation is NONE.
     */
    private ColorLinearLayout contentLayout;
    // 是否在条目底部显示分隔线，最后一条不显示
    private boolean showDivider;

    /**
     * 扩展分页信息
     */
    private ExtendPagination listState;

    public StyleNewSpecialView(Context context) {
        super(context);
    }

    public StyleNewSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.NEW_SPECIAL;
    }

    /**
     * Either builds or extends contentLayout and sets it as content. For a null entity or a single
     * StyleForm, layout stays null and null is passed to setContentView.
     */
    @Override
    public final <E> void onLoadData(final E entity, final Bundle bundle) {
        super.onLoadData(entity, bundle);
        ColorLinearLayout layout = null;
        if (entity != null) {
            if (entity instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) entity;
                // NONE marks a full load: dropping the old container forces a rebuild from item 0
                // below.
                if (dataOperation == ListChangeType.NONE) {
                    contentLayout = null;
                }
                //新建容器
                if (contentLayout == null) {
                    contentLayout = new ColorLinearLayout(getContext());
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    contentLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
                }
                if (formEntity != null && formEntity.style == FormStyle.NEW_SPECIAL) {
                    int size = formEntity.dataItemList.size();
                    // Pagination is set up only once per holder, and only when the server reports
                    // more records than were delivered and gives a list action. For example,
                    // recordCount 50 with 10 items creates it, while recordCount 10 with 10 items
                    // does not. The bundle must be non-null on this path.
                    if (formEntity.recordCount > size && listState == null
                            && !TextUtils.isEmpty(formEntity.listButtonAction)) {
                        // Tab index comes from the "item_list_index" key and defaults to 0 when
                        // absent.
                        int tabIndex = bundle.getInt("item_list_index", 0);
                        listState = new ExtendPagination();
                        listState.tabIndex = tabIndex;
                        listState.pageIndex = formEntity.pageIdx;
                        listState.pageSize = formEntity.pageSize;
                        listState.recordNum = formEntity.recordCount;
                        listState.listButtonAction = formEntity.listButtonAction;
                        listState.formView = this;
                    }
                    // REMOVE only trims existing views from the container; no entries are built on
                    // this path.
                    if (dataOperation == ListChangeType.REMOVE) {
                        removeExtraViews(contentLayout);
                    } else {
                        // The loop starts at this index, so already-built entries are not
                        // recreated. For example, with 10 entries present and size 20, items 10 to
                        // 19 are built.
                        int appendIndex = getAppendCount(contentLayout);
                        // Dividers are switched on only for lists of two or more. A single-item
                        // list keeps whatever value the flag already had.
                        if (size > 1) {
                            showDivider = true;
                        }
                        // When appending, the entry that was previously last now has entries below
                        // it, so its divider lines are turned on here.
                        if (appendIndex > 0 && appendIndex < size && contentLayout.getChildCount() > 0) {
                            showDividers(contentLayout.getChildAt(contentLayout.getChildCount() - 1));
                        }
                        for (int i = appendIndex; i < size; i++) {
                            StyleForm mStyleForm = formEntity.dataItemList.get(i);
                            // The flag is cleared just before the last item, so only that entry
                            // skips its divider. The flag then stays false until the next load.
                            if (i == (size - 1)) {
                                showDivider = false;
                            }
                            // Null items, items of another form type and showtype values other
                            // than 0 to 3 add nothing to the list.
                            if (mStyleForm != null && mStyleForm instanceof StyleForm29) {

                                StyleForm29 styleForm29 = (StyleForm29) mStyleForm;
                                switch (styleForm29.showtype) {
                                    // Shape 0: side cover with the introduction in the upper
                                    // subtitle slot. The whole entry opens the item.
                                    case 0:
                                        View view = View.inflate(getContext(), R.layout.style_newspecial, null);
                                        //每个新盒子都能点击
                                        bindClick(view, FormStyle.NEW_SPECIAL, styleForm29);
                                        setText(view, R.id.title, styleForm29.title);
                                        setSpannedText(view, R.id.topsubtitle, styleForm29.introduce);
                                        ImageView cover = (ImageView) view.findViewById(R.id.cover);
                                        cover.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(styleForm29.img,
                                                cover, DisplayUtil.getDefaultImageOptions(0));
                                        showDividers(view);
                                        contentLayout.addView(view);
                                        break;

                                    // Shape 1: like shape 0, but the introduction goes to the
                                    // bottom title, with the period label at the upper right and
                                    // the date label at the lower left.
                                    case 1:
                                        view = View.inflate(getContext(), R.layout.style_newspecial, null);
                                        //每个新盒子都能点击
                                        bindClick(view, FormStyle.NEW_SPECIAL, styleForm29);
                                        setText(view, R.id.title, styleForm29.title);
                                        setSpannedText(view, R.id.bottomtitle, styleForm29.introduce);
                                        setText(view, R.id.periods, styleForm29.upperRight);
                                        ImageView cover1 = (ImageView) view.findViewById(R.id.cover);
                                        cover1.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(styleForm29.img,
                                                cover1, DisplayUtil.getDefaultImageOptions(0));
                                        setText(view, R.id.datatitle, styleForm29.leftLower);
                                        showDividers(view);
                                        contentLayout.addView(view);
                                        break;

                                    // Shape 2: a strip of book covers. There is no whole-entry
                                    // click. Instead the individual text parts and the bottom
                                    // "more" area each link to moreHref.
                                    case 2:
                                        View bookView = View.inflate(getContext(), R.layout.style_newspecial, null);
                                        setText(bookView, R.id.title, styleForm29.title);
                                        setSpannedText(bookView, R.id.bottomtitle, styleForm29.introduce);
                                        setText(bookView, R.id.periods, styleForm29.upperRight);
                                        setText(bookView, R.id.datatitle, styleForm29.leftLower);
                                        // 书籍封面列表
                                        LinearLayout listviewLayout = (LinearLayout) bookView
                                                .findViewById(R.id.listviewLayout);
                                        listviewLayout.setVisibility(View.VISIBLE);
                                        ArrayList<BookList> infoList = styleForm29.bookItems;
                                        // bookItems must be non-null here, since its size is read
                                        // without a check.
                                        int infoSize = infoList.size();
                                        int maxShowCount = 4;
                                        // Exactly four slots are always created. Slots past the
                                        // number of books stay empty, so the covers keep a fixed
                                        // quarter width. For example, with 2 books, slots 0 and 1
                                        // get covers and slots 2 and 3 are blank.
                                        for (int i2 = 0; i2 < maxShowCount && i2 < maxShowCount; i2++) {
                                            RelativeLayout relativeLayout = new RelativeLayout(getContext());
                                            // Zero width with weight 1 makes the four slots share
                                            // the row width equally.
                                            LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(
                                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                            StyleBookCoverView coverView = new StyleBookCoverView(getContext());
                                            RelativeLayout.LayoutParams coverViewParams = new RelativeLayout.LayoutParams(
                                                    DisplayUtil.dipToPx(78f),
                                                    DisplayUtil.dipToPx(106f));
                                            coverViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            // This default cover background is what shows when a
                                            // book has no image URL.
                                            coverView.setBackgroundResource(R.drawable.bookcover_0);
                                            if (i2 < infoSize) {
                                                BookList bookList = infoList.get(i2);
                                                String headURL = bookList.img;
                                                // A URL is applied only when non-empty. Otherwise
                                                // the cover keeps the default background but is
                                                // still added and clickable.
                                                if (bookView != null && !TextUtils.isEmpty(headURL)) {
                                                    coverView.setCoverStyle(CoverSize.LARGE);
                                                    coverView.setImageUrl(headURL);
                                                }
                                                relativeLayout.addView(coverView, coverViewParams);
                                                // Each cover gets its own listener carrying that
                                                // book's entry, so taps open the specific book.
                                                coverView.setOnClickListener(
                                                        new StyleNewSpecialBookClickListener(this, styleForm29, bookList));
                                            }
                                            listviewLayout.addView(relativeLayout, relativeLayoutParams);
                                        }
                                        //加载更多
                                        RelativeLayout bottomLayout = (RelativeLayout) bookView
                                                .findViewById(R.id.bottomLayout);
                                        bottomLayout.setVisibility(View.VISIBLE);
                                        setText(bookView, R.id.moretext, styleForm29.moreText);
                                        // The bottom area, subtitle, title and period label all
                                        // route to moreHref through the link-binding overload.
                                        bindClick(bookView, styleForm29, R.id.bottomLayout, styleForm29.moreHref);

                                        bindClick(bookView, styleForm29, R.id.bottomtitle, styleForm29.moreHref);

                                        bindClick(bookView, styleForm29, R.id.title, styleForm29.moreHref);

                                        bindClick(bookView, styleForm29, R.id.periods, styleForm29.moreHref);
                                        // The date label is linked only when it has text. setText
                                        // leaves it untouched when leftLower is empty.
                                        if (!TextUtils.isEmpty(styleForm29.leftLower)) {
                                            bindClick(bookView, styleForm29, R.id.datatitle, styleForm29.moreHref);
                                        }
                                        showDividers(bookView);
                                        contentLayout.addView(bookView);
                                        break;

                                    // Shape 3: large top image, long introduction, optional editor
                                    // block and period and date labels.
                                    case 3:
                                        View view3 = View.inflate(getContext(), R.layout.style_newspecial, null);
                                        //每个新盒子都能点击
                                        bindClick(view3, FormStyle.NEW_SPECIAL, styleForm29);
                                        setText(view3, R.id.title, styleForm29.title);
                                        setSpannedText(view3, R.id.bottomtitle, styleForm29.introduce);

                                        TextView introduce = (TextView) view3.findViewById(R.id.bottomtitle);
                                        // Lifts the line cap so that long introductions are shown
                                        // in full in this shape.
                                        introduce.setMaxLines(99);
                                        RelativeLayout coverlayout = (RelativeLayout) view3.findViewById(R.id.topcoverlayout);
                                        coverlayout.setVisibility(View.VISIBLE);
                                        ImageView topcover = (ImageView) view3.findViewById(R.id.topcover);
                                        // Without an image URL, the whole top cover block is
                                        // hidden rather than left empty.
                                        if (!TextUtils.isEmpty(styleForm29.img)) {
                                            ImageLoader.getInstance().displayImage(styleForm29.img,
                                                    topcover, DisplayUtil.getDefaultImageOptions(0));
                                        } else {
                                            coverlayout.setVisibility(View.GONE);
                                        }
                                        setText(view3, R.id.periods, styleForm29.upperRight);
                                        //主编盒子信息
                                        if (!TextUtils.isEmpty(styleForm29.authorImg)) {
                                            LinearLayout editlayout = (LinearLayout) view3.findViewById(R.id.editlayout);
                                            editlayout.setVisibility(View.VISIBLE);
                                            ImageView editcover = (ImageView) view3.findViewById(R.id.editcover);
                                            editcover.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(styleForm29.authorImg,
                                                    editcover, DisplayUtil.getDefaultImageOptions(0));
                                            setText(view3, R.id.editname, styleForm29.subtitle);
                                        }
                                        setText(view3, R.id.datatitle, styleForm29.leftLower);
                                        showDividers(view3);
                                        contentLayout.addView(view3);
                                        break;
                                    default:
                                }

                            }
                        }
                    }
                }
                layout = contentLayout;
            } else if (entity instanceof StyleForm) {
                layout = null;
            }
        }
        setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public final void onHide() {
    }

    /**
     * Pagination is reported only for the active tab on a full load. hasNext picks the more-view
     * listener, otherwise the more-layout listener. The loading flag is true only when pagination
     * state exists. Both fields are reset afterwards, whatever branch ran.
     */
    @Override
    public final <E> void onRefreshData(E entity, Bundle bundle) {
        super.onRefreshData(entity, bundle);
        if (tabIndex == curTabIndex  && dataOperation == ListChangeType.NONE) {
            if (hasNext) {
                if (moreViewListener != null) {
                    moreViewListener.onStyleChanged(listState);
                    moreViewListener.onLoadingChanged(listState != null);
                }
            } else {
                if (moreLayoutListener != null) {
                    moreLayoutListener.onStyleChanged(listState);
                    moreLayoutListener.onLoadingChanged(listState != null);
                }
            }
        }
        dataOperation = ListChangeType.NONE;
        insertPosition = ScrollEdge.END;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
    }

    /**
     * Clearing listState lets the next load that reports extra records create fresh pagination.
     */
    @Override
    public final void clearHolders() {
        super.clearHolders();
        listState = null;
    }

    /**
     * Binds a sub-view in two steps: the base form click binding first, then a link listener for
     * href. Because setOnClickListener replaces the previous listener, the link listener is the
     * one that handles taps. The view id must exist in the layout.
     */
    private void bindClick(View view, StyleForm29 from, int view_id, String href) {
        bindClick(view.findViewById(view_id), from.getFormStyle(), from);
        view.findViewById(view_id).setOnClickListener(new StyleNewSpecialLinkClickListener(this, from, href));
    }

    /**
     * Only ever turns the two lines on, never off. The result depends on showDivider at the time
     * of the call, so the order relative to the flag updates in onLoadData matters.
     */
    private void showDividers(View v) {
        if (showDivider) {
            View view1 = v.findViewById(R.id.bttommidLine);
            View view2 = v.findViewById(R.id.bttombLine);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or null value leaves the target view untouched, including its visibility. Non-empty
     * text has its line breaks trimmed before display.
     */
    private static void setText(View v, int id, String value) {
        if (v != null && id != 0) {
            TextView textView = (TextView) v.findViewById(id);
            if (!TextUtils.isEmpty(value) && textView != null) {
                textView.setText(StyleHelper.trimLineBreaks(value));
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same contract as setText, but the value is parsed as HTML into spanned text.
     */
    private static void setSpannedText(View v, int id, String value) {
        if (v != null && id != 0) {
            TextView textView = (TextView) v.findViewById(id);
            if (!TextUtils.isEmpty(value) && textView != null) {
                textView.setSpannedText(StyleHelper.parseHtmlText(value));
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

}
