package com.qd.smreader.common.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;

/**
 * Text that is cut to its maximum lines with an ellipsis once laid out; the listener is told when
 * the text had to be cut, so the caller can show an expand button. A spanned text set on it is
 * shown instead of the original.
 */
public class SmartTextView extends ColorTextView {
	private static final String ELLIPSIS = "\u2026";
	private CharSequence originalText = "";
	private CharSequence spannedStr;
	private SmartTextListener listener;
	private int maxLineCount;
	private boolean needFit;

	public SmartTextView(Context context) {
		super(context);
	}

	public SmartTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOriginalText(CharSequence text) {
		originalText = text == null ? "" : text;
		spannedStr = null;
		showText();
	}

	public void setSpannedStr(CharSequence spanned) {
		spannedStr = spanned;
		showText();
	}

	public void setOnEllipseListener(SmartTextListener listener) {
		this.listener = listener;
	}

	@Override
	public void setMaxLines(int maxLines) {
		maxLineCount = maxLines;
		super.setMaxLines(maxLines);
		if (originalText != null) {
			needFit = true;
			requestLayout();
		}
	}

	private void showText() {
		setText(spannedStr != null ? spannedStr : originalText);
		needFit = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (needFit) {
			needFit = false;
			fit();
		}
	}

	private void fit() {
		CharSequence text = spannedStr != null ? spannedStr : originalText;
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0 || text == null || text.length() == 0 || maxLineCount <= 0 || maxLineCount == Integer.MAX_VALUE) {
			return;
		}
		Layout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		if (layout.getLineCount() <= maxLineCount) {
			return;
		}
		int end = layout.getLineEnd(maxLineCount - 1);
		SpannableStringBuilder cut = new SpannableStringBuilder(text, 0, end);
		// Room for the ellipsis: characters are dropped until it fits on the last line.
		while (cut.length() > 0) {
			cut.append(ELLIPSIS);
			Layout test = new StaticLayout(cut, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
					getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
			if (test.getLineCount() <= maxLineCount) {
				break;
			}
			cut.delete(cut.length() - ELLIPSIS.length() - 1, cut.length());
		}
		super.setText(cut, BufferType.SPANNABLE);
		if (listener != null) {
			listener.onSmartTextUpdated(this);
		}
	}
}
