/*
 * Keeps the comment editor's send button and character counter in step with its text: the button
 * is enabled only for non-blank text, and the text is capped at 500 characters.
 */
package com.qd.smreader.bookread.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreaderlib.util.StringUtil;

final class CommentTextWatcher
    implements TextWatcher
{

    final CommentActivity activity;

    CommentTextWatcher(CommentActivity commentActivity)
    {
        super();
        activity = commentActivity;
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String s = activity.contentEdit.getText().toString();
        boolean enable = !StringUtil.isBlank(s);
        activity.rightView.setEnabled(enable);
        // Text over 500 characters is cut back to its first 500; for example, a 503-character
        // entry keeps only its first 500. Setting the text notifies the watchers again with the
        // shortened value.
        if(s.length() > 500)
        {
            s = s.substring(0, 500);
            activity.contentEdit.setText(s);
        }
        int l = 0;
        if(s != null)
            l = s.length();
        // The counter gets the length after any trimming, so it never shows more than 500.
        activity.updateTextCount(l);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void afterTextChanged(Editable editable)
    {
    }
}
