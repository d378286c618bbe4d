/*
 * Builds one catalog row from a StyleForm7. A thin themed divider sits above a horizontal row
 * holding a single-line caption with its suffix highlighted, a flexible spacer and a right-arrow
 * image. onLoadData does all the work and always calls setContentView with a 41dp-high frame. When
 * the data is not a StyleForm7 or arg is null, the content is null. onRefreshData does nothing.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * 目录视图显示样式
 * 
 */
public class MockCatalogFormView extends MockTabBaseFormView {
    public MockCatalogFormView(Context context) {
        super(context);
    }

    public MockCatalogFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return MockType.CATALOG;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle arg) {
        super.onLoadData(data, arg);
        // Row height is fixed at 41dp whatever the text size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx(41f));
        StyleForm item = null;
        ColorLinearLayout view = null;
        if (data != null && data instanceof StyleForm) {
            item = (StyleForm) data;
        }
        // The do/while(false) lets a failed check break straight to setContentView with view still
        // null.
        do {
            // A null arg also yields null content, although the row itself never reads arg.
            boolean isOk = item != null && item instanceof StyleForm7 && arg != null;
            if (!isOk) {
                break;
            }
            StyleForm7 form7 = (StyleForm7) item;
            // 框
            view = new ColorLinearLayout(getContext());
            LinearLayout box = view;
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundResource(R.drawable.bg_other_style_item_selector);
            // Divider height comes from R.dimen.px_1, inset 11dp on each side, and it is the box's
            // first child.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getContext().getResources().getDimension(R.dimen.px_1));
            lineParams.leftMargin = DisplayUtil.dipToPx(11f);
            lineParams.rightMargin = DisplayUtil.dipToPx(11f);
            ColorView line = new ColorView(getContext());
            line.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
            box.addView(line, lineParams);
            // 内容栏
            LinearLayout contentBox = new LinearLayout(getContext());
            contentBox.setOrientation(LinearLayout.HORIZONTAL);
            contentBox.setGravity(Gravity.CENTER_VERTICAL);
            // 文本
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            Drawable lookMoreDrawable = getResources().getDrawable(R.drawable.new_right_more);
            int lookMoreWidth = lookMoreDrawable.getIntrinsicWidth();
            // The text width is fixed, not weighted: screen width minus 25dp minus the arrow's
            // intrinsic width. For a 1080px screen at density 3 with a 36px arrow, 1080 - 75 - 36
            // = 969px; longer text ends in an ellipsis.
            int textMaxWidth = DisplayUtil.getScreenSize()[0] - DisplayUtil.dipToPx(25f) - lookMoreWidth;
            textParams.width = textMaxWidth;
            textParams.gravity = Gravity.CENTER_VERTICAL;
            ColorTextView text = new ColorTextView(getContext());
            text.setGravity(Gravity.CENTER_VERTICAL);
            // Caption and suffix are joined by two spaces; Java concatenation turns a null part
            // into the text "null".
            String content = form7.caption + "  " + form7.suffixText;
            // Two spans with the suffix in hero_hint_blue_color are passed: one over the raw text,
            // one over DisplayUtil.convertText of caption and suffix.
            text.setSpannedText(TextViewHelper.highlightText(content, form7.suffixText, getResources(),
                    R.color.hero_hint_blue_color), TextViewHelper.highlightText(DisplayUtil.convertText(content),
                    DisplayUtil.convertText(form7.suffixText), getResources(), R.color.hero_hint_blue_color));
            // A colour in textNormal, read by StyleHelper.parseColor, replaces the theme's title
            // colour.
            if (!TextUtils.isEmpty(form7.textNormal)) {
                text.setTextColor(StyleHelper.parseColor(form7.textNormal));
            } else {
                text.setFontColor(getContext().getTheme(), R.attr.common_title_color_attrs);
            }
            text.setLines(1);
            text.setSingleLine(true);
            text.setEllipsize(TruncateAt.END);
            text.setTextSize(14.0f);
            contentBox.addView(text, textParams);
            // 空布局
            View spaceView = new View(getContext());
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            spaceParams.weight = 1.0f;
            contentBox.addView(spaceView, spaceParams);
            // 右箭头
            ImageView lookmore = new ImageView(getContext());
            lookmore.setImageResource(R.drawable.new_right_more);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentBox.addView(lookmore, imgParams);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentParams.setMargins(DisplayUtil.dipToPx(12f), 0, DisplayUtil.dipToPx(12f), 0);
            box.addView(contentBox, contentParams);
            // The theme background attribute is applied last, after the selector resource set on
            // the box earlier.
            view.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
        } while (false);
        setContentView(view, params);
    }

    /**
     * Nothing to refresh; the row changes only through onLoadData.
     */
    @Override
    public final <E> void onRefreshData(E data, Bundle arg) {
    }
}
