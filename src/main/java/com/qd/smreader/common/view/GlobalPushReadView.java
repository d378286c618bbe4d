/*
 * Shows a push message as a banner. bindModel fills the inflated layout from a SystemBoxModel:
 * title, HTML content, an optional main button and one button per BtnList entry. show slides the
 * banner down from above; hide slides it back up and posts a message to the handler once the
 * animation has ended. A click on any button or on the close icon removes the model from
 * SystemBoxManager, updates per-message counters in CacheStore for show types 1 and 5, opens the
 * tagged URL and hides the banner. A receive action is the exception: it opens ReceiveDialog
 * instead.
 */
package com.qd.smreader.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.SystemBoxManager;
import com.qd.netprotocol.SystemBoxModel;
import com.qd.netprotocol.SystemBoxModel.SystemBoxBtnModel;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.widget.dialog.ReceiveDialog;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorUtils;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * 展现push通知
 */
public class GlobalPushReadView extends FrameLayout implements View.OnClickListener {
    private SystemBoxModel model = null;
    private RequestType pushBoxCallback;
    private Integer pushId = null;
    /**
     * ShowType copied from the model at construction. Values 1 and 5 turn on the CacheStore
     * bookkeeping in onClick.
     */
    private int showTypeCode = 0;

    /**
     * Set once a click has been handled. bindModel clears it, and the ReceiveDialog path leaves it
     * unchanged.
     */
    boolean dismissed = false;

    private TextView titleView;

    private TextView msgView;

    private ImageView closeView;

    private LinearLayout btnLayout;

    /**
     * Mirrors visibility. While true, the banner consumes touches.
     */
    private boolean showing;

    Handler handler = new PushReadHandler(this);
    /**
     * Message code that hide posts and show removes, so a show cancels a pending hide completion.
     */
    private final int showType = 1;

    private Context context;

    private GlobalPushReadView(Context context, SystemBoxModel pushModel, byte dumb) {
        super(context);

        this.context = context;
        this.model = pushModel;
        this.pushBoxCallback = null;
        this.pushId = null;
        showTypeCode = this.model.ShowType;

        LayoutInflater.from(context).inflate(R.layout.layout_global_read_push, this);

        // bindModel looks up views in the layout inflated just above, so it must run after the
        // inflate.
        bindModel(model);
    }

    public GlobalPushReadView(Context context, SystemBoxModel pushModel) {
        this(context, pushModel, (byte) 0);
    }

