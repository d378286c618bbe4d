/*
 * Keeps the send button enabled only while the content field holds text, rechecking after every
 * change.
 */
package com.qd.smreader.bookread.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.qd.smreader.R;
import com.qd.smreaderlib.util.StringUtil;

/**
 * 文本操作
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: 监听文本框的内容变化，判断是否可用发送按钮</dd><br><br>
 *
 * </dl>
 */
final class ReplyTextWatcher implements TextWatcher
{
	final ReplyCommentActivity activity;

	ReplyTextWatcher (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The field is looked up by id rather than read from s. canSend is true when the field is
		// empty, so the button gets !canSend and is disabled for empty text.
		EditText ed = (EditText) activity.findViewById(R.id.editText_content);
		boolean canSend = StringUtil.isEmpty(ed.getText().toString());
		activity.findViewById(R.id.tv_send).setEnabled(!canSend);
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}
}
