/*
 * Mock-type reuse test for StyleFormManager: a non-null page matches when its style is the
 * requested enum constant and, for OPT_WIDGET_BUTTON, it also reports the requested mock type.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.view.FormView;

final class MockTypeMatcherImpl implements MockTypeMatcher {
    final StyleFormManager owner;

    MockTypeMatcherImpl(StyleFormManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(FormView page, Enum<?> formStyle, NdDataConst.MockType mockType) {
        boolean invalidType = true;
        if (page != null) {
            final Enum<?> style = page.getFormStyle();
            if (style == formStyle) {
                // Any other shared style, DETAIL_HERO included, passes without the mock-type
                // check.
                invalidType = style == NdDataConst.FormStyle.OPT_WIDGET_BUTTON && !page.isMockType(mockType);
            }
        }
        return !invalidType;
    }
}
