/*
 * Builds a themed chapter row. On the right are the price, an optional struck-through original
 * price, and a stack that overlays a coin icon, a download hint and a download-progress box. The
 * chapter name fills the space left of that stack, and a thin divider runs along the bottom. Views
 * are chained right to left by id, so each LEFT_OF rule depends on its neighbour's id. Callers
 * pick which stacked icon shows through the visibility setters, and setWaittingPercent steps the
 * progress box through numbered drawables and percentage text.
 */
package com.qd.smreader.zone.novelzone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.util.viewconfig.SkinDrawables;

public class ROChapterItem extends ColorRelativeLayout {

    /** 章节名显示控件 */
    private ColorTextView chapterNameView;

    /** 分隔线 */
    private ColorView dividerView;

    /** 金币图标 */
    private ImageView coinIcon;

    /** 价格 */
    private ColorTextView priceView;

    /** 原价 */
    private ColorTextView originalPriceView;

    /** 提示下载 */
    private ImageView hintDownloadIcon;

    /** 等待下载 */
    private FrameLayout waittingLayout;

    /** 等待下载显示百分比 */
    private TextView waittingPercentView;

    /** 等待下载显示 */
    private ImageView waittingIcon;

    /**
     * Highest progress step, one less than the number of drawables in the download_waitting skin
     * set. setWaittingPercent scales percentages below 100 onto 1 up to this value.
     */
    private int maxWaittingStep;

    /**
     * Padding of 5dp on each side of the progress box.
     */
    private static final int paddingPx = DisplayUtil.dipToPx(5);

    private String itemId;

    private Context context;

    public ROChapterItem(Context context) {
        super(context);

        this.context = context;

        setGravity(Gravity.CENTER_VERTICAL);

        maxWaittingStep = SkinDrawables.getDrawableSetSize("download_waitting") - 1;

        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int margin = DisplayUtil.dipToPx(19);
        rParams.rightMargin = margin;
        priceView = new ColorTextView(context);
        priceView.setTextSize(14);
        // This id anchors the original price's LEFT_OF rule. The chain runs price 8691, original
        // price 8692, icon stack 8690, then the name.
        priceView.setId(8691);
        priceView.setSingleLine();
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        SkinManager.getInstance().applyTextSkin(priceView, false);
        this.addView(priceView, rParams);

        rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.LEFT_OF, 8691);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.rightMargin = margin;

        originalPriceView = new ColorTextView(context);
        originalPriceView.setTextSize(13);
        originalPriceView.setId(8692);
        originalPriceView.setSingleLine();
        originalPriceView.setGravity(Gravity.CENTER_VERTICAL);
        originalPriceView.setTextColor(this.context.getResources().getColor(R.color.uniform_light_gray));
        // The strike-through flag is OR-ed onto the existing paint flags, so the other flags stay
        // set.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Hidden until setCoinOriginal receives non-empty text.
        originalPriceView.setVisibility(View.GONE);
        this.addView(originalPriceView, rParams);

        rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.LEFT_OF, 8692);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.rightMargin = DisplayUtil.dipToPx(3);
        FrameLayout vLayout = new FrameLayout(this.context);
        vLayout.setId(8690);
        this.addView(vLayout, rParams);

        // vParams gives the coin a fixed 18x23dp box. The hint icon and progress box use
        // vParamsInner at their own size. All three are centred in the same frame, so they
        // overlap.
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vParams.gravity = Gravity.CENTER;
        vParams.height = DisplayUtil.dipToPx(23);
        vParams.width = DisplayUtil.dipToPx(18);

        FrameLayout.LayoutParams vParamsInner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vParamsInner.gravity = Gravity.CENTER;
        coinIcon = new ImageView(context);
        coinIcon.setImageResource(R.drawable.icon_coin);
        vLayout.addView(coinIcon, vParams);

        hintDownloadIcon = new ImageView(context);
        hintDownloadIcon.setImageResource(R.drawable.item_download_selector);
        vLayout.addView(hintDownloadIcon, vParamsInner);

        waittingLayout = new FrameLayout(this.context);
        waittingLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        waittingLayout.setBackgroundResource(R.drawable.transparent_black_selector);
        waittingLayout.setId(8593);
        vLayout.addView(waittingLayout, vParamsInner);

        waittingIcon = new ImageView(context);
        // Starts at the first progress drawable, matching the 0% text set below.
        setWaittingIcon(1);

        SkinManager.getInstance().applyImageSkin(waittingIcon, false);
        waittingLayout.addView(waittingIcon, vParamsInner);

        waittingPercentView = new TextView(this.context);
        waittingPercentView.setGravity(Gravity.CENTER);
        waittingPercentView.setText("0%");
        waittingPercentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        waittingPercentView.setTextColor(0xff000000);
        waittingPercentView.setVisibility(View.GONE);
        SkinManager.getInstance().applyTextSkin(waittingPercentView, false);
        waittingLayout.addView(waittingPercentView, vParamsInner);

        rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The name is bounded on the right by the icon stack, so a long name wraps to two lines
        // and ends with an ellipsis before reaching it.
        rParams.addRule(RelativeLayout.LEFT_OF, 8690);
        chapterNameView = new ColorTextView(context);
        chapterNameView.setTextSize(14);
        chapterNameView.setMaxLines(2);
        chapterNameView.setEllipsize(TruncateAt.END);
        // The left padding is 16dp, while the right padding of 10 is in raw pixels.
        chapterNameView.setPadding(DisplayUtil.dipToPx(16), 0, 10, 0);
        chapterNameView.setGravity(Gravity.LEFT);
        SkinManager.getInstance().applyTextSkin(chapterNameView, false);
        this.addView(chapterNameView, rParams);

        // Half-dp line along the bottom, inset 15dp on each side, coloured from a theme attribute.
        rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(0.5f));
        rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView = new ColorView(context);
        rParams.setMargins(DisplayUtil.dipToPx(15), 0, DisplayUtil.dipToPx(15), 0);
        dividerView.setBackgroundColor(context.getTheme(), R.attr.line_color_attrs);
        this.addView(dividerView, rParams);
    }

    public void setChapterName(String name) {
        if (null != name) {
            // Leading and trailing whitespace is trimmed. Null leaves the old name in place.
            chapterNameView.setText(name.trim());
        }
    }

    public void setChapterPrice(String price, int mode) {
        if (null != price) {
            priceView.setText(price);
            // Only mode 3 sets a colour. Other modes keep whatever colour the view already has,
            // including one left by an earlier mode 3 call.
            if (mode == 3) {
                priceView.setTextColor(getContext().getResources().getColor(R.color.vip_yellow));
            }
        }
    }

    public void setCoinOriginal(String original) {
        // Non-empty text shows the original price and turns the current price red. Empty or null
        // only hides the original price and does not restore the price colour.
        if (!TextUtils.isEmpty(original)) {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText(original);
            priceView.setTextColor(context.getResources().getColor(R.color.uniform_red));
            SkinManager.getInstance().applyTextSkin(priceView, false);
        } else {
            originalPriceView.setVisibility(View.GONE);
        }

    }

    /** 设置礼品币图标 */
    public void setGiftCoin() {
        coinIcon.setImageResource(R.drawable.gift_coin);
        
        // Resizes the coin's existing frame params to 18x12dp, replacing the 18x23dp set in the
        // constructor.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) coinIcon.getLayoutParams();
        layout.gravity = Gravity.CENTER;
        layout.height = DisplayUtil.dipToPx(12);
        layout.width = DisplayUtil.dipToPx(18);
        coinIcon.setLayoutParams(layout);
    }

    /** 改变金钱图标的可视性 */
    public void setCoinVisibility(int visibility) {
        coinIcon.setVisibility(visibility);
    }

    /** 改变提示下载的可视性 */
    public void setHintDownloadVisibility(int visibility) {
        hintDownloadIcon.setVisibility(visibility);
    }

    /** 改变下载等待的可视性 */
    public void setWaittingDownloadVisibility(int visibility) {
        waittingLayout.setVisibility(visibility);
    }

    /** 设置章节下载状态， 可点击或者disabled */
    public void setDownloadState(boolean enable) {
        // The disabled state uses a fixed colour resource. The enabled state goes back to the
        // theme's title colour attribute.
        if (!enable) {
            chapterNameView.setTextColor(this.getResources().getColor(R.color.common_disabled));
            priceView.setTextColor(this.getResources().getColor(R.color.common_disabled));
        } else {
            chapterNameView.setFontColor(context.getTheme(), R.attr.common_title_color_attrs);
            priceView.setFontColor(context.getTheme(), R.attr.common_title_color_attrs);
        }
    }

    /** 设置等待下载百分比 */
    public void setWaittingPercent(int percent) {
        // Example: if the skin set holds 9 drawables, maxWaittingStep is 8. Then -5 shows 0% at
        // step 1, 50 shows step 8*50/100 = 4, and 5 gives 40/100 = 0, raised to 1. Any value of
        // 100 or more shows the completion text at step 8.
        if (percent < 0) {
            waittingPercentView.setText(String.format("%d%%", 0));
            setWaittingIcon(1);
        } else if (percent >= 100) {
            waittingPercentView.setText(R.string.pad_text_complete);
            setWaittingIcon(8);
        } else {
            waittingPercentView.setText(String.format("%d%%", percent));
            // Integer division truncates, and Math.max keeps the step at 1 or higher for small
            // percentages.
            setWaittingIcon(Math.max(1, (maxWaittingStep * percent) / 100));
        }

        // The skin is re-applied after the text and drawable change.
        SkinManager.getInstance().applyTextSkin(waittingPercentView, false);
        SkinManager.getInstance().applyImageSkin(waittingIcon, false);

    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setWaittingClickListener(OnClickListener l) {
        if (waittingLayout != null) {
            waittingLayout.setOnClickListener(l);
        }
    }

    /**
     * Applies one colour to both the name and the price, re-applying the text skin after each
     * change.
     */
    public void setColor(int color) {
        chapterNameView.setTextColor(color);
        SkinManager.getInstance().applyTextSkin(chapterNameView, false);

        priceView.setTextColor(color);
        SkinManager.getInstance().applyTextSkin(priceView, false);
    }

    /**
     * This variant resolves colours from a theme attribute instead of a fixed value.
     */
    public void setFontColor(int attr) {
        chapterNameView.setFontColor(context.getTheme(), attr);
        priceView.setFontColor(context.getTheme(), attr);
    }

    public void setColor(ColorStateList colorList) {
        chapterNameView.setTextColor(colorList);
        SkinManager.getInstance().applyTextSkin(chapterNameView, false);

        priceView.setTextColor(colorList);
        SkinManager.getInstance().applyTextSkin(priceView, false);
    }

    public void setchapterPriceColor(ColorStateList colorList) {
        priceView.setTextColor(colorList);
        SkinManager.getInstance().applyTextSkin(priceView, false);
    }

    /**
     * Each step from 1 to 8 shows the download_waitting drawable with that number. Any value
     * outside 1 to 8 leaves the current image.
     */
    private void setWaittingIcon(int icon) {
        if (null != waittingIcon) {
            if (icon > 0 && icon <= 8) {
                switch (icon) {
                case 0:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_0));
                    break;

                case 1:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_1));
                    break;

                case 2:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_2));
                    break;

                case 3:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_3));
                    break;

                case 4:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_4));
                    break;

                case 5:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_5));
                    break;

                case 6:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_6));
                    break;

                case 7:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_7));
                    break;

                case 8:
                    waittingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_waitting_8));
                    break;
                }
            }
        }
    }

}
