/*
 * Keeps HistoryState objects in one SparseArray in two ways: as a last-in-first-out stack under
 * keys from 1000 upward, and as a keyed store reached directly through put and get.
 */
package com.qd.smreader.zone.style.view;

import android.util.SparseArray;

public final class HistoryStack {
    /**
     * Index of the top stack entry; -1 means the stack is empty.
     */
    private int nextKey = -1;
    private SparseArray<StyleLayout.HistoryState> states = new SparseArray<>();

    // Stack entries are stored under keys starting at 1000
    public final void push(StyleLayout.HistoryState historyState) {
        if (this.states != null && historyState != null) {
            SparseArray<StyleLayout.HistoryState> sparseArray = this.states;
            // The first push moves nextKey from -1 to 0 and stores under key 1000; the second push
            // stores under 1001.
            int i = this.nextKey + 1;
            this.nextKey = i;
            sparseArray.put(i + 1000, historyState);
        }
    }

    public final StyleLayout.HistoryState pop() {
        StyleLayout.HistoryState historyState = null;
        // Pop returns null on an empty stack; if no state sits under the top key, the index stays
        // where it is.
        if (this.states != null && !(this.nextKey < 0)) {
            historyState = this.states.get(this.nextKey + 1000);
            if (historyState != null) {
                this.states.delete(this.nextKey + 1000);
                this.nextKey--;
            }
        }
        return historyState;
    }

    public final void put(int i, StyleLayout.HistoryState historyState) {
        if (this.states != null && historyState != null) {
            this.states.put(i, historyState);
        }
    }

    public final StyleLayout.HistoryState get(int i) {
        return this.states != null ? this.states.get(i) : null;
    }

    public final void clear() {
        if (this.states != null) {
            this.states.clear();
        }
    }
}
