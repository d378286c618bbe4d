/*
 * Renders message-style content. Each StyleForm5 becomes a vertical block with an optional title
 * row and subtitle, followed by either its HTML in a WebView or its plain introduction in a
 * collapsible text view. onLoadData accepts a whole WIN_MESSAGE entity, stacking several forms
 * vertically, or a single StyleForm5. Links tapped in a WebView go through the action dispatcher.
 * Every WebView created is tracked so that onRefresh can detach and destroy it. The introduction's
 * line limit follows the StyleView's item_show_extend flag, which clearShowExtend turns off.
 */
package com.qd.smreader.zone.style.view.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.SmartTextView;
import com.qd.smreader.common.view.SuperWebView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息内容
 */
public class StyleWinMessageFormView extends FormView {
    /**
     * Points at the most recently created WebView; the list below holds all of them.
     */
    private SuperWebView webView;
    /**
     * Every WebView built by createFormView, kept until onRefresh destroys them.
     */
    private final List<SuperWebView> webViews = new ArrayList<SuperWebView>();
    Html.ImageGetter imageGetter = new ResourceImageGetter(this);

    public StyleWinMessageFormView(Context context) {
        super(context);
    }

    public StyleWinMessageFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.WIN_MESSAGE;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        View formView = null;
        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) data;
                // Only WIN_MESSAGE entities with items are shown; any other entity leaves formView
                // null.
                if (formEntity != null && formEntity.style == NdDataConst.FormStyle.WIN_MESSAGE && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                    // With several items, every non-null item must be a StyleForm5, since the cast
                    // is unchecked.
                    if (formEntity.dataItemList.size() > 1) {
                        ColorLinearLayout layout = new ColorLinearLayout(getContext());
                        layout.setOrientation(ColorLinearLayout.VERTICAL);
                        FormEntity.StyleForm5 form;
                        for (FormEntity.StyleForm styleForm : formEntity.dataItemList) {
                            if (styleForm != null) {
                                form = (FormEntity.StyleForm5) styleForm;
                                formView = createFormView(form);
                                // createFormView returns null for a form with neither HTML nor an
                                // introduction, and such a form is skipped here.
                                if (formView != null) {
                                    layout.addView(formView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }
                        formView = layout;
                    } else {
                        // A single item is used directly, without a wrapping layout.
                        FormEntity.StyleForm formData = formEntity.dataItemList.get(0);
                        if (formData != null) {
                            formView = createFormView((FormEntity.StyleForm5) formData);
                        }
                    }
                }
            } else if (data instanceof FormEntity.StyleForm) {
                // A bare StyleForm is also accepted; anything but a StyleForm5 yields no content.
                FormEntity.StyleForm form = (FormEntity.StyleForm) data;
                if (form != null && form instanceof FormEntity.StyleForm5) {
                    formView = createFormView((FormEntity.StyleForm5) form);
                }
            }
        }
        // The content fills the width and wraps its height; formView is null when nothing matched.
        setContentView(formView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        // Nothing is reloaded here. The method only clears the style and loading indicator of the
        // more-view listener when hasNext is set, or of the more-layout listener otherwise.
        if (hasNext) {
            if (moreViewListener != null) {
                moreViewListener.onStyleChanged(null);
                moreViewListener.onLoadingChanged(false);
            }
        } else {
            if (moreLayoutListener != null) {
                moreLayoutListener.onStyleChanged(null);
                moreLayoutListener.onLoadingChanged(false);
            }
        }
    }

    /**
     * Shared by all message WebViews. Each tapped URL has its marks replaced through
     * StyleFormManager.replaceMarks and is then given to the dispatcher with a LinkClickHandler.
     * The dispatcher's return value tells the WebView whether the URL was handled, in which case
     * the WebView does not load it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final NdActionDispatcher dispatcher = NdActionDispatcher.create(getHostActivity());
            String historyUrl = StyleFormManager.replaceMarks(url);
            LinkClickHandler handler = new LinkClickHandler(StyleWinMessageFormView.this);
            return dispatcher.handleUrl(view, historyUrl, handler, null, false);
        }
    };


    @Override
    public final void onRefresh() {
        for (SuperWebView item : webViews) {
            // Each WebView is detached from its parent before destroy, and super.onRefresh runs
            // only after they are gone.
            ViewParent pp = item.getParent();
            if (pp != null && pp instanceof ViewGroup) {
                ((ViewGroup) pp).removeView(item);
            }
            item.removeAllViews();
            item.destroy();
        }
        // The list and the field are cleared afterwards, dropping the destroyed instances, so a
        // later load starts from an empty list.
        webViews.clear();
        webView = null;
        super.onRefresh();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private View createFormView(FormEntity.StyleForm5 form5) {
        // The title row and subtitle are built first, then one body: HTML takes precedence over
        // the introduction, and if there is neither, the whole block is discarded.
        if (form5 != null) {
            View layout = null;
            int normalTextSize = 13;
            int titlePadding = DisplayUtil.dpToPx(19F);
            int normalPadding = DisplayUtil.dpToPx(10F);
            layout = new ColorLinearLayout(getContext());
            ((ColorLinearLayout) layout).setOrientation(ColorLinearLayout.VERTICAL);
            ((ColorLinearLayout) layout).setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
            // Title row: a 22sp title at the left, vertically centred with 25dp above and below,
            // over a 0.5dp divider at the bottom that is inset 6dp on each side.
            if (!TextUtils.isEmpty(form5.title)) {
                ColorRelativeLayout relativeLayout = new ColorRelativeLayout(getContext());
                ((ColorLinearLayout) layout).addView(relativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                int margin25 = DisplayUtil.dpToPx(25F);
                ColorTextView titleTextView = new ColorTextView(getContext());
                titleTextView.setFontColor(getContext().getTheme(), R.attr.new_common_black_attrs);
                titleTextView.setTextSize(22f);
                titleTextView.setText(form5.title);
                titleTextView.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param1.addRule(RelativeLayout.CENTER_VERTICAL);
                param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param1.topMargin = margin25;
                param1.leftMargin = DisplayUtil.dpToPx(8F);
                param1.bottomMargin = margin25;

                relativeLayout.addView(titleTextView, param1);

                ColorView colorView = new ColorView(getContext());
                colorView.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(0.5f));
                param.leftMargin = DisplayUtil.dpToPx(6F);
                param.rightMargin = DisplayUtil.dpToPx(6F);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayout.addView(colorView, param);
            }
            // The subtitle stays on one line and ends with an ellipsis when too long, with 25dp
            // above it and 5dp below.
            if (!TextUtils.isEmpty(form5.subTitle)) {
                ColorTextView subTitleTextView = new ColorTextView(getContext());
                subTitleTextView.setFontColor(getContext().getTheme(), R.attr.uniform_light_gray_attrs);
                subTitleTextView.setTextSize(13f);
                subTitleTextView.setText(form5.subTitle);
                subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleTextView.setSingleLine();
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.topMargin = DisplayUtil.dpToPx(25F);
                param.bottomMargin = DisplayUtil.dpToPx(5F);
                param.leftMargin = DisplayUtil.dpToPx(6F);
                ((ColorLinearLayout) layout).addView(subTitleTextView, param);
            }

            // Both sides get zero padding; the introduction branch replaces this padding.
            int margin = DisplayUtil.dpToPx(0F);
            layout.setPadding(margin, 0, margin, 0);

            if (!TextUtils.isEmpty(form5.innerHtml)) {
                if (!SettingManager.getInstance().isNightMode()) {
                    // In day mode, every occurrence of 000000 in innerHtml is replaced with 90a5b0
                    // and written back to the form, so a second build of the same form finds
                    // nothing left to replace.
                    form5.innerHtml = form5.innerHtml.replace("000000", "90a5b0");
                }
                int bottomDp = 13;
                // setMinimumHeight takes pixels, so this is 13 px.
                layout.setMinimumHeight(bottomDp);

                webView = new SuperWebView(getContext());
                // Registered as soon as it is created, so that onRefresh destroys it.
                webViews.add(webView);
                webView.setHorizontalScrollBarEnabled(false);// 关闭横向滚动条
                // Script runs inside the page, while link navigation still passes through
                // webViewClient.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(webViewClient);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // The HTML goes through processHtml and then wrapLineHeight, and is loaded with
                // its charset declared in the MIME type.
                webView.loadData(TextViewHelper.wrapLineHeight(DisplayUtil.processHtml(form5.innerHtml)), "text/html; charset=UTF-8", null);
                LinearLayout.LayoutParams param;
                param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 网页优先级
                ((ColorLinearLayout) layout).addView(webView, param);
                // The background uses the same theme attribute as the block, so the WebView blends
                // into it.
                webView.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);

            } else if (!TextUtils.isEmpty(form5.introduce)) {
                normalTextSize = 13;
                int sixPadding = DisplayUtil.dpToPx(13F);
                float lineSpace = DisplayUtil.dpToPx(1F);
                StyleView styleView = getStyleView();
                boolean isExpand = true;
                if (styleView != null) {
                    // The flag is read from the StyleView, so it outlives rebuilding this view;
                    // with no StyleView it stays true.
                    isExpand = styleView.getBooleanState("item_show_extend", true);
                }
                // Padding becomes 13dp on the left, top and right, with none at the bottom.
                layout.setPadding(sixPadding, DisplayUtil.dpToPx(13F), sixPadding, 0);
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                int MM = RelativeLayout.LayoutParams.MATCH_PARENT;
                int WW = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ((ColorLinearLayout) layout).addView(relativeLayout, new LinearLayout.LayoutParams(MM, WW));
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(MM, WW);
                SmartTextView txtContent = new SmartTextView(getContext());
                txtContent.setFontColor(getContext().getTheme(), R.attr.book_bottomitem_attrs);
                txtContent.setTextSize(normalTextSize);
                txtContent.setId(1);
                // Lines get 1dp of extra spacing plus a 1.2 multiplier.
                txtContent.setLineSpacing(lineSpace, 1.2F);
                relativeLayout.addView(txtContent, param);
                txtContent.setIncludeFontPadding(false);
                ExpandMessageClickListener expandClickListener = new ExpandMessageClickListener(this, txtContent);
                ImageView imageView = new ImageView(getContext());

                // The same param and imageView are also given to the click listener below.
                txtContent.setOnEllipseListener(new ExpandButtonListener(this, isExpand, param, imageView, txtContent, relativeLayout));
                //折叠、展开
                int line = 5;
                // The initial 5 is always overwritten: a positive maxRows is used as given, so 3
                // means 3 lines, and 0 or less means no limit.
                if (form5.maxRows > 0) {
                    line = form5.maxRows;
                } else {
                    line = Integer.MAX_VALUE;
                }
                // When item_show_extend is true (the default) the text is limited to line rows;
                // when false, every line is shown.
                txtContent.setMaxLines(isExpand ? line : Integer.MAX_VALUE);
                txtContent.setOriginalText(form5.introduce);
                txtContent.invalidate();
                // Taps on the text go to SmartTextCollapseClickListener, which gets the same text
                // view, params and image view.
                txtContent.setOnClickListener(new SmartTextCollapseClickListener(this, txtContent, param, imageView));
            } else {
                // With neither HTML nor an introduction, the block is discarded together with any
                // title and subtitle built above, and null is returned.
                layout = null;
            }
            return layout;
        }
        return null;
    }

    // 关闭 item_show_extend 状态
    void clearShowExtend() {
        // Stores false, so the next createFormView shows the introduction without a line limit;
        // with no StyleView, nothing is stored.
        StyleView styleView = getStyleView();
        if (styleView != null) {
            styleView.putBooleanState("item_show_extend", false);
        }
    }

}
