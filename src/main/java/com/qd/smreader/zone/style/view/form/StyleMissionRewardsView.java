/*
 * Turns the first StyleForm36 of a MISSION_REWARDS entity, or a bare StyleForm36, into one
 * horizontal row of up to four reward cells, each an optional image followed by an optional title.
 * createRewardRow lays out the left, center, center2 and right cells, and createRewardCell builds
 * each one or returns null when it has neither image nor text. Refreshing adds nothing beyond the
 * base class.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm36;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;

public class StyleMissionRewardsView extends FormView {

    public StyleMissionRewardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleMissionRewardsView(Context context) {
        super(context);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.MISSION_REWARDS;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle extras) {
        super.onLoadData(data, extras);
        StyleForm36 styleForm36 = null;
        View view = null;
        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity tf = (FormEntity) data;
                if (tf != null && tf.style == FormStyle.MISSION_REWARDS) {
                    if (tf.dataItemList != null && !tf.dataItemList.isEmpty()) {
                        styleForm36 = (StyleForm36) tf.dataItemList.get(0);
                        view = createRewardRow(styleForm36);
                    }
                }
            } else if (data instanceof FormEntity.StyleForm) {
                view = createRewardRow((StyleForm36) data);
            }
        }
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle extras) {
        super.onRefreshData(data, extras);
    }

    private View createRewardRow(StyleForm36 data) {
        if (data != null) {
            ColorLinearLayout rewardsLayout = new ColorLinearLayout(getContext());
            rewardsLayout.setOrientation(LinearLayout.HORIZONTAL);
            rewardsLayout.setGravity(Gravity.CENTER_VERTICAL);
            int margin16 = DisplayUtil.dipToPx(16);
            // 16dp of padding on the left and right and 10dp below, with no top padding.
            rewardsLayout.setPadding(margin16, 0, margin16, DisplayUtil.dipToPx(10));

            LinearLayout.LayoutParams rewardsItem;

            //左边
            View view = null;
            // The first three cells share this params object with weight 1, so they split the
            // width that remains once the right cell has taken its 65dp.
            rewardsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rewardsItem.weight = 1;
            view = createRewardCell(data.leftImg, data.leftTitle);
            if (view != null) {
                rewardsLayout.addView(view, rewardsItem);
            }

            //中间
            view = createRewardCell(data.centerImg, data.centerTitle);
            if (view != null) {
                rewardsLayout.addView(view, rewardsItem);
            }

            //中间2
            view = createRewardCell(data.center2Img, data.center2Title);
            if (view != null) {
                rewardsLayout.addView(view, rewardsItem);
            }

            //右边的
            rewardsItem = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(65), LinearLayout.LayoutParams.WRAP_CONTENT);
            view = createRewardCell(data.rightImg, data.rightTitle);
            if (view != null) {
                rewardsLayout.addView(view, rewardsItem);
            }
            rewardsLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
            return rewardsLayout;
        }
        return null;
    }

    private View createRewardCell(String imgUrl, String title) {
        // A cell with neither image nor title returns null and is left out, so the remaining
        // weighted cells widen to fill the row.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(title)) {
            return null;
        }
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.getInstance().displayImage(imgUrl, imageView, DisplayUtil.createImageOptions(0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The image keeps its own size and sits 6dp to the left of the title.
            params.rightMargin = DisplayUtil.dipToPx(6);
            cell.addView(imageView, params);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView textView = new TextView(getContext());
            textView.setText(title);
            // Titles are set as plain text in the common gray colour, unlike the HTML text used by
            // the mission items.
            textView.setTextColor(getResources().getColor(R.color.common_gray));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cell.addView(textView, params);
        }
        return cell;
    }
}
