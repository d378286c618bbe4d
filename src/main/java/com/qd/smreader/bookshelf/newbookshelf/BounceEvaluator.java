/*
 * Bounces a Float animation in which endValue is an offset added to startValue: the value reaches
 * start+end at a quarter of the run and falls to start+0.8·end by the half, where it holds.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.TypeEvaluator;

final class BounceEvaluator implements TypeEvaluator {
    final BookshelfItemView itemView;

    BounceEvaluator(BookshelfItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Float start = (Float) startValue;
        Float end = (Float) endValue;
        Float result;
        // For example, with start 0 and end 10, fraction 0 gives 0, 0.25 gives 10, 0.5 gives 8,
        // and every later fraction stays at 8.
        if ((fraction >= 0.25D) && (fraction < 0.5D))
            result = Float.valueOf((float) (start.floatValue() + (0.25D - fraction) * 0.8D * end.floatValue() + end.floatValue()));
        else
            result = fraction < 0.25D ? Float.valueOf((float) (start.floatValue() + (fraction - 0.25D) * 4.0D * end.floatValue() + end.floatValue())) : Float.valueOf((float) (start.floatValue() + end.floatValue() * 0.8D));
        return result;
    }

}
