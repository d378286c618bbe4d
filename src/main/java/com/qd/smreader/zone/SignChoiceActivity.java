package com.qd.smreader.zone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.SignResultDialog;
import com.qd.smreader.util.DisplayUtil;

/**
 * 签到选择页：显示签到标题与规则，用户点选一个礼包完成签到，结果以对话框显示。
 * 数据取自 SignNewListener 放入的 caption、signactionurl、ruletext、isshowsign、specialtitle。
 */
public class SignChoiceActivity extends BaseActivity {

    /** 可选礼包的数目，各礼包视图的id即其编号（1起） */
    private static final int CHOICE_COUNT = 3;

    Context context;
    String actionKey;
    boolean requesting;
    int selectedId;
    NdActionData.SignInfo signInfo;
    private LinearLayout choiceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_choice);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        actionKey = extras.getString("signactionurl");
        setTextOrHide(R.id.sign_caption, extras.getString("caption"));
        setTextOrHide(R.id.sign_special_title, extras.getString("specialtitle"));
        setTextOrHide(R.id.sign_rule, extras.getString("ruletext"));
        findViewById(R.id.sign_close).setOnClickListener(new SignCloseListener(this));

        choiceLayout = (LinearLayout) findViewById(R.id.sign_choice_layout);
        // isshowsign 0 means the user has signed today: the gifts are shown but cannot be picked.
        boolean canSign = extras.getInt("isshowsign", 1) != 0;
        View.OnClickListener choiceListener = new SignChoiceClickListener(this);
        for (int i = 1; i <= CHOICE_COUNT; i++) {
            ImageView choice = new ImageView(this);
            choice.setId(i);
            choice.setImageResource(R.drawable.sign_gift_choice);
            choice.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            choice.setEnabled(canSign);
            choice.setOnClickListener(choiceListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtil.dipToPx(90), 1);
            choiceLayout.addView(choice, params);
        }
    }

    private void setTextOrHide(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * After signing, the picked gift stays marked and none can be picked again.
     */
    static void updateSignViews(SignChoiceActivity activity) {
        ViewGroup layout = activity.choiceLayout;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View choice = layout.getChildAt(i);
            choice.setSelected(choice.getId() == activity.selectedId);
            choice.setEnabled(false);
        }
    }

    static void showSignResultDialog(SignChoiceActivity activity, BaseActivity context, NdActionData.SignInfo signInfo) {
        SignResultDialog dialog = new SignResultDialog(context);
        dialog.setSignInfo(signInfo);
        dialog.setSureListener(new SignReceiveClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * 带描边的文字
     */
    final class StrokeTextView extends TextView {
        private int strokeColor;

        StrokeTextView(Context context) {
            super(context);
        }

        void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The outline is drawn first in the stroke colour, then the text over it.
            Paint strokePaint = new Paint(getPaint());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(DisplayUtil.dipToPx(2));
            strokePaint.setColor(strokeColor);
            float left = getCompoundPaddingLeft()
                    + (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight() - strokePaint.measureText(getText().toString())) / 2;
            canvas.drawText(getText().toString(), left, getBaseline(), strokePaint);
            super.onDraw(canvas);
        }
    }
}
