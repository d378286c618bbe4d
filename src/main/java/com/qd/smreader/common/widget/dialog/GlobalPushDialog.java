/*
 * Builds and runs a push dialog from a SystemBoxModel. onCreate picks a layout from the show type,
 * then fills the title, content, icons, buttons and bottom text, and starts image loads whose
 * callback classes fill the views later. onClick sends each tapped view to an ndaction dispatch,
 * to the in-app browser or to a follow-up dialog, and then dismisses. Paths that open a follow-up
 * dialog hide this one instead of dismissing it; the callback classes later dismiss it through
 * self. clipRoundBitmap is shared with the image callbacks to fit and round downloaded pictures.
 */
package com.qd.smreader.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.SystemBoxModel;
import com.qd.netprotocol.SystemBoxModel.IconModel;
import com.qd.netprotocol.SystemBoxModel.SystemBoxBtnModel;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局推送的弹框
 */
public final class GlobalPushDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Used for views, resources and statistics, and cast to Activity whenever an ndaction is
     * opened, so a context that is not an Activity fails on those paths.
     */
    Context context;

    /**
     * Always this instance; the helper callbacks reach it as owner.self to dismiss a dialog that
     * was only hidden.
     */
    GlobalPushDialog self;

    /**
     * 弹框的数据
     */

    SystemBoxModel model;

    private LinearLayout panelBody;

    /**
     * Package-visible, like progressBar and contentLayout, so that the image callbacks can fill it
     * once a download finishes.
     */
    ImageView upZoneImage;
    private TextView bottomText;

    /**
     * Shown while ImgSrc loads for show types 1, 2 and 5, and hidden by the callback on success; a
     * failed load leaves it visible.
     */
    RelativeLayout progressBar;

    private ImageView topImage;
    LinearLayout contentLayout;

    private ColorTextView titleText;

    private TextView contentText;

    private LinearLayout iconsLayout;

    private LinearLayout btnsLayout;

    private TextView confirmButton;

    private ImageView closeButton;

    private LinearLayout titleLayout;

    private View titleLeftLine;

    private View titleRightLine;

    /**
     * Converted from dp once per instance. These are the exact pixel sizes clipRoundBitmap scales
     * downloaded images to, so changing them changes the drawn picture.
     */
    final int contentImageHeight = DisplayUtil.dipToPx(217.0f);
    final int upZoneImageHeight = DisplayUtil.dipToPx(139.0f);
    final int dialogWidth = DisplayUtil.dipToPx(320.0f);

    private RequestType imageLoadTask = null;

    private Integer pendingTaskId = null;

    /**
     * 显示类型，决定弹框的布局样式
     */
    private int showType = 0;

    /**
     * The show type is copied here, so the layout follows the value at construction; the close
     * branch of onClick still reads model.ShowType directly.
     */
    private GlobalPushDialog(Context context, SystemBoxModel model, byte tag) {
        super(context, R.style.completeCustomizedDialog);
        this.context = context;
        this.model = model;

        imageLoadTask = null;
        pendingTaskId = null;

        showType = model.ShowType;

        self = this;
    }

    public GlobalPushDialog(Context context, SystemBoxModel model) {
        this(context, model, (byte) 0);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or the lookups find no
        // views.
        setContentView(R.layout.dialog_global_push);

        panelBody = (LinearLayout) findViewById(R.id.panelBody);
        topImage = (ImageView) findViewById(R.id.topImg);
        upZoneImage = (ImageView) findViewById(R.id.upZoneImage);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);
        titleText = (ColorTextView) findViewById(R.id.dialog_global_push_title);
        contentText = (TextView) findViewById(R.id.dialog_global_push_content);
        confirmButton = (TextView) findViewById(R.id.dialog_global_push_btn);
        // This dialog is the single click handler for the confirm, close and bottom views and for
        // every generated button; onClick tells them apart by id and otherwise falls back to the
        // view tag.
        confirmButton.setOnClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        iconsLayout = (LinearLayout) findViewById(R.id.iconsLayout);

        btnsLayout = (LinearLayout) findViewById(R.id.btnsLayout);

        closeButton = (ImageView) findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the close button's space in the layout.
        if (model.IsShowClose == 0) {
            closeButton.setVisibility(View.INVISIBLE);
        }

        bottomText = (TextView) findViewById(R.id.bottomText);
        bottomText.setOnClickListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.dialg_global_push_titleLayout);
        titleLeftLine = findViewById(R.id.titleLeftHLine);
        titleRightLine = findViewById(R.id.titleRightHLine);

        // Only show types 0 and 3 change this top margin, to 45.5dp and 27dp; the other types keep
        // the value from the layout.
        RelativeLayout.LayoutParams paramaeteras = (RelativeLayout.LayoutParams) panelBody.getLayoutParams();
        if (showType == 0) {
            paramaeteras.setMargins(0, DisplayUtil.dipToPx(45.5f), 0, 0);
            panelBody.setLayoutParams(paramaeteras);

            contentLayout.setPadding(0, DisplayUtil.dipToPx(25), 0, 0);
            topImage.setImageResource(R.drawable.img_horse_hoof);
        } else if (showType == 1 || showType == 5) {
            topImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(model.ImgSrc)) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(model.ImgSrc, DisplayUtil.getImageOptions(0),
                        new UpZoneImageCallback(this));

            }
        } else if (showType == 2) {
            topImage.setVisibility(View.GONE);

            // Type 2 fixes the content area to 217dp, so the downloaded picture, which
            // ContentImageCallback draws as its background, fills it exactly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, contentImageHeight);
            contentLayout.setLayoutParams(params);
            if (!TextUtils.isEmpty(model.ImgSrc)) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(model.ImgSrc, DisplayUtil.getImageOptions(0),
                        new ContentImageCallback(this));
            }
        } else if (showType == 3) {
            paramaeteras.setMargins(0, DisplayUtil.dipToPx(27f), 0, 0);
            panelBody.setLayoutParams(paramaeteras);

            contentLayout.setPadding(0, DisplayUtil.dipToPx(14.5f), 0, 0);
            topImage.setImageResource(R.drawable.img_global_push_invite_top);
        } else if (showType == 4) {
            // Type 4 sets the window to 80% of the screen width and keeps its current height; for
            // example, a 1080px-wide display gives 864px. It also uses an 18sp title with 8dp side
            // margins and 5dp vertical margins.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            window.setLayout((int) (defaultDisplay.getWidth() * 0.8), params.height);
            topImage.setVisibility(View.GONE);
            titleText.setTextSize(18f);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            int temp = DisplayUtil.dipToPx(8f);
            int temp2 = DisplayUtil.dipToPx(5f);
            titleParams.setMargins(temp, temp2, temp, temp2);
        }

        // The title, content, confirm button and bottom text are each hidden when their text is
        // empty or null, so the layout collapses around whatever the model supplies.
        if (!TextUtils.isEmpty(model.Title)) {
            titleText.setHtmlText(model.Title);
            // Only type 3 shows the lines beside the title and turns the title red.
            if (showType == 3) {
                titleLeftLine.setVisibility(View.VISIBLE);
                titleRightLine.setVisibility(View.VISIBLE);

                titleText.setTextColor(context.getResources().getColor(R.color.global_dailog_text_red));
            }
        } else {
            titleText.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.Content)) {
            contentText.setHtmlText(model.Content);
        } else {
            contentText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.BtnText)) {
            confirmButton.setText(model.BtnText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        if (model.IconList != null && model.IconList.size() > 0) {
            // Type 4 builds one vertical cell per icon, with the image above the text. Each cell
            // has weight 1, so the cells share the row width evenly, and the image is bound
            // directly to its ImageView.
            if (showType == 4) {
                for (int i = 0; i < model.IconList.size(); i++) {
                    IconModel iconModel = model.IconList.get(i);
                    LinearLayout iconLayout = new LinearLayout(context);
                    iconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    iconLayout.setOrientation(LinearLayout.VERTICAL);
                    ImageView iconImgView = new ImageView(context);
                    iconLayout.addView(iconImgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    TextView iconTextView = new TextView(context);
                    iconTextView.setHtmlText(iconModel.Text);
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    textParams.setMargins(0, DisplayUtil.dipToPx(8), 0, 0);
                    iconLayout.addView(iconTextView, textParams);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconsLayout
                            .getLayoutParams();
                    int temp2 = DisplayUtil.dipToPx(20);
                    layoutParams.setMargins(temp2, DisplayUtil.dipToPx(10), temp2, DisplayUtil.dipToPx(15));
                    iconsLayout.addView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                    if (!TextUtils.isEmpty(iconModel.Icon)) {
                        ImageLoader.getInstance().displayImage(iconModel.Icon, new ImageViewAware(iconImgView),
                                DisplayUtil.getImageOptions(0));
                    }
                }
            } else {
                // The other types use one TextView per icon and attach the downloaded image as its
                // top drawable through IconImageCallback, so the text appears first and the
                // picture follows.
                for (int i = 0; i < model.IconList.size(); i++) {
                    IconModel icon = model.IconList.get(i);
                    TextView tv = new TextView(context);
                    tv.setHtmlText(icon.Text);
                    if (!TextUtils.isEmpty(icon.Icon)) {
                        ImageLoader.getInstance().loadImage(icon.Icon, DisplayUtil.getImageOptions(0),
                                new IconImageCallback(this, tv));
                    }

                    // A zero-width, weight-1 spacer goes between neighbours but never before the
                    // first; with three icons the row is icon, spacer, icon, spacer, icon.
                    if (i != 0) {
                        View vLine = new View(context);

                        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
                                0, 1, 1.0f);
                        iconsLayout.addView(vLine, paramsLine);

                    }
                    iconsLayout.addView(tv);
                }
            }

        } else {
            iconsLayout.setVisibility(View.GONE);
        }

        // Buttons are added left to right in model order. The index matters, because type 3 and
        // the bind-phone tip dialog treat button 0 and button 1 differently.
        if (model.BtnList != null && model.BtnList.size() > 0) {
            for (int i = 0; i < model.BtnList.size(); i++) {
                SystemBoxBtnModel btn = model.BtnList.get(i);
                TextView tv = new TextView(context);
                tv.setText(btn.Text);

                // Type 3 styles the first button as red text on white with a red border, and every
                // later button as white text on red.
                if (showType == 3) {
                    if (i == 0) {
                        tv.setTextColor(context.getResources().getColor(R.color.global_dailog_text_red));
                        tv.setBackgroundResource(R.drawable.adg_btn_white_bg_red_border_default_selector);
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.adg_btn_red_bg_default_selector);
                    }
                } else if (showType == 2 || showType == 1 || showType == 4 || showType == 5) {
                    tv.setTextColor(context.getResources().getColor(R.color.common_green));
                    if (btn.ColorType == 0) {
                        tv.setTextColor(context.getResources().getColor(R.color.common_green));
                        Drawable sd = StyleHelper.createStateDrawable(
                                context.getResources().getColor(R.color.book_gray_color),
                                context.getResources().getColor(R.color.white),
                                DisplayUtil.dipToPx(6.0f),
                                0);
                        tv.setBackgroundDrawable(sd);
                    } else if (btn.ColorType == 1) {
                        tv.setTextColor(context.getResources().getColor(R.color.common_green));
                        tv.setBackgroundResource(R.drawable.adg_btn_mock_14_bg_white_selector);
                    } else if (btn.ColorType == 2) {
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selector);
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.common_green));
                        tv.setBackgroundResource(R.drawable.adg_btn_mock_14_bg_white_selector);
                    }
                }

                tv.setTextSize(16.5f);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(this);

                // Only buttons with a Href get the model as their tag, and the default branch of
                // onClick needs that tag to act. A button without a Href therefore only logs the
                // type 4 or 5 event and dismisses.
                if (!TextUtils.isEmpty(btn.Href)) {
                    tv.setTag(btn);
                }

                // A 31dp by 1px view separates each pair of consecutive buttons.
                if (i != 0) {
                    View vLine = new View(context);
                    LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
                            DisplayUtil.dipToPx(31), 1);
                    btnsLayout.addView(vLine, paramsLine);
                }

                // A width of 0 with weight 1 splits the row evenly among the buttons, each 37dp
                // tall.
                LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(
                        0, DisplayUtil.dipToPx(37), 1f);
                btnsLayout.addView(tv, paramsBtn);
            }
            // Type 2 moves the button row 170dp down, keeping its side margins and clearing its
            // bottom margin.
            if (showType == 2) {
                LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btnsLayout.getLayoutParams();
                btnLayoutParams.setMargins(btnLayoutParams.leftMargin, DisplayUtil.dipToPx(170), btnLayoutParams.rightMargin,
                        0);
                btnsLayout.setLayoutParams(btnLayoutParams);
            }
        } else {
            btnsLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.BottomText)) {
            bottomText.setHtmlText(model.BottomText);
            bottomText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            bottomText.setVisibility(View.GONE);
        }

        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onClick(View v) {
        // Each case either hides this dialog behind a follow-up dialog and returns early, or
        // breaks to the dismiss() at the end.
        switch (v.getId()) {
            case R.id.closeBtn:
                // For the invite type, closing asks for confirmation first. This dialog is hidden,
                // not dismissed, so InviteCloseCallback or BackKeyListener can dismiss it after
                // the choice made in the tip dialog.
                if (model.ShowType == 3) {
                    StatisticsHelper.onEvent(context,
                            50905, "新用户领取星河福利弹框_点击关闭"
                    );
                    SimpleDialog simpleDialog = new SimpleDialog(context);
                    simpleDialog.show();
                    simpleDialog.setOnKeyListener(new BackKeyListener(this));
                    simpleDialog.setSeparatorVisible(true).setTitleText(context.getString(R.string.warm_tips))
                            .setMessageText(context.getString(R.string.invite_close_tips))
                            .setConfirmText(context.getString(R.string.go_immediately))
                            .setCancelText(context.getString(R.string.do_later))
                            .setCallback(new InviteCloseCallback(this, simpleDialog));
                    self.hide();
                    return;
                }
                break;
            case R.id.dialog_global_push_btn:
                if (!TextUtils.isEmpty(model.BtnHref)) {
                    // Receive links open a ReceiveDialog; DismissListener dismisses this hidden
                    // dialog once that one goes away.
                    if (model.BtnHref.startsWith("ndaction:")) {
                        if (model.BtnHref.startsWith("ndaction:receive")) {
                            ReceiveDialog receiveDialog = new ReceiveDialog(context, model);
                            receiveDialog.setOnDismissListener(new DismissListener(this));
                            receiveDialog.show();
                            self.hide();
                            return;
                        }

                        // Only the exact bind-phone(1) link is counted in statistics before it is
                        // sent to the dispatcher with the other ndactions.
                        if (model.BtnHref.contains("ndaction:bindphone(1)")) {
                            StatisticsHelper.onEvent(context, 50903, "立即绑定");
                        }

                        NdActionDispatcher.create((Activity) context).openUrl(model.BtnHref, false);
                    } else {
                        // Links that are not ndactions open the in-app browser with BtnHref as
                        // given, unlike openHref, which passes the URL through UrlBuilder first.
                        Intent intent = new Intent(context, ShowInfoBrowserActivity.class);
                        intent.putExtra("code_visit_url", model.BtnHref);
                        context.startActivity(intent);
                    }
                }
                // This runs after, and separately from, the BtnHref handling, so one tap can
                // trigger both. A background href that is not an ndaction is only requested with
                // GET, and the response is not used here.
                if (!TextUtils.isEmpty(model.BackGroundHref)) {
                    if (model.BackGroundHref.startsWith("ndaction:")) {
                        NdActionDispatcher.create((Activity) context).openUrl(model.BackGroundHref, false);
                    } else {
                        DownloadManager.create(HttpMethod.get)
                                .request(UrlBuilder.buildUrl(model.BackGroundHref));
                    }
                }
                break;
            case R.id.bottomText:
                // BottomHref has no statistics action; if it is empty, this tap only dismisses the
                // dialog.
                openHref(model.BottomHref, null);
                break;
            default:
                // Reached by the generated buttons; a view here without a SystemBoxBtnModel tag
                // goes straight to the show-type statistics.
                if (v.getTag() instanceof SystemBoxBtnModel) {
                    SystemBoxBtnModel btn = (SystemBoxBtnModel) v.getTag();
                    if (!TextUtils.isEmpty(btn.Href)) {
                        // The trimmed text between the parentheses is the count; without both it
                        // is treated as empty.
                        // "ndaction:bindphone(1)" and "ndaction:bindphone()" take this branch,
                        // while "(2)" falls through to openHref.
                        if (showType == 3 && btn.Href.startsWith("ndaction:bindphone")) {
                            int start = btn.Href.indexOf("(");
                            int end = btn.Href.lastIndexOf(")");
                            String num = (start >= 0 && end > start)
                                    ? btn.Href.substring(start + 1, end).trim() : null;
                            // An empty or "1" count on an invite dialog replaces this dialog with
                            // a tip offering 1 or 2 yuan. InviteBindPhoneCallback maps the tip's
                            // cancel to button 0 and its confirm to button 1, then dismisses this
                            // dialog.
                            if (TextUtils.isEmpty(num) || "1".equals(num)) {
                                self.hide();
                                StatisticsHelper.onEvent(context,
                                        50905, "新用户领取星河福利弹框_领取1元"
                                );

                                SimpleDialog simpleDialog = new SimpleDialog(context);
                                simpleDialog.show();
                                simpleDialog.setTitleText(context.getString(R.string.warm_tips))
                                        .setSeparatorVisible(false)
                                        .setCancelText(context.getString(R.string.get_1_yuan))
                                        .setConfirmText(context.getString(R.string.get_2_yuan))
                                        .setMessageText(context.getString(R.string.quit_invite_bind_phone_tips))
                                        .setCallback(new InviteBindPhoneCallback(this, simpleDialog));
                                return;
                            }

                        }
                        // Every other tagged button opens its link and its optional statistics
                        // action; the break skips the type 4 and 5 events below.
                        openHref(btn.Href, btn.StatNDAction);
                        break;
                    }
                }
                if (showType == 4) {
                    StatisticsHelper.onEvent(context, 51005, "自动签到弹框确定");
                } else if (showType == 5) {
                    StatisticsHelper.onEvent(context, 51006, "包月续费提醒-确定");
                }
                break;
        }
        // Every path that did not return ends here, including the close button for types other
        // than 3.
        dismiss();
    }

    /**
     * An empty href does nothing, not even the statistics action. Otherwise statNClick is
     * dispatched first, but only when it starts with "ndaction:". Then href goes to the dispatcher
     * if it is an ndaction, or opens in the in-app browser as a UrlBuilder-built URL.
     */
    final void openHref(String href, String statNClick) {
        if (TextUtils.isEmpty(href)) {
            return;
        }
        if (!TextUtils.isEmpty(statNClick) && statNClick.indexOf("ndaction:") == 0) {
            NdActionDispatcher.create((Activity) context).openUrl(statNClick, false);
        }
        if (href.startsWith("ndaction:")) {
            NdActionDispatcher.create((Activity) context).openUrl(href, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", UrlBuilder.buildUrl(href));
            Intent intent = new Intent(context, ShowInfoBrowserActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Returns a new width-by-height ARGB_8888 bitmap holding bmp stretched to that size and
     * clipped to a rounded rectangle. The top corners are always rounded by roundRadius; each
     * bottom corner is rounded only when its flag is set. The aspect ratio of bmp is not kept.
     */
    public static Bitmap clipRoundBitmap(
            int width,
            int height,
            int roundRadius,
            boolean isClipLeftBottom,
            boolean isClipRightBottom,
            Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Path path = new Path();

        // Path.addRoundRect reads radii as x/y pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. With roundRadius 12 and only isClipLeftBottom set, the array
        // is {12,12,12,12,0,0,12,12}.
        List<Float> radiusFloats = new ArrayList<Float>();
        radiusFloats.add(Float.valueOf(roundRadius));
        radiusFloats.add(Float.valueOf(roundRadius));
        radiusFloats.add(Float.valueOf(roundRadius));
        radiusFloats.add(Float.valueOf(roundRadius));
        if (isClipRightBottom) {
            radiusFloats.add(Float.valueOf(roundRadius));
            radiusFloats.add(Float.valueOf(roundRadius));
        } else {
            radiusFloats.add(Float.valueOf(0f));
            radiusFloats.add(Float.valueOf(0f));
        }
        if (isClipLeftBottom) {
            radiusFloats.add(Float.valueOf(roundRadius));
            radiusFloats.add(Float.valueOf(roundRadius));
        } else {
            radiusFloats.add(Float.valueOf(0f));
            radiusFloats.add(Float.valueOf(0f));
        }

        float[] radii = new float[8];
        // The list always holds exactly eight values, matching the array length.
        for (int i = 0; i < radiusFloats.size(); i++) {
            radii[i] = radiusFloats.get(i);
        }
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        // Clipping before drawing is what cuts the corners; anything drawn afterwards is also
        // confined to the rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        // Scaled without filtering, so bmp is distorted when its aspect ratio differs from
        // width:height.
        Bitmap newBmp = Bitmap.createScaledBitmap(bmp, width, height, false);
        canvas.drawBitmap(newBmp, 0, 0, null);

        return output;
    }
}
