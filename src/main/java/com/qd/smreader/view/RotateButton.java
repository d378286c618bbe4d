package com.qd.smreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Button whose icon turns half a turn on each click (open and closed).
 */
public class RotateButton extends ImageView {
    private static final long ROTATE_DURATION = 200L;
    private OnRotateClickListener rotateClickListener;
    private boolean turned;

    public RotateButton(Context context) {
        this(context, null);
    }

    public RotateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turned = !turned;
                animate().rotation(turned ? 180f : 0f).setDuration(ROTATE_DURATION).start();
                if (rotateClickListener != null) {
                    rotateClickListener.onRotateClick();
                }
            }
        });
    }

    public void setOnClickListener(OnRotateClickListener listener) {
        this.rotateClickListener = listener;
    }
}
