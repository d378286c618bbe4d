package com.welreza.lockview;

import com.qd.smreader.R;

/**
 * The steps of setting a gesture password: draw, then draw again to confirm.
 */
enum PasswordStage {
    Introduction(R.string.lockpattern_recording_intro_header, true),
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, true),
    NeedToConfirm(R.string.lockpattern_need_to_confirm, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, true),
    WrongIntroduction(R.string.lockpattern_recording_intro_header, true);

    final int headerMessage;
    final boolean patternEnabled;

    PasswordStage(int headerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.patternEnabled = patternEnabled;
    }
}
