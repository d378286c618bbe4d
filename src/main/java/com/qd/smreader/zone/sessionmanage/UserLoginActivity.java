package com.qd.smreader.zone.sessionmanage;

import com.qd.smreader.zone.account.ChangeAccountActivity;

/**
 * The login screen as the account tab opens it: the same screen as ChangeAccountActivity.
 */
public class UserLoginActivity extends ChangeAccountActivity {
}
