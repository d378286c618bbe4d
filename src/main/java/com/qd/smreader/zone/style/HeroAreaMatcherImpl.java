/*
 * Hero-area reuse test for StyleFormManager: a non-null page matches when its style is the
 * requested enum constant and, for DETAIL_HERO, it also reports the requested hero-area type.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.view.FormView;

final class HeroAreaMatcherImpl implements HeroAreaMatcher {
    final StyleFormManager owner;

    HeroAreaMatcherImpl(StyleFormManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(FormView page, Enum<?> formStyle, NdDataConst.HeroAreaType mockType) {
        // Starts as a mismatch, so a null page or a different style returns false.
        boolean invalidType = true;
        if (page != null) {
            final Enum<?> style = page.getFormStyle();
            if (style == formStyle) {
                // Any other shared style passes without the hero-area check.
                invalidType = style == NdDataConst.FormStyle.DETAIL_HERO && !page.isHeroAreaType(mockType);
            }
        }
        return !invalidType;
    }
}
