/*
 * Builds a weekly-recommendation block in one of two ways. Given a FormEntity, it lays out a grid
 * of cards three per row; given a single item form, it builds one card. onLoadData keeps the built
 * container across calls, and lays everything out again only when the list change type is NONE.
 * createItemView turns one StyleForm22 into a card with a cover, corner badge, subscript icon,
 * title and prices, then passes the card to the base class through triggerClick. loadImage is the
 * shared image helper and skips empty URLs.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.RotateTextView;

/** @周荐 */
public class StyleWeekRecommandFormView extends FormView {

    /**
     * Kept between loads, so data operations other than NONE reuse the existing grid instead of
     * building a new one.
     */
    private ColorLinearLayout container;

    public StyleWeekRecommandFormView(Context context) {
        super(context);
    }

    public StyleWeekRecommandFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.WEEK_RECOMMAND;
    }

    @Override
    protected final <E> void onLoadData(E resData, Bundle params) {
        super.onLoadData(resData, params);
        View contentView = null;

        if (resData == null) {
            // 无数据时内容为空
        } else if (resData instanceof FormEntity) {
            final FormEntity formData = (FormEntity) resData;
                // dataOperation comes from the base class. Only NONE forces a rebuild; any other
                // value keeps the current container and its rows unchanged.
                if (dataOperation == ListChangeType.NONE) {
                    // 所有元素都会重新铺设
                    container = null;
                }
                if (null == container) {
                    // The container is created before the style check below. If that check fails,
                    // the result is an empty themed container rather than no content.
                    container = new ColorLinearLayout(getContext());
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setGravity(Gravity.CENTER_HORIZONTAL);

                    // itemWidth is the index stride per row and typeCount is the number of columns
                    // per row. Both are 3, so row r covers items 3r to 3r+2.
                    final int itemWidth = 3;
                    final int cell = DisplayUtil.scaledPx(1);
                    final int cellWidth = 1;
                    DisplayUtil.scaledPx(18);
                    if (formData != null && formData.style == (FormStyle.WEEK_RECOMMAND) && formData.dataItemList != null
                            && !formData.dataItemList.isEmpty()) {
                        final int count = formData.dataItemList.size();
                        // The row count comes from formData.row, not from the list size. Rows past
                        // the end of the list are still added, empty, each with its divider.
                        for (int rowIndex = 0; rowIndex < formData.row; rowIndex++) {
                            final int typeCount = 3;
                            LinearLayout hLayout;
                            hLayout = new LinearLayout(getContext());
                            hLayout.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams hl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            final int margin = DisplayUtil.scaledPx(17);
                            // Margins are 17 scaled px on both sides and 11 below each row, plus 1
                            // scaled px above the first row only.
                            hl.setMargins(margin, rowIndex == 0 ? cell : 0, margin, DisplayUtil.scaledPx(11));

                            for (int colIndex = 0; colIndex < typeCount; colIndex++) {
                                // For example, row 1, column 2 gives index 5.
                                int index = (rowIndex * itemWidth + colIndex);
                                if (index < count) {
                                    FormEntity.StyleForm itemForm = formData.dataItemList.get(index);
                                    // Items that are not StyleForm22 leave their slot empty and
                                    // add no spacer.
                                    if (itemForm != null && (itemForm instanceof FormEntity.StyleForm22)) {
                                        View view = createItemView((FormEntity.StyleForm22) itemForm);
                                        boolean isLast = colIndex == typeCount - 1;
                                        if (view != null) {
                                            hLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                            // A 1px weight-1 spacer after each card except the
                                            // third spreads the cards across the row. A row with
                                            // fewer cards still gets a spacer after each one, so
                                            // its cards sit to the left.
                                            if (!isLast) {
                                                // 如果为最后一个，不要插入Space了
                                                hLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(cellWidth, cellWidth, 1.0f));
                                            }
                                        }
                                    }
                                }
                            }
                            // Each row is followed by a 1x2 px view that acts as a divider.
                            container.addView(hLayout, hl);
                            //分割线
                            container.addView(new View(getContext()), new LinearLayout.LayoutParams(cellWidth, cellWidth * 2));
                        }
                    }
                }
                // The background is set from the theme attribute on every load, including loads
                // that reuse the container.
                if (container != null) container.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
                contentView = container;
        } else if (resData instanceof FormEntity.StyleForm) {
            // A lone item form is cast to StyleForm22 and shown as a single card, with no grid
            // around it.
            contentView =  createItemView((FormEntity.StyleForm22) resData);
        }

        setContentView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E resData, Bundle params) {
        // Only the base refresh runs; the grid changes only through onLoadData.
        super.onRefreshData(resData, params);

    }


    /**
     * Inflates style_week_recommand and fills it from the form. Returns null only when the form is
     * null.
     */
    private View createItemView(FormEntity.StyleForm22 form) {
        View view = null;
        if (form != null) {
            view = View.inflate(getContext(), R.layout.style_week_recommand, null);

            ImageView imageBgView = (ImageView) view.findViewById(R.id.imageBg);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageView timesImageView = (ImageView) view.findViewById(R.id.superscript);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            TextView oldPriceView = (TextView) view.findViewById(R.id.old_price);
            TextView newPriceView = (TextView) view.findViewById(R.id.new_price);


            String cover = form.cornerIcon;
            String salePrice = form.cornerText;
            if (view != null) {
                ImageView imageView1 = (ImageView) view.findViewById(R.id.coverconner);
                if (imageView1 != null) {

                    // Same corner treatment as the VIP cards: the icon goes into coverconner, and
                    // cornerText is rotated -45 degrees inside a 34dp square at the top-left of
                    // salebglayout.
                    if (!TextUtils.isEmpty(cover) && !TextUtils.isEmpty(cover)) {
                        imageView1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(cover, imageView1, DisplayUtil.getDisplayOptions(0));

                        RotateTextView salePriceView = new RotateTextView(getContext());
                        salePriceView.setDegrees(-45);
                        salePriceView.setTextSize(9);
                        salePriceView.setTextColor(Color.WHITE);
                        salePriceView.setText(salePrice);
                        salePriceView.setGravity(Gravity.CENTER);

                        int width = DisplayUtil.dipToPx(34);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.leftMargin = (DisplayUtil.dipToPx(1));
                        layoutParams.topMargin = (DisplayUtil.dipToPx(1));
                        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.salebglayout);
                        layout.addView(salePriceView, layoutParams);
                    }
                }
            }

            // image区域
            if (form.showType == 1) {
                //自身图片
                if (!TextUtils.isEmpty(form.img)) {
                    // For showType 1 with an image, the image area is fixed at 100x100dp and the
                    // background image is hidden. The title is moved under the image, centered,
                    // pinned to the bottom, with 10dp above and below.
                    RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
                    params.width = DisplayUtil.dipToPx(100f);
                    params.height = DisplayUtil.dipToPx(100f);

                    imageBgView.setVisibility(View.GONE);

                    // The params variable is reused here for the title. The image area's params
                    // were already changed in place above, so no setLayoutParams call is needed
                    // for it.
                    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, imageLayout.getId());
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    int margin = DisplayUtil.dipToPx(10);
                    params.setMargins(0, margin, 0, margin);
                    titleView.setLayoutParams(params);
                }

                String img = form.img;


                if (!TextUtils.isEmpty(img)) {
                    ImageLoader.getInstance().displayImage(img, imageView, DisplayUtil.getDisplayOptions(R.drawable.cover_loading));
                }
            } else {
                // Other show types load the cover straight into the image view with the same
                // placeholder, without resizing the image area.
                loadImage(imageView, R.drawable.cover_loading,
                        // 封面
                        form.img);
            }

            // title
            titleView.setText(DisplayUtil.formatTitle(form.title));
            // price区域
            //角标
            if (!TextUtils.isEmpty(form.subscriptIcon)) {
                // The subscript icon uses bg_sale_item_discount as its placeholder; when there is
                // no icon, the view is hidden.
                loadImage(timesImageView, R.drawable.bg_sale_item_discount,
                        form.subscriptIcon);
            }else{
                timesImageView.setVisibility(View.GONE);
            }

            // Records whether either price is shown, so the whole price row can be hidden when
            // neither is.
            boolean hasPrice = false;

            if(!TextUtils.isEmpty(form.oldPrice)){
                hasPrice = true;
                oldPriceView.setVisibility(View.VISIBLE);
                oldPriceView.setText(form.oldPrice);
            }else{
                oldPriceView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(form.newPrice)){
                hasPrice = true;
                // The new price gets a 13dp-square coin drawable on its left. setBounds is
                // required because setCompoundDrawables draws with the bounds exactly as given.
                Drawable drawable = getResources().getDrawable(R.drawable.bookstore_coin);
                int width = DisplayUtil.dipToPx(13);
                int height = width;
                drawable.setBounds(0, 0, width, height);
                newPriceView.setCompoundDrawables(drawable, null, null, null);

                newPriceView.setText(form.newPrice);
            }else{
                newPriceView.setVisibility(View.GONE);
            }

            if (!hasPrice) {
                //隐藏掉这一栏
                View priceLayout = view.findViewById(R.id.price_layout);
                priceLayout.setVisibility(View.GONE);
            }

            // Passes the card and its form to the base class's triggerClick under the
            // WEEK_RECOMMAND style.
            triggerClick(view, FormStyle.WEEK_RECOMMAND, form);
        }
        return view;
    }

    /**
     * Starts an asynchronous load of url into imageView, with defaultDrawableId as the
     * placeholder. A null or empty url leaves the view unchanged.
     */
    private static void loadImage(ImageView imageView, int defaultDrawableId, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, DisplayUtil.getDisplayOptions(defaultDrawableId));
        }
    }

}
