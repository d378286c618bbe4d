/*
 * Copies the tab index, the tab-index query flag and the sub-tab index from a saved Bundle into
 * the layout, each keyed by the item position read from that same Bundle.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;

final class HistoryStateLoader implements StyleStateSaver {
    final StyleLayout styleLayout;

    HistoryStateLoader(StyleLayout styleLayout) {
        this.styleLayout = styleLayout;
    }

    @Override // com.qd.smreader.zone.style.view.StyleStateSaver
    public final void saveState(Bundle bundle) {
        if (bundle != null) {
            // Missing entries default to position 0, index 0 and false.
            this.styleLayout.putInt(StyleLayout.tabIndexKey(bundle.getInt("item_position", 0)), bundle.getInt("item_tabindex", 0));
            this.styleLayout.putBoolean(StyleLayout.tabIndexQueryKey(bundle.getInt("item_position", 0)), bundle.getBoolean("item_tabindex_query", false));
            this.styleLayout.putInt(StyleLayout.subTabIndexKey(bundle.getInt("item_position", 0)), bundle.getInt("item_sub_tab_index", 0));
        }
    }
}
