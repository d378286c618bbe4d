package com.welreza.lockview;

import java.util.ArrayList;
import java.util.List;

/**
 * Leads the setting of a gesture password: a first pattern of at least 3 dots, then the same
 * pattern again, which is saved.
 */
final class PatternListenerAdapter implements PatternListener {
    static final int MIN_CELLS = 3;
    final CreateGesturePasswordActivity activity;

    PatternListenerAdapter(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.lockView.removeCallbacks(activity.clearPatternTask);
    }

    @Override
    public void onPatternCleared() {
        activity.lockView.removeCallbacks(activity.clearPatternTask);
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (pattern == null) {
            return;
        }
        switch (activity.stage) {
            case NeedToConfirm:
            case ConfirmWrong:
                if (activity.chosenPattern != null && activity.chosenPattern.equals(pattern)) {
                    activity.saveChosenPatternAndFinish();
                } else {
                    activity.setStage(PasswordStage.ConfirmWrong);
                }
                break;
            default:
                if (pattern.size() < MIN_CELLS) {
                    activity.setStage(PasswordStage.ChoiceTooShort);
                } else {
                    activity.chosenPattern = new ArrayList<PatternCell>(pattern);
                    activity.setStage(PasswordStage.NeedToConfirm);
                }
                break;
        }
    }
}
