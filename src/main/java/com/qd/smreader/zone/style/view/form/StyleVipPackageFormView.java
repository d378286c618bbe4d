/*
 * Builds a VIP package picker from a FormEntity's item list and shows it as this form's content: a
 * grid of package cards, then a single buy button. onLoadData lays the cards out in rows of
 * equal-width cells, and fills a short final row with blank cells. It stores each real card and
 * its form in two parallel lists, whose positions match the tag set on each card. The cards and
 * the buy button all share one click listener built with this view. The first card starts
 * selected, with selectedPosition at 0.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.qd.smreader.zone.style.view.RotateTextView;

import java.util.ArrayList;
import java.util.List;

public class StyleVipPackageFormView extends FormView {

    /**
     * Form of each built card, in grid order. Entry i pairs with itemViews entry i and with the
     * card tagged i. The field is package-private, so other classes in this package can reach it
     * directly.
     */
    List<FormEntity.StyleForm40> itemForms;
    private List<View> itemViews;
    /**
     * Index of the chosen card. It is set to 0 when the card at index 0 is built, which matches
     * that card's selected state.
     */
    int selectedPosition = 0;
    TextView buyButton;
    ColorLinearLayout container;
    /**
     * One listener instance, built with this view, is attached to every card and to the buy
     * button.
     */
    private View.OnClickListener itemClickListener = new VipPackageClickListener(this);

    public StyleVipPackageFormView(Context context) {
        super(context);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.VIP_PACKAGE;
    }

    @Override
    protected final <E> void onLoadData(E resData, Bundle params) {
        super.onLoadData(resData, params);
        View contentView = null;
        // A null input, or an input that is a StyleForm rather than a FormEntity, ends with a null
        // content view passed to setContentView.
        if (resData == null) {
            // 无数据时内容为空
        } else if (resData instanceof FormEntity) {
            final FormEntity formData = (FormEntity) resData;
            // Both lists are created fresh on each load, so cards from an earlier load are dropped
            // from them.
            itemViews = new ArrayList<View>();
            itemForms = new ArrayList<FormEntity.StyleForm40>();
            container = null;
            if (formData != null && formData.style == (FormStyle.VIP_PACKAGE) && formData.dataItemList != null && !formData.dataItemList.isEmpty()) {
                container = new ColorLinearLayout(getContext());
                container.setOrientation(LinearLayout.VERTICAL);

                final int count = formData.dataItemList.size();
                //每行格数
                final int rows = formData.rowCol != 0 ? formData.rowCol : 2;
                //检测是否整除，不能整除行数需要加1
                final int colSize = formData.dataItemList.size()/rows +(formData.dataItemList.size()%rows==0?0:1);
                for (int rowIndex = 0; rowIndex < colSize; rowIndex++) {
                    View rectRowItem = null;
                    LinearLayout hLayout;
                    hLayout = new LinearLayout(getContext());
                    hLayout.setOrientation(LinearLayout.HORIZONTAL);

                    for (int colIndex = 0; colIndex < rows; colIndex++) {
                        // Row-major position. With 2 per row, row 2 column 1 is index 5; in a
                        // 5-item list that index is past the end, so it becomes a blank cell.
                        int index = (rowIndex * rows + colIndex);
                        if (index < count) {
                            final FormEntity.StyleForm40 form = (FormEntity.StyleForm40) formData.dataItemList.get(index);
                            // Inflated without a parent; its layout params come from the addView
                            // call further down.
                            rectRowItem = View.inflate(getContext(), R.layout.style_vip_package_item, null);
                            setItemText(rectRowItem, R.id.rectItemTopText, form.title);
                            setItemText(rectRowItem, R.id.rectItemMiddleStrikeText, form.middleStrikeText);
                            setItemText(rectRowItem, R.id.rectItemMiddleText, form.middleText);
                            setItemText(rectRowItem, R.id.rectItemBottomText, form.bottomText);


                            String cover = form.cornerIcon;
                            String salePrice = form.leftCornerText;
                            if (rectRowItem != null) {
                                ImageView imageView = (ImageView) rectRowItem.findViewById(R.id.coverconner);
                                if (imageView != null) {

                                    // When a corner icon is present, it is loaded into
                                    // coverconner. The sale text is then laid over it, rotated -45
                                    // degrees inside a 34dp square at the top-left of
                                    // salebglayout.
                                    if (!TextUtils.isEmpty(cover) && !TextUtils.isEmpty(cover)) {
                                        imageView.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(cover, imageView, DisplayUtil.getDisplayOptions(0));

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
                                        RelativeLayout layout = (RelativeLayout) rectRowItem.findViewById(R.id.salebglayout);
                                        layout.addView(salePriceView, layoutParams);
                                    }
                                }
                            }
                            itemViews.add(rectRowItem);
                            itemForms.add(form);
                            //第一个默认选择
                            if (index == 0) {
                                rectRowItem.findViewById(R.id.rectItemSelectStatus).setSelected(true);
                                selectedPosition = 0;
                            }
                            // The tag holds the card's index into itemForms and itemViews.
                            rectRowItem.setTag(index);
                            rectRowItem.setOnClickListener(itemClickListener);
                            //间距
                            int itemPadding =  DisplayUtil.dipToPx(12.5f);

                            // Each cell is a 12.5dp spacer followed by a weight-1 card of zero
                            // width, so all cards in a row share the remaining width equally.
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemPadding, LayoutParams.MATCH_PARENT);
                            View view = new View(getContext());
                            hLayout.addView(view, layoutParams1);
                            hLayout.addView(rectRowItem, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

                            // After the last cell of a row, a closing 12.5dp spacer is added,
                            // which gives each row equal margins on both sides.
                            if((index + 1)%rows ==0){
                                hLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(itemPadding, LayoutParams.MATCH_PARENT));
                            }

                        }else {
                            int itemPadding =  DisplayUtil.dipToPx(12.5f);
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemPadding, LayoutParams.MATCH_PARENT);
                            View view = new View(getContext());
                            hLayout.addView(view, layoutParams1);
                            hLayout.addView(new View(getContext()),new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1));
                            if((index + 1)%rows ==0){
                                hLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(itemPadding, LayoutParams.MATCH_PARENT));
                            }

                        }

                    }
                    // Each row is 77dp high. Rows are separated by 12.5dp, and the last row is
                    // followed by 17dp before the buy button.
                    container.addView(hLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(77)));
                    if (rowIndex != colSize - 1) {
                        container.addView(new View(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                DisplayUtil.dipToPx(12.5f)));
                    }else{

                        container.addView(new View(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                DisplayUtil.dipToPx(17)));
                    }
                }

                //购买按钮
                final FormEntity.StyleForm40 form = (FormEntity.StyleForm40) formData.dataItemList.get(0);
                // The button label comes from the first item only; the list is known to be
                // non-empty at this point.
                buyButton = new TextView(getContext());
                buyButton.setHtmlText(form.btnText);
                buyButton.setGravity(Gravity.CENTER);
            buyButton.setTextColor(getContext().getResources().getColor(R.color.common_white));
                buyButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.adg_btn_mock_14_default_selector));
                // The button shares the cards' listener but, unlike the cards, has no tag set.
                buyButton.setOnClickListener(itemClickListener);

                // The button is 30dp high, inset 12.5dp on each side to line up with the card
                // columns, and sits 17dp above the bottom.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(30));
                layoutParams.leftMargin = DisplayUtil.dipToPx(12.5f);
                layoutParams.rightMargin = DisplayUtil.dipToPx(12.5f);
                layoutParams.bottomMargin = DisplayUtil.dipToPx(17);
                container.addView(buyButton,layoutParams);

            }

            // When the style or item check fails, container stays null and no content is shown.
            contentView = container;

        } else if (resData instanceof FormEntity.StyleForm) {
            contentView = null;
        }
        // This runs on every path, with null when nothing was built; the content spans the width
        // and wraps its height.
        setContentView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E resData, Bundle params) {
        // Only the base refresh runs; the grid is rebuilt solely through onLoadData.
        super.onRefreshData(resData, params);
    }

    /**
     * Shows HTML text in the given child view, or hides that view when the text is null or empty.
     * Text containing a closing strike tag also gets the paint's strike-through flag. That flag
     * crosses out all text the view draws, not only the tagged part.
     */
    private static void setItemText(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        if (!TextUtils.isEmpty(text)) {
            textView.setHtmlText(text);
            if(text.indexOf("</strike>")!=-1) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}