    /**
     * Can be called again to rebind: it resets showing and dismissed and rebuilds the buttons, but
     * showTypeCode keeps the value set in the constructor.
     */
    public final void bindModel(SystemBoxModel boxModel) {
        this.model = boxModel;

        this.showing = false;
        this.dismissed = false;
        this.titleView = ((TextView) findViewById(R.id.global_push_read_title));
        this.msgView = ((TextView) findViewById(R.id.global_push_read_msg));
        this.btnLayout = ((LinearLayout) findViewById(R.id.global_push_read_btnLayout));
        this.closeView = ((ImageView) findViewById(R.id.global_push_read_close));

        this.closeView.setOnClickListener(this);

        Resources resources = this.context.getResources();
        // Title and content are hidden when empty so the layout collapses around them.
        if (!TextUtils.isEmpty(boxModel.Title)) {
            this.titleView.setHtmlText(boxModel.Title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(boxModel.Content)) {
            this.msgView.setHtmlText(boxModel.Content);
            this.msgView.setVisibility(View.VISIBLE);
            this.msgView.setTextColor(this.context.getResources().getColor(R.color.white));
        } else {
            this.msgView.setVisibility(View.GONE);
        }

        this.btnLayout.removeAllViews();
        // The main button appears if either BtnHref or BtnText is set. Its tag is the BtnHref
        // String, which onClick handles differently from a list button's model tag.
        if ((!TextUtils.isEmpty(boxModel.BtnHref))
                || (!TextUtils.isEmpty(boxModel.BtnText))) {
            TextView hrefButton = new TextView(this.context);
            hrefButton.setText(boxModel.BtnText);
            hrefButton.setTextColor(resources.getColor(R.color.white));
            hrefButton.setBackgroundDrawable(ColorUtils.roundedRectWithStroke(DisplayUtil.dpToPx(6.0F),  DisplayUtil.dpToPx(1.0F)));
            hrefButton.setTextSize(16.5F);
            hrefButton.setGravity(Gravity.CENTER);
            hrefButton.setOnClickListener(this);
            hrefButton.setTag(boxModel.BtnHref);
            this.btnLayout.addView(
                    hrefButton,
                    new FrameLayout.LayoutParams(DisplayUtil.dpToPx(80.0F),
                            DisplayUtil.dpToPx(30.0F)));
        }

        if ((boxModel.BtnList != null) && (boxModel.BtnList.size() > 0)) {
            for (int i = 0; i < boxModel.BtnList.size(); i++) {
                SystemBoxBtnModel buttonModel = boxModel.BtnList.get(i);
                TextView button = new TextView(this.context);
                button.setText(buttonModel.Text);
                button.setTextColor(resources.getColor(R.color.white));
                button.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selector);

                button.setTextSize(16.5F);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(this);
                // A list button without an Href gets no tag, so clicking it only dismisses the
                // banner.
                if (!TextUtils.isEmpty(buttonModel.Href)) {
                    button.setTag(buttonModel);
                }

                // Spacers go between buttons. A button added to an empty layout gets the rounded
                // stroke background instead of the selector.
                if (this.btnLayout.getChildCount() > 0) {
                    View spacer = new View(this.context);
                    this.btnLayout.addView(spacer,
                            new FrameLayout.LayoutParams(1, DisplayUtil.dpToPx(7.0F)));
                } else {
                    button.setBackgroundDrawable(ColorUtils.roundedRectWithStroke(DisplayUtil.dpToPx(6.0F),  DisplayUtil.dpToPx(1.0F)));
                }
                this.btnLayout.addView(
                        button,
                        new FrameLayout.LayoutParams(DisplayUtil.dpToPx(80.0F),
                                DisplayUtil.dpToPx(30.0F)));
            }
        }

        // The button row is hidden entirely when no button was added.
        if (this.btnLayout.getChildCount() == 0)
            this.btnLayout.setVisibility(View.GONE);
        else
            this.btnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        view.getId();
        String strURL = null;

        SystemBoxBtnModel btnModel = null;

        // Every click, including one on the close icon, removes the message from the manager.
        SystemBoxManager.getInstance().remove(this.model);
        if ((1 == this.showTypeCode) || (5 == this.showTypeCode)) {
            // Counts per message ID how often a banner of show type 1 or 5 was clicked or closed,
            // starting from 0 when nothing is stored.
            int iTemp = ((Integer) CacheStore.get("PushInfo", "pushActivityControl"+ this.model.ID,
                    Integer.valueOf(0), Integer.TYPE)).intValue() + 1;
            CacheStore.put("PushInfo", "pushActivityControl"+ this.model.ID, Integer.valueOf(iTemp),
                    Integer.TYPE);
        }

        // The close icon has no tag, so strURL stays null and the click only dismisses.
        if ((view.getTag() instanceof SystemBoxBtnModel)) {
            btnModel = (SystemBoxBtnModel) view.getTag();
            strURL = btnModel.Href;
        } else if ((view.getTag() instanceof String)) {
            strURL = (String) view.getTag();
        }

        if (!TextUtils.isEmpty(strURL)) {
            // A list button first dispatches its StatNDAction, before its link is opened.
            if (btnModel != null) {
                NdActionDispatcher.create((Activity) this.context).openUrl(
                        btnModel.StatNDAction, false);
            }

            if (!TextUtils.isEmpty(strURL)) {
                // Only the main button with an ndaction:receive href takes this path. The banner
                // hides and ReceiveDialog takes over, returning before dismissed is set.
                if (btnModel == null && this.model.BtnHref != null && this.model.BtnHref.startsWith("ndaction:receive")) {
                    hide();
                    ReceiveDialog dialog = new ReceiveDialog(this.context, this.model);
                    dialog.setOnDismissListener(new PushReadDismissListener(this));
                    dialog.show();
                    return;
                }

                DisplayUtil.openUrl((Activity) this.context, strURL);
            }

            // When the opened link is the main button's, BackGroundHref is handled too: ndaction
            // links are dispatched and anything else is queued as a GET download.
            if ((strURL.equals(this.model.BtnHref))
                    && (!TextUtils.isEmpty(this.model.BackGroundHref))) {
                if (this.model.BackGroundHref.startsWith("ndaction:")) {
                    NdActionDispatcher.create((Activity) this.context).openUrl(
                            this.model.BackGroundHref, false);
                }else{
                	  DownloadManager.getInstance(HttpMethod.get).add(UrlBuilder.build(model.BackGroundHref));
                }
            }
            if ((1 == this.showTypeCode) || (5 == this.showTypeCode)) {
                // Records when the link was opened, for show types 1 and 5.
                CacheStore.put("PushInfo", "pushActivityShowTime"+ this.model.ID, Long.valueOf(System.currentTimeMillis()),
                        Long.TYPE);
            }
        }

        this.dismissed = true;
        hide();
    }

    public final void show() {
        // Setting false and then true applies visibility again even if the banner is already
        // showing.
        setShowing(false);
        setShowing(true);
        // Cancels a completion message still pending from an earlier hide, so it cannot arrive
        // after the banner reappears.
        handler.removeMessages(1);

        // Slides from one own height above down to the rest position in 500 ms, decelerating;
        // fillAfter keeps the end state.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        animation.setInterpolator(decelerateInterpolator);
        startAnimation(animation);
    }

    public final void hide() {
        clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        startAnimation(animation);
        // Posted 20 ms after the 500 ms animation ends, so the handler acts once the banner is out
        // of sight.
        handler.sendEmptyMessageDelayed(showType, 520L);
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public final boolean isShowing() {
        return this.showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While showing, touches are consumed here so they do not fall through to views behind the
        // banner.
        return this.showing ? true : super.onTouchEvent(event);
    }
}
