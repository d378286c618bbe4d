package com.qd.smreader.zone;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.data.ReadRecordDb;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.style.FormGroup;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.StyleLayout;

/**
 * 频道详情页：页头显示频道内容（标题、副标题、正文与操作按钮），其下为该页的样式表单（评论等）。
 * 地址取自 "code_visit_url"；打开后该详情记为已读。
 */
public class PyhDetailActivity extends BaseStyleActivity implements View.OnClickListener {

    String url;
    String title;
    boolean fromUserGrade;
    int contentWidth;
    View styleView;
    View backRightView;
    View actionButton;
    StyleLayout styleLayout;
    private TextView titleView;
    private StyleFormManager styleBuilder;
    private NdDataHandler dataPullover;
    private DownloadAnimHelper actionHelper;
    private final Handler refreshHandler = new PyhDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pyh_detail);
        url = getIntent().getStringExtra("code_visit_url");
        fromUserGrade = getIntent().getBooleanExtra("param_key_from_usergrade", false);
        actionHelper = new DownloadAnimHelper(this);
        contentWidth = getResources().getDisplayMetrics().widthPixels - 2 * DisplayUtil.dipToPx(12);

        titleView = (TextView) findViewById(R.id.style_title);
        backRightView = findViewById(R.id.back);
        backRightView.setOnClickListener(this);
        actionButton = findViewById(R.id.pyh_action);
        actionButton.setEnabled(false);
        styleView = findViewById(R.id.pyh_content_layout);

        styleBuilder = new StyleFormManager();
        dataPullover = new NdDataHandler();
        styleLayout = (StyleLayout) findViewById(R.id.style_content);
        styleLayout.setStyleViewBuilder(styleBuilder);
        styleLayout.setDataPullover(dataPullover);
        styleLayout.setLoadListener(new PyhDetailStyleCallback(this));
        styleLayout.setOnStyleClickListener(new PyhDetailStyleClickListener(this));

        if (getIntent().getBooleanExtra("start_with_animation", false)) {
            // The page is filled after the opening animation.
            refreshHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            refreshDetail();
        }
    }

    /**
     * 加载详情页
     */
    final void refreshDetail() {
        if (styleLayout != null) {
            styleLayout.loadUrl(url);
        }
    }

    final void showContent() {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (styleView != null) {
            styleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the page's first channel content item; without one the header is
     * hidden.
     */
    static void showFormData(PyhDetailActivity activity, NdStyleFormData data) {
        View header = activity.findViewById(R.id.pyh_header);
        FormEntity.StyleForm17 content = findContent(data);
        if (content == null) {
            header.setVisibility(View.GONE);
            return;
        }
        header.setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.pyh_title)).setText(content.title);
        TextView subTitle = (TextView) activity.findViewById(R.id.pyh_subtitle);
        subTitle.setText(content.subTitle);
        subTitle.setVisibility(TextUtils.isEmpty(content.subTitle) ? View.GONE : View.VISIBLE);
        com.qd.smreader.common.view.TextView contentView =
                (com.qd.smreader.common.view.TextView) activity.findViewById(R.id.pyh_text);
        if (!TextUtils.isEmpty(content.content)) {
            new SpannedLoadTask(activity, content.content, contentView, true).execute();
        } else {
            contentView.setVisibility(View.GONE);
        }
        TextView action = (TextView) activity.actionButton;
        if (!TextUtils.isEmpty(content.menuTitle) && !TextUtils.isEmpty(content.href)) {
            action.setText(content.menuTitle);
            action.setOnClickListener(new StyleActionClickListener(activity, content.href));
            action.setVisibility(View.VISIBLE);
        } else {
            action.setVisibility(View.GONE);
        }
    }

    /**
     * 记录该详情已读
     */
    static void applyFormData(PyhDetailActivity activity, NdStyleFormData data) {
        if (data != null && !TextUtils.isEmpty(activity.url)) {
            ReadRecordDb db = new ReadRecordDb(activity);
            if (db.open()) {
                db.markRead(activity.url);
                db.close();
            }
        }
    }

    private static FormEntity.StyleForm17 findContent(NdStyleFormData data) {
        FormGroup group = StyleHelper.findGroupByStyle(data, NdDataConst.FormStyle.PYH_CONTENT);
        FormEntity form = group != null ? group.getFirstForm() : null;
        if (form != null && form.dataItemList != null) {
            for (FormEntity.StyleForm item : form.dataItemList) {
                if (item instanceof FormEntity.StyleForm17) {
                    return (FormEntity.StyleForm17) item;
                }
            }
        }
        return null;
    }

    /** A purchase made from this page changes what it shows, so the page is loaded again. */
    public void refreshAfterPurchase() {
        refreshDetail();
    }

    /** Tells the reader the gift has been sent; the request itself is made by the action. */
    public void showSendGiftDialog() {
        new CustomDialogBuilder(this).setMessage(R.string.send_gift_hint)
                .setPositiveButton(R.string.common_btn_confirm, null).show();
    }

    public ActionMessageHandler getNdActionHandler() {
        return actionHelper.getActionHandler();
    }

    @Override
    public void onStateChanged(boolean isPausedInGroup, boolean isDestroyedInGroup, boolean isPausedOnHistoryGroup) {
        super.onStateChanged(isPausedInGroup, isDestroyedInGroup, isPausedOnHistoryGroup);
        if (styleLayout != null) {
            styleLayout.reload(isDestroyedInGroup, isPausedOnHistoryGroup);
        }
    }

    @Override
    protected void onResume() {
        actionHelper.hideDownloadAnim();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        refreshHandler.removeMessages(0);
        if (styleLayout != null) {
            styleLayout.destroyStyleViews();
        }
        if (styleBuilder != null) {
            styleBuilder.recycleAllFormViews();
        }
        if (dataPullover != null) {
            dataPullover.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
