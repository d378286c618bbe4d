/*
 * Static helpers that build an ordinary Toast whose text first passes through
 * DisplayUtil.convertText.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.widget.Toast;

import com.qd.smreader.util.DisplayUtil;

/**
 * 对文本处理后再显示的Toast
 * 
 */
public final class TextToast extends Toast {

  public static Toast makeText(Context context, CharSequence text, int duration) {
    // Converts text.toString(), so any text styling is dropped.
    return Toast.makeText(context, DisplayUtil.convertText(text.toString()), duration);
  }

  public static Toast makeText(Context context, int resId, int duration) {
    // Looks up the resource text and reuses the CharSequence overload.
    return makeText(context, context.getResources().getText(resId), duration);
  }

  protected TextToast() {
    super(null);
  }
}
