/*
 * A text view that, on its first draw, rewraps its own text to the view's width and cuts it to a
 * line limit. When text is dropped, the last kept line ends with "...". Lines are measured with
 * the view's own Paint and broken at each newline and wherever the next character would overflow
 * the width. They are then rejoined with newlines into one string set back on the view. The line
 * limit is the value last passed to setMaxLines or, while that is 1, the view's height divided by
 * its line height.
 */
package com.qd.smreader.bookread.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;

import java.util.ArrayList;

public class AutoTextView extends ColorTextView {
    /**
     * Set before setText, so the redraw that the new text causes skips this work. Nothing here
     * resets it, so later text is drawn as given.
     */
    private boolean isTextAdjusted = false;
    /**
     * 1 doubles as unset: after setMaxLines(1) the height-based count is used instead.
     */
    private int maxLine = 1;
    private String maxLineText = "...";

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLine = maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the text is broken into lines and ellipsized once, on the first draw
        if(!this.isTextAdjusted) {
            this.isTextAdjusted = true;
            String text = super.getText().toString();
            Paint paint = super.getPaint();
            float width = ((float)super.getWidth());
            int length = text.length();
            // For example, a 200-pixel-high view with 40-pixel lines allows 5 lines.
            int lineCount = super.getHeight() / super.getLineHeight();
            if(this.maxLine != 1) {
                lineCount = this.maxLine;
            }

            super.setMaxLines(lineCount);
            ArrayList lines = new ArrayList();
            int start = 0;
            int end = 1;
            // end is the exclusive end of the candidate line starting at start, grown one
            // character at a time. Text "abcdef" in a width that fits three characters gives "abc"
            // when "abcd" overflows, then "def" when end reaches the length.
            while(start < length) {
                if(text.substring(end - 1, end).equals("\n")) {
                    lines.add(text.substring(start, end - 1));
                    start = end;
                }
                else if(paint.measureText(text, start, end) > width) {
                    lines.add(text.substring(start, end - 1));
                    start = end - 1;
                    // end is not advanced, so the character that overflowed is measured again as
                    // the first of the next line.
                    continue;
                }
                else {
                    if(end == length) {
                        lines.add(text.substring(start, end));
                        break;
                    }
                }

                ++end;
            }

            StringBuffer buffer = new StringBuffer();
            if(lines.size() <= lineCount) {
                int index = 0;
                while(index < lines.size()) {
                    // end is reused as a flag here: 0 for the first line and 1 after it, so a
                    // newline goes only between lines.
                    if(index == 0) {
                        end = 0;
                    }
                    else {
                        end = 1;
                    }

                    buffer.append((end != 0 ? "\n" : ""));
                    buffer.append(lines.get(index));
                    ++index;
                }
            }
            else {
                int index = 0;
                while(index < lineCount) {
                    if(index == lineCount - 1) {
                        // The whole line plus "..." fits, so it is simply appended.
                        if(paint.measureText(((String)lines.get(index)) + this.maxLineText) <= width) {
                            lines.set(index, (((String)lines.get(index)) + this.maxLineText));
                        }
                        else {
                            text = "";
                            end = 1;
                            while(true) {
                                if((((String)lines.get(index)).length()) <= 0) {
                                    break;
                                }

                                // Grows the prefix until prefix plus "..." is too wide, then keeps
                                // one character less. The result is the longest prefix that still
                                // fits with the ellipsis.
                                if(paint.measureText(((String)lines.get(index)).substring(0, end) + this.maxLineText) > width) {
                                    text = ((String)lines.get(index)).substring(0, end - 1) + this.maxLineText;
                                    break;
                                }

                                ++end;
                            }

                            lines.set(index, text);
                        }
                    }

                    if(index == 0) {
                        end = 0;
                    }
                    else {
                        end = 1;
                    }

                    buffer.append((end != 0 ? "\n" : ""));
                    buffer.append(lines.get(index));
                    ++index;
                }
            }

            super.setText(buffer.toString());
        }

        super.onDraw(canvas);
    }

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
