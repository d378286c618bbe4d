/*
 * Pops the most recently pushed activity from the owner stack's activity collection as a stack
 * task, and keeps that stack's depth count in step.
 */
package com.qd.smreader.common;

import com.qd.smreader.BaseActivity;

final class ActivityStackPopTask extends StackTask {
    final ActivityStack ownerStack;

    ActivityStackPopTask(ActivityStack stack, ActivityStack ownerStack) {
        super(stack, (byte) 0);
        this.ownerStack = ownerStack;
    }

    @Override
    public final Object execute() {
        BaseActivity object = null;
        if (!(this.ownerStack.activities == null || this.ownerStack.activities.isEmpty())) {
            object = this.ownerStack.activities.pop();
        }
        if (object != null) {
            this.ownerStack.depth--;
        }
        return object;
    }
}
