/*
 * Drives the auto-scroll of a linear scrolling form. Each message with what 100 builds a
 * ScrollStep, which advances scrollIndex and computes the offsets; the handler then jumps the
 * content to the start and starts the owner's Scroller. ScrollStep measures items through
 * getItemWidth and sumItemWidths.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qd.netprotocol.NdDataConst;

final class ScrollHandler extends Handler {
    /**
     * Position in the scroll cycle, read and advanced by ScrollStep; both 0 and itemCount restart
     * the cycle at the first item.
     */
    int scrollIndex;
    final StyleLinearScrollingFormView owner;

    ScrollHandler(StyleLinearScrollingFormView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // The step is built before the switch, so every message, whatever its what, advances
        // scrollIndex.
        ScrollStep step = new ScrollStep(this);
        switch (msg.what) {
            case 100:
                if (owner.scroller != null && owner.contentLayout != null) {
                    if (owner.animateType == NdDataConst.AnimateType.TO_LEFT
                            || owner.animateType == NdDataConst.AnimateType.TO_RIGHT) {
                        owner.contentLayout.scrollTo(-step.startOffset, 0);
                        // Horizontal steps pass endOffset straight in as the scroll delta; the
                        // duration is oneScreenInterval seconds converted to milliseconds.
                        owner.scroller.startScroll(step.startOffset, 0, step.endOffset, 0,
                                owner.oneScreenInterval * 1000);
                    } else {
                        owner.contentLayout.scrollTo(0, -step.startOffset);
                        // Vertical steps store an absolute end, so the delta is end minus start;
                        // start -40 and end -80 give a delta of -40.
                        owner.scroller.startScroll(0, step.startOffset, 0, step.endOffset - step.startOffset,
                                owner.oneScreenInterval * 1000);
                    }
                    owner.postInvalidate();
                }
                break;
        }
    }

    /**
     * Horizontal modes use the cached width, then the child's measured width, and 0 when neither
     * exists; vertical modes use itemHeight for any index.
     */
    public final int getItemWidth(int index) {
        int width = 0;
        if (owner.animateType == NdDataConst.AnimateType.TO_LEFT
                || owner.animateType == NdDataConst.AnimateType.TO_RIGHT) {
            if (owner.itemWidths != null && index >= 0 && index < owner.itemWidths.length) {
                width = owner.itemWidths[index];
            } else if (owner.contentLayout != null && index >= 0 && owner.contentLayout.getChildCount() > index) {
                View childView = owner.contentLayout.getChildAt(index);
                if (childView != null) {
                    width = childView.getWidth();
                }
            }
        } else {
            width = owner.itemHeight;
        }
        return width;
    }

    int sumItemWidths(int sumIndex) {
        int result = 0;
        // Returns 0 unless itemWidths holds more than sumIndex entries; for example, widths 100,
        // 120 and 80 with sumIndex 2 give 220.
        if (owner.itemWidths != null && owner.itemWidths.length > sumIndex) {
            for (int index = 0; index < sumIndex; index++) {
                result += owner.itemWidths[index];
            }
        }
        return result;
    }
}
