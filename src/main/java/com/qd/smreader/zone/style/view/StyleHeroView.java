/*
 * Lays out a horizontal row inflated from style_hero_view, holding a hint badge, a small avatar,
 * the user name, a greeting, statistics text and a level icon. The constructor inflates that
 * layout as the only child and caches each child view, and the setters push data into those cached
 * views. The badge's background, text colour and visibility all follow a HeroHintColor value,
 * which starts at GRAY. XML must not give this view extra children, because onFinishInflate
 * rejects them.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.util.viewconfig.SkinManager;

public class StyleHeroView extends LinearLayout implements ColorFilterTarget {

    private HeroHintColor hintColor;

    private TextView hintView;
    ImageView levelView; // 等级
    private StyleAvatarView avatarView;
    private TextView userAccountView; // 用户名
    private TextView statInfoView; // 统计数据
    private TextView formatHelloView;
    float iconSize;

    public StyleHeroView(Context context) {
        this(context, null);
    }

    public StyleHeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setGravity(Gravity.CENTER_VERTICAL);
        hintColor = HeroHintColor.GRAY;
        // 12dp converted to pixels as a float.
        iconSize = DisplayUtil.dipToPxFloat(12.0F);

        View root = View.inflate(getContext(), R.layout.style_hero_view, null);
        addView(root, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintView = (TextView) root.findViewById(R.id.hint);
        hintView.setBackgroundResource(HeroHintColor.getDrawableRes(hintColor));
        hintView.setTextColor(getResources().getColor(HeroHintColor.getColorRes(hintColor)));
        // NONE hides the badge with INVISIBLE, so it still takes up its space in the row.
        hintView.setVisibility(hintColor != HeroHintColor.NONE ? View.VISIBLE : View.INVISIBLE);
        avatarView = (StyleAvatarView) root.findViewById(R.id.avatar);
        // Switches the inner avatar from the default drawable size to the SMALL style sizing.
        avatarView.setAvatarStyle(AvatarSize.SMALL);
        userAccountView = (TextView) root.findViewById(R.id.userAccount);
        formatHelloView = (TextView) root.findViewById(R.id.formatHello);
        statInfoView = (TextView) root.findViewById(R.id.statInfo);
        levelView = (ImageView) root.findViewById(R.id.level);
    }

    public void setStyle(HeroHintColor hintColor) {
        this.hintColor = hintColor;
        final int drawableRes = HeroHintColor.getDrawableRes(hintColor);
        hintView.setBackgroundResource(drawableRes);
        hintView.setTextColor(getResources().getColor(HeroHintColor.getColorRes(hintColor)));
        hintView.setVisibility(hintColor != HeroHintColor.NONE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The number is shown as plain decimal text; for example, 5 becomes "5".
     */
    public void setHint(int hint) {
        hintView.setText(String.valueOf(hint));
    }

    public void setOnAvatarClickListener(OnClickListener onAvatarClickListener) {
        avatarView.setOnAvatarClickListener(onAvatarClickListener);
    }

    public void setAvatarUrl(String avatarUrl) {
        avatarView.setAvatarUrl(avatarUrl);
    }

    public void setUserAccount(String userAccount) {
        userAccountView.setText(userAccount);
    }

    public void setStatInfo(String statInfo) {
        // Null or empty text leaves the previous statistics untouched. Otherwise the text is
        // turned into links, the numbers in it are highlighted, and LinkMovementMethod is set so
        // the links respond to taps.
        if (!TextUtils.isEmpty(statInfo)) {
            // 创建带链接的文本
            final Spanned linkText = TextViewHelper.buildLinkText(getContext(), statInfo, null, 0, true);
            final SpannableString highlightText = TextViewHelper.highlightNumbers(getContext(), linkText);
            statInfoView.setText(highlightText);
            statInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setLevel(String levelUrl, int levelVisibility) {
        // The visibility is applied even when no URL is given. The icon itself is fetched
        // asynchronously and handed to HeroImageLoadListener together with this view.
        levelView.setVisibility(levelVisibility);
        if (!TextUtils.isEmpty(levelUrl)) {
            ImageLoader.getInstance().loadImage(levelUrl, DisplayUtil.createSimpleDisplayOptions(0), new HeroImageLoadListener(this));
        }
    }

    /**
     * The argument is a View visibility constant such as View.GONE, not a text value.
     */
    public void setFormatHello(int formatHello) {
        formatHelloView.setVisibility(formatHello);
    }

    @Override
    @Deprecated
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }

    @Override
    @Deprecated
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor has already added the inflated root. Any child declared inside this view
        // in XML therefore pushes the count to two or more, and inflation fails with this
        // exception.
        if (this.getChildCount() > 1) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " Usage Error!");
        }
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        SkinManager.getInstance().applyColorFilter(statInfoView, false);
    }

}
