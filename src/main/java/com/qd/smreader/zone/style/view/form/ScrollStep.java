/*
 * Computes one step of the auto-scroll from the handler's scrollIndex and the owner's animateType,
 * storing startOffset and endOffset. Building it also advances the index, so each construction
 * moves the cycle on by one. In every direction, an index of 0 or itemCount restarts the cycle and
 * sets the index to 1.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.NdDataConst;

final class ScrollStep {
    public int startOffset;
    public int endOffset;
    final ScrollHandler owner;

    public ScrollStep(ScrollHandler owner) {
        this.owner = owner;
        if (owner.owner.animateType == NdDataConst.AnimateType.TO_LEFT) {
            // TO_LEFT with widths 100, 120 and 80: index 0 gives 0 and -100, index 1 gives -100
            // and -120, index 2 gives -220 and -80, and index 3 wraps back to the first case.
            if (owner.scrollIndex == 0 || owner.scrollIndex == owner.owner.itemCount) {
                startOffset = 0;
                endOffset = -owner.getItemWidth(0);
                owner.scrollIndex = 1;
            } else {
                startOffset = -owner.sumItemWidths(owner.scrollIndex);
                endOffset = -owner.getItemWidth(owner.scrollIndex);
                owner.scrollIndex = owner.scrollIndex + 1;
            }
        } else if (owner.owner.animateType == NdDataConst.AnimateType.TO_TOP) {
            // Vertical steps use one height for every item, so all offsets are multiples of it.
            int top = owner.getItemWidth(owner.scrollIndex);
            if (owner.scrollIndex == 0 || owner.scrollIndex == owner.owner.itemCount) {
                startOffset = 0;
                endOffset = -top;
                owner.scrollIndex = 1;
            } else {
                // TO_TOP with height 40 at index 2 gives start -80 and end -120, and the index
                // moves to 3.
                startOffset = -top * owner.scrollIndex;
                endOffset = -top * (owner.scrollIndex + 1);
                owner.scrollIndex = owner.scrollIndex + 1;
            }
        } else if (owner.owner.animateType == NdDataConst.AnimateType.TO_RIGHT) {
            // TO_RIGHT walks the items from the last toward the first, measuring offsets from the
            // far end.
            if (owner.scrollIndex == 0 || owner.scrollIndex == owner.owner.itemCount) {
                startOffset = -owner.sumItemWidths(owner.owner.itemCount);
                endOffset = owner.getItemWidth(owner.owner.itemCount - 1);
                owner.scrollIndex = 1;
            } else {
                startOffset = -owner.sumItemWidths(owner.owner.itemCount - owner.scrollIndex);
                endOffset = owner.getItemWidth(owner.owner.itemCount - owner.scrollIndex - 1);
                owner.scrollIndex = owner.scrollIndex + 1;
            }
        } else if (owner.owner.animateType == NdDataConst.AnimateType.TO_BOTTOM) {
            int top = owner.getItemWidth(owner.scrollIndex);
            if (owner.scrollIndex == 0 || owner.scrollIndex == owner.owner.itemCount) {
                startOffset = -top * owner.owner.itemCount;
                endOffset = -top * (owner.owner.itemCount - 1);
                owner.scrollIndex = 1;
            } else {
                // TO_BOTTOM also counts from the end: with height 40, itemCount 5 and index 2, the
                // offsets are -120 and -80.
                startOffset = -top * (owner.owner.itemCount - owner.scrollIndex);
                endOffset = -top * (owner.owner.itemCount - (owner.scrollIndex + 1));
                owner.scrollIndex = owner.scrollIndex + 1;
            }
        }
    }
}
