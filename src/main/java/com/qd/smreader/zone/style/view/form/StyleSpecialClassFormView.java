/*
 * Shows a category block: one left icon plus up to four right-hand tiles, each with a cover image
 * and a title, taken from a StyleForm25. For a FormEntity, onLoadData wraps the view for the first
 * item in a horizontal, centred ColorLinearLayout. For a bare StyleForm, it uses the item view
 * directly. createItemView inflates style_special_class and loads images through Universal Image
 * Loader. When the item has an href, it wires clicks on the icon and on each tile using bindClick
 * plus a listener object for that position. loadLeftCover draws each tile cover as the tile's
 * background rather than into an ImageView.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.zone.style.view.ViewBackgroundAware;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm25;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;

import java.util.List;

/**
 * 分类Form
 */
public class StyleSpecialClassFormView extends FormView {

    /**
     * Reset to null at the start of every FormEntity load, so the following null check always
     * passes and a new layout is built each time.
     */
    private ColorLinearLayout contentLayout = null;

    public StyleSpecialClassFormView(Context context) {
        super(context);
    }

    public StyleSpecialClassFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.SPECIAL_CLASS;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);

        View contentView = null;
        if (data != null) {

            if (data instanceof FormEntity) {
                FormEntity mData = (FormEntity) data;

                this.contentLayout = null;

                if (this.contentLayout == null) {
                    this.contentLayout = new ColorLinearLayout(getContext());
                    this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // The item view is added only when the entity's style is SPECIAL_CLASS and it
                    // has items. Otherwise the empty layout still becomes the content.
                    if (mData != null && mData.style == FormStyle.SPECIAL_CLASS
                            && mData.dataItemList != null && !mData.dataItemList.isEmpty()) {
                        // Only the first item is shown; later items are ignored. A first item that
                        // is not a StyleForm25 leaves the layout empty.
                        StyleForm item = mData.dataItemList.get(0);
                        if (item != null && item instanceof StyleForm25) {
                            contentLayout.addView(createItemView((StyleForm25) item));

                            this.contentLayout.setGravity(Gravity.CENTER);
                        }
                    }
                }

                if (this.contentLayout != null) {
                    this.contentLayout.setBackgroundColor(getContext().getTheme(),
                            R.attr.containerBackground);
                }
                contentView = this.contentLayout;

            } else if (data instanceof StyleForm) {

                // A bare StyleForm is cast to StyleForm25. Any other data type, or null data,
                // leaves contentView null.
                contentView = createItemView((StyleForm25) data);
            }
        }

        // Runs even when data is null, in which case the content view passed is null.
        setContentView(contentView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only delegates to the base class; the item views are not rebuilt on refresh.
     */
    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        super.onRefreshData(data, bundle);
    }

    /**
     * Returns null for a null item. The layout is inflated without a parent, so the caller decides
     * its layout params.
     */
    private View createItemView(final StyleForm25 mData) {
        View itemView = null;
        if (mData != null) {
            itemView = View.inflate(getContext(), R.layout.style_special_class, null);

            // 左边icon
            ImageView leftIconIv = (ImageView) itemView.findViewById(R.id.leftIcon);

            String leftIcon = mData.leftIcon;
            // A null or empty icon URL skips loading, so the ImageView keeps what the layout
            // defines.
            if (!TextUtils.isEmpty(leftIcon)) {
                ImageLoader
                        .getInstance()
                        .displayImage(leftIcon,
                                leftIconIv,
                                DisplayUtil.getDisplayOptions(R.drawable.cover_loading));
            }

            // Clicks are wired only when href is non-empty. setOnClickListener runs after
            // bindClick, so if bindClick also sets a click listener on this view, this one
            // replaces it.
            if (!TextUtils.isEmpty(mData.href)) {
                bindClick(itemView.findViewById(R.id.leftIcon), mData.getFormStyle(), mData);
                itemView.findViewById(R.id.leftIcon).setOnClickListener(
                        new StyleSpecialClassFormClickListener(this, mData));
            }

            // Exactly four tile slots exist. A list of two children fills rightChild1 and
            // rightChild2 and leaves slots three and four as inflated. Entries past the fourth are
            // ignored. A null entry leaves its slot untouched.
            List<StyleForm25.RightChild> rightChildren = mData.rightChildren;
            if (rightChildren != null) {
                if (rightChildren.size() > 0 && rightChildren.get(0) != null) {
                    loadLeftCover((LinearLayout) itemView.findViewById(R.id.rightChild1),
                            mData.rightChildren.get(0).img);

                    if (!TextUtils.isEmpty(mData.href)) {
                        bindClick(itemView.findViewById(R.id.rightChild1), mData.getFormStyle(),
                                mData);
                        itemView.findViewById(R.id.rightChild1).setOnClickListener(
                                new StyleSpecialClassFirstChildClickListener(this, mData));
                    }

                    ((TextView) itemView.findViewById(R.id.rightChild1_text))
                            .setText(mData.rightChildren.get(0).title);
                }
                if (rightChildren.size() > 1 && rightChildren.get(1) != null) {
                    loadLeftCover((LinearLayout) itemView.findViewById(R.id.rightChild2),
                            mData.rightChildren.get(1).img);

                    if (!TextUtils.isEmpty(mData.href)) {
                        bindClick(itemView.findViewById(R.id.rightChild2), mData.getFormStyle(),
                                mData);
                        itemView.findViewById(R.id.rightChild2).setOnClickListener(
                                new StyleSpecialClassSecondChildClickListener(this, mData));
                    }

                    ((TextView) itemView.findViewById(R.id.rightChild2_text))
                            .setText(mData.rightChildren.get(1).title);
                }
                if (rightChildren.size() > 2 && rightChildren.get(2) != null) {
                    loadLeftCover((LinearLayout) itemView.findViewById(R.id.rightChild3),
                            mData.rightChildren.get(2).img);

                    if (!TextUtils.isEmpty(mData.href)) {
                        bindClick(itemView.findViewById(R.id.rightChild3), mData.getFormStyle(),
                                mData);
                        itemView.findViewById(R.id.rightChild3).setOnClickListener(
                                new StyleSpecialClassThirdChildClickListener(this, mData));
                    }

                    ((TextView) itemView.findViewById(R.id.rightChild3_text))
                            .setText(mData.rightChildren.get(2).title);
                }
                if (rightChildren.size() > 3 && rightChildren.get(3) != null) {
                    loadLeftCover((LinearLayout) itemView.findViewById(R.id.rightChild4),
                            mData.rightChildren.get(3).img);

                    if (!TextUtils.isEmpty(mData.href)) {
                        bindClick(itemView.findViewById(R.id.rightChild4), mData.getFormStyle(),
                                mData);
                        itemView.findViewById(R.id.rightChild4).setOnClickListener(
                                new StyleSpecialClassFourthChildClickListener(this, mData));
                    }

                    ((TextView) itemView.findViewById(R.id.rightChild4_text))
                            .setText(mData.rightChildren.get(3).title);
                }
            }
        }
        return itemView;
    }

    /**
     * Draws the image as the background of the given group through ViewBackgroundAware, showing
     * style_special_class_left_cover while it loads. A null or empty URL skips loading.
     */
    private static void loadLeftCover(final ViewGroup linearLayout, final String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl,
                    new ViewBackgroundAware(linearLayout),
                    DisplayUtil.getDisplayOptions(R.drawable.style_special_class_left_cover));
        }
    }
}
