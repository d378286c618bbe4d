package com.qd.smreader.common;

import com.qd.smreader.BaseActivity;

final class ActivityStackPopTask extends StackTask {
    final ActivityStack stack2;

    ActivityStackPopTask(ActivityStack stack, ActivityStack stack2) {
        super(stack, (byte) 0);
        this.stack2 = stack2;
    }

    @Override
    public final Object execute() {
        BaseActivity object = null;
        if (!(this.stack2.activities == null || this.stack2.activities.isEmpty())) {
            object = this.stack2.activities.pop();
        }
        if (object != null) {
            ActivityStack activityStack = this.stack2;
            activityStack.depth--;
        }
        return object;
    }
}
