/*
 * Limits an EditText's length in characters. It records the text before and during each change.
 * After the change, if the new text is longer than maxWords, it shows a toast, removes the
 * characters just entered before the cursor, sets the trimmed text, and moves the cursor to the
 * end. Null or empty text counts as 0.
 */
package com.qd.smreader.common.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

/**
 * 文本监听
 * 
 */
public class WordLimitWatcher implements TextWatcher {
    private EditText editText;
    private String beforeText;
    private String afterText;
    private int maxWords;

    public WordLimitWatcher(EditText editText, int maxWords) {
        this.editText = editText;
        this.maxWords = maxWords;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so the size of the edit can be measured against the new text.
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        afterText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (editText == null)
            return;

        if (wordCount(afterText) > maxWords) {
            ToastUtil.show(R.string.note_word_exceed, new Object[]{maxWords});
            // 删除多余输入的字
            int deletePosition = editText.getSelectionStart() - (wordCount(afterText) - wordCount(beforeText));
            int endPosition = editText.getSelectionEnd();
            s.delete(deletePosition, endPosition);

            // Setting the text triggers this watcher again with the trimmed text.
            editText.setText(s);
            if (editText != null) {
                Editable editable = editText.getText();
                if (editable != null && !TextUtils.isEmpty(editable) && editable instanceof Spannable) {
                    Spannable spannable = (Spannable) editable;
                    int currentPosition = spannable.length();

                    // 设置EditText的光标位置到内容末尾
                    Selection.setSelection(spannable, currentPosition);
                }
            }
        }
    }

    /**
     * 计算输入框字符个数
     */
    private static int wordCount(String str) {
        return TextUtils.isEmpty(str) ? 0 : str.length();
    }
}
