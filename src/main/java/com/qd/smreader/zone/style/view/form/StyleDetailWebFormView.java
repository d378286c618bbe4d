package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.QdRatingView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.Style3dBookCoverView;

/**
 * 书籍详情页头部（DETAIL_WEB）：以模糊的封面为背景，显示封面、书名、评分、书籍信息、价格、活动与简介。
 * 点击头部等同点击底部浮条的阅读按钮；有分享地址时标题栏右侧显示分享按钮。
 */
public class StyleDetailWebFormView extends FormView {

    QdRatingView ratingView;
    View topRightView;

    public StyleDetailWebFormView(Context context) {
        super(context);
    }

    public StyleDetailWebFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.DETAIL_WEB;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        View contentView = null;
        FormEntity.StyleForm8 form8 = null;
        if (data instanceof FormEntity) {
            FormEntity entity = (FormEntity) data;
            if (entity.dataItemList != null && !entity.dataItemList.isEmpty()
                    && entity.dataItemList.get(0) instanceof FormEntity.StyleForm8) {
                form8 = (FormEntity.StyleForm8) entity.dataItemList.get(0);
            }
        } else if (data instanceof FormEntity.StyleForm8) {
            form8 = (FormEntity.StyleForm8) data;
        }
        if (form8 != null) {
            contentView = createDetailView(form8);
        }
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private View createDetailView(FormEntity.StyleForm8 form8) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 头部：模糊封面背景上的封面与书籍信息
        FrameLayout header = new FrameLayout(context);
        ImageView alphaCoverBg = new ImageView(context);
        alphaCoverBg.setId(R.id.alphaCoverBg);
        header.addView(alphaCoverBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DisplayUtil.dipToPx(15);
        headerContent.setPadding(padding, DisplayUtil.dipToPx(60), padding, padding);
        header.addView(headerContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        Style3dBookCoverView coverView = new Style3dBookCoverView(context);
        coverView.setBookCoverChangeListener(new BlurBackgroundCallback(this, header));
        coverView.setImageUrl(form8.img, 0);
        headerContent.addView(coverView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        infoParams.leftMargin = padding;
        headerContent.addView(infoLayout, infoParams);

        addText(infoLayout, form8.title, 18, Color.WHITE);
        addText(infoLayout, form8.titleMessage, 12, Color.WHITE);
        ratingView = new QdRatingView(context);
        ratingView.setClickable(false);
        if (!TextUtils.isEmpty(form8.star)) {
            ratingView.setStarScore(StyleHelper.roundToHalf(StyleHelper.formatOneDecimal(form8.star)));
        }
        // The stars are shown once the header has been laid out.
        ratingView.setVisibility(View.INVISIBLE);
        infoLayout.addView(ratingView);
        post(new ShowViewRunnable(this));
        addText(infoLayout, form8.bookOtherInfo, 13, Color.WHITE);
        if (!TextUtils.isEmpty(form8.priceIcon) || !TextUtils.isEmpty(form8.priceInfo)) {
            String price = (form8.priceIcon != null ? form8.priceIcon : "") + " "
                    + (form8.priceInfo != null ? form8.priceInfo : "");
            addText(infoLayout, price.trim(), 13, Color.WHITE);
        }
        header.setOnClickListener(new OpenStyleViewClickListener(this));
        layout.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 活动
        if (form8.activityList != null) {
            for (FormEntity.StyleForm8.ActivityInfo info : form8.activityList) {
                if (info != null) {
                    TextView activityView = addText(layout, (info.leftText != null ? info.leftText : "") + "  " + (info.rightText != null ? info.rightText : ""),
                            13, getResources().getColor(R.color.common_black));
                    activityView.setPadding(padding, DisplayUtil.dipToPx(8), padding, 0);
                }
            }
        }

        // 简介
        if (!TextUtils.isEmpty(form8.introduce)) {
            TextView introduceView = new TextView(context);
            introduceView.setTextSize(14);
            introduceView.setTextColor(getResources().getColor(R.color.common_black));
            introduceView.setPadding(padding, DisplayUtil.dipToPx(10), padding, DisplayUtil.dipToPx(10));
            if (form8.maxRows > 0) {
                introduceView.setMaxLines(form8.maxRows);
            }
            layout.addView(introduceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            new HtmlLoadTask(this, form8.introduce, "", introduceView).execute();
        }

        // 分享：标题栏右侧按钮
        Activity activity = getHostActivity();
        topRightView = activity != null ? activity.findViewById(R.id.top_right_view) : null;
        if (!TextUtils.isEmpty(form8.shareBookUrl)) {
            new CoverHandler(this, form8.shareBookUrl).sendEmptyMessage(0);
        }
        return layout;
    }

    private TextView addText(LinearLayout parent, String text, int sizeSp, int color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
