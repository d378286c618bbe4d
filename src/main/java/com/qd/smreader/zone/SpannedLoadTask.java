/*
 * Background task that builds the detail page's HTML text with images off the main thread. It
 * renders the text and its secondary form, then sets both on the text view, shows the view and,
 * when asked, reapplies the text skin.
 */
package com.qd.smreader.zone;

import android.os.AsyncTask;
import android.text.Spanned;
import android.view.View;

import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;

/**
 * 文字图片加载任务
 */
final class SpannedLoadTask extends AsyncTask<Void, Void, Spanned[]>
{
    final PyhDetailActivity activity;// 所在Activity
    private final TextView view;// 文本控件
    private final String text;// 文字内容
    private final boolean trackView;// 是否更新皮肤

    SpannedLoadTask(PyhDetailActivity activity, String text, TextView view, boolean trackView)
    {
        this.activity = activity;
        this.text = text;
        this.view = view;
        this.trackView = trackView;
    }

    @Override
    protected final Spanned[] doInBackground(Void... arg0)
    {
        // Both renderings use the same width, contentWidth minus 5, so a content width of 480 lays
        // out images for 475.
        Spanned fg = TextViewHelper.fromHtmlWithImages(text, activity.contentWidth - 5);

        Spanned bg = TextViewHelper.fromHtmlWithImages(DisplayUtil.toSecondaryText(text), activity.contentWidth - 5);

        return new Spanned[] {fg, bg};
    }

    @Override
    protected final void onPostExecute(Spanned[] results)
    {
        // Index 0 is the primary rendering and index 1 the one from toSecondaryText, matching the
        // array order in doInBackground.
        view.setSpannedText(results[0], results[1]); // 设置已经使用文本加载任务处理过数据的文本
        view.setVisibility(View.VISIBLE);
        if (trackView)
        {
            // 重新加载文字控件的皮肤
            SkinManager.getInstance().applyTextSkin(view, false);
        }
    }
}
