/*
 * Parses a comment's HTML off the main thread, then shows it in a text view inside the container
 * and caps the user name width. doInBackground builds the Spanned with HtmlImageGetter, which adds
 * image widths to the comment view's arrays at index. onPostExecute then calls limitUserNameWidth
 * with the same index and isChild, so the widths gathered while parsing are in place before it
 * runs.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.TextView;

final class HtmlSpanLoadTask extends AsyncTask<Object, Object, Object>
{
    final StyleCommentFormView view;

    private final FormEntity.StyleForm9 form;
    private final boolean isChild;
    private final int userNameViewId;
    private final int index;
    private final String html;
    private final int textViewId;
    private final View container;

    HtmlSpanLoadTask(final StyleCommentFormView styleCommentFormView,
            final String html,
            final View container,
            final int textViewId,
            final int userNameViewId,
            final int index,
            final boolean isChild,
            final FormEntity.StyleForm9 form)
    {
        super();
        view = styleCommentFormView;
        this.html = html;
        this.container = container;
        this.textViewId = textViewId;
        this.userNameViewId = userNameViewId;
        this.index = index;
        this.isChild = isChild;
        this.form = form;
    }

    @Override
    protected final Object doInBackground(Object... objects)
    {
        // Each image found in the markup is loaded and its width added to the view's width arrays
        // at index.
        return Html.fromHtml(html, new HtmlImageGetter(this, isChild, index), null);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // 异步方法执行完毕后回调, 运行在主线程, 可进行UI操作
        Spanned spanned = (Spanned)result;

        // A null container or a textViewId of 0 skips showing the text, but the user name width is
        // still limited below.
        if (container != null && textViewId != 0)
        {
            TextView textView =
                    (TextView)container.findViewById(textViewId);
            // Empty markup leaves the text view's content and visibility unchanged.
            if (!TextUtils.isEmpty(html) && textView != null)
            {
                textView.setText(spanned);
                textView.setVisibility(View.VISIBLE);
            }
            
            StyleCommentFormView.noOp();
        }

        StyleCommentFormView.limitUserNameWidth(view, container, userNameViewId, index, isChild, form);
    }
}
