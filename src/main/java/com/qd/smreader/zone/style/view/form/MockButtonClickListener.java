/*
 * Relays a tap from an accurate-search view to a row of the same style list. It finds this view's
 * position among the list's visible rows, picks a row by that position and clicks the button with
 * id 3 in that row's visible StyleWidgetMockFormView forms.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleListView;
import com.qd.smreader.zone.style.view.StyleView;

final class MockButtonClickListener implements View.OnClickListener {
    final StyleAccurateSearchView searchView;

    MockButtonClickListener(StyleAccurateSearchView styleAccurateSearchView) {
        this.searchView = styleAccurateSearchView;
    }

    // Forwards the click to the visible mock form button of the neighbouring list row.
    @Override
    public final void onClick(View view) {
        StyleView styleView = this.searchView.getStyleView();
        StyleListView styleListView = styleView.getStyleListView();
        int firstVisiblePosition = styleListView.getFirstVisiblePosition();
        int positionForView = styleListView.getPositionForView(styleView);
        // Example: first visible 3 and own position 5 give child 3, the next row; when this row is
        // itself first visible (5 and 5), the index stays 0, which is this row.
        if (firstVisiblePosition < positionForView) {
            positionForView++;
        }
        // getChildAt counts only on-screen rows, hence the subtraction; a null or non-StyleView
        // child ends the click.
        View childAt = styleListView.getChildAt(positionForView - firstVisiblePosition);
        if (childAt != null && (childAt instanceof StyleView)) {
            StyleView rowView = (StyleView) childAt;
            int childCount = rowView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FormView formView = rowView.getFormView(i);
                // Hidden forms and hidden buttons are skipped. Every matching
                // form in the row gets a click.
                if ((formView instanceof StyleWidgetMockFormView) && formView.getVisibility() == View.VISIBLE) {
                    View button = formView.findViewById(3);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        button.performClick();
                    }
                }
            }
        }
    }
}
