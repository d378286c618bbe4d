/*
 * Shared layout values for the reading panel: the scroll-mode test, the base text paint, and the
 * padding sets used by the header, footer and chapter-name drawers. Sizes come from dimension
 * resources rounded half up. Each padding method returns a new Margins that callers may change.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Paint;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenInsets;
import com.qd.smreader.common.view.Margins;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

public final class PanelLayoutHelper {
    public static boolean isScrollMode() {
        // Page mode 1 is the only mode in which the chapter name and the detail text are drawn.
        return SettingManager.getInstance().getPageMode() == 1;
    }

    /** The sizes below come from the app's resources, so they can be read once the app is up. */
    public static boolean isReady() {
        return ApplicationInit.appContext != null;
    }

    public static Paint createPaint() {
        Paint mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(SettingManager.getInstance().getTextColor());
        // Needs ApplicationInit.appContext to be set; isReady reports whether it is.
        mTextPaint.setTextSize(ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_textsize));
        return mTextPaint;
    }

    public static Margins getDefaultPadding() {
        int paddingLeftAndRight = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_padding_lr) + 0.5f);
        int paddingTopAndBottom = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_read_detail_padding_tb) + 0.5f);
        Margins paddings = new Margins(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
        return paddings;
    }

    public static Margins getPaddingWithMargin() {
        Margins paddings = getDefaultPadding();
        // Starts from a fresh default padding, pulls the left edge in by the screen's left inset
        // and widens the right by 4dp.
        paddings.left -= ScreenInsets.getInsets().left;
        paddings.right += DisplayUtil.dipToPx(4.0f);
        return paddings;
    }

    public static Margins getChapterNamePadding() {
        int paddingLeftAndRight = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_padding_lr) + 0.5f);
        int paddingTop = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_chapter_name_padding_tb) + 0.5f);
        // The bottom padding is 0, so drawTextLine centres the chapter name in the band below the
        // top padding only.
        Margins paddings = new Margins(paddingLeftAndRight, paddingTop, paddingLeftAndRight, 0);
        return paddings;
    }
}
