package com.welreza.lockview;

import java.util.List;

/**
 * Told what the user does on the pattern view.
 */
public interface PatternListener {
    void onPatternStart();

    void onPatternCleared();

    void onPatternCellAdded(List<PatternCell> pattern);

    /** The finger was lifted; the pattern holds the cells in the order they were joined. */
    void onPatternDetected(List<PatternCell> pattern);
}
