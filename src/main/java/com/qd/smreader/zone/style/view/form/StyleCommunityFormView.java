package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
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
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.chat.ChatPrivateHelper;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 社区列表（COMMUNITY）：每行左图、标题、副标题与浏览量。showType 为 1 的是用户行（头像进入其主页，按钮发起私聊），
 * 其余是资源行（点击打开该资源）。
 */
public class StyleCommunityFormView extends FormView {

    /** 系统聊天室入口（资源类型2、编号59）所用 */
    ChatPrivateHelper chatHelper;

    public StyleCommunityFormView(Context context) {
        super(context);
    }

    public StyleCommunityFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.COMMUNITY;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        LinearLayout layout = null;
        if (data instanceof FormEntity) {
            FormEntity entity = (FormEntity) data;
            Activity host = getHostActivity();
            if (chatHelper == null && host instanceof BaseActivity) {
                chatHelper = new ChatPrivateHelper((BaseActivity) host);
                chatHelper.init();
                chatHelper.registerReceiver();
            }
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            if (entity.dataItemList != null) {
                for (FormEntity.StyleForm item : entity.dataItemList) {
                    if (item instanceof FormEntity.StyleForm21) {
                        layout.addView(createRow((FormEntity.StyleForm21) item));
                    }
                }
            }
        }
        setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private View createRow(FormEntity.StyleForm21 form) {
        Context context = getContext();
        int padding = DisplayUtil.dipToPx(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, DisplayUtil.dipToPx(8), padding, DisplayUtil.dipToPx(8));
        row.setOnClickListener(new CommunityFormClickListener(this, form));

        boolean userRow = form.showType == 1;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(form.img)) {
            ImageLoader.getInstance().displayImage(form.img, imageView, DisplayUtil.getDisplayOptions(R.drawable.default_avatar));
        }
        if (userRow) {
            imageView.setOnClickListener(new AvatarClickListener(this, form));
        }
        int imageSize = DisplayUtil.dipToPx(45);
        row.addView(imageView, new LinearLayout.LayoutParams(imageSize, imageSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = padding;
        row.addView(texts, textsParams);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        texts.addView(titleRow);
        if (form.sort > 0) {
            TextView sortView = new TextView(context);
            sortView.setGravity(Gravity.CENTER);
            sortView.setTextSize(11);
            sortView.setTextColor(getResources().getColor(R.color.white));
            StyleHelper.setSortIcon(sortView, form.sort);
            LinearLayout.LayoutParams sortParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            sortParams.rightMargin = DisplayUtil.dipToPx(5);
            titleRow.addView(sortView, sortParams);
        }
        titleRow.addView(createText(form.title, 15, R.color.common_black));
        if (form.isVip == 1) {
            ImageView vipView = new ImageView(context);
            vipView.setImageResource(R.drawable.vip_icon);
            titleRow.addView(vipView);
        }
        texts.addView(createText(form.subTitle, 13, R.color.common_gray));
        texts.addView(createText(form.statInfo, 12, R.color.common_gray));

        TextView actionView = createText(getResources().getString(userRow ? R.string.chat : R.string.community_open), 13,
                R.color.common_green);
        actionView.setPadding(padding, DisplayUtil.dipToPx(5), 0, DisplayUtil.dipToPx(5));
        if (userRow) {
            actionView.setOnClickListener(new ChatClickListener(this, form));
        } else {
            actionView.setOnClickListener(new ShareClickListener(this, form));
        }
        row.addView(actionView);
        return row;
    }

    private TextView createText(String text, int sizeSp, int colorRes) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(sizeSp);
        textView.setTextColor(getResources().getColor(colorRes));
        textView.setSingleLine(true);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return textView;
    }

    @Override
    public final void onRefresh() {
        if (chatHelper != null) {
            chatHelper.release();
            chatHelper = null;
        }
        super.onRefresh();
    }
}
