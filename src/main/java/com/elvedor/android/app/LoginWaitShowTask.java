package com.elvedor.android.app;

import com.elvedor.android.util.ResourceUtil;

/**
 * Runnable that shows the wait cursor with the logging-in message. It resolves the string id by
 * name against the helper's resourceContext and reads the text through the helper's context.
 */
class LoginWaitShowTask implements Runnable {
    final i91PayLoginHelper helper;

    LoginWaitShowTask(i91PayLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        BaseActivity.showWaitCursor(null, helper.context.getString(ResourceUtil.getIdentifier(helper.resourceContext, "string", "i91pay_wait_for_logining")));
    }
}
