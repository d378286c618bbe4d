/*
 * Pushes an activity onto the owner ActivityStack after removing any earlier entry for it. The
 * bounding done by trimAndExecute applies to stack, while this task changes ownerStack.
 */
package com.qd.smreader.common;

import com.qd.smreader.BaseActivity;

final class PushActivityTask extends StackTask<BaseActivity>
{
    PushActivityTask(ActivityStack stack, ActivityStack ownerStack, BaseActivity activity)
    {
    	super(stack, (byte)0);
        this.ownerStack = ownerStack;
        this.activity = activity;
    }

    @Override
    public final BaseActivity execute()
    {
        com.qd.smreader.common.ActivityStack.removeExisting(ownerStack, activity);
        // Depth rises even when the list is null. The result is what push returns, or null when
        // there is no list.
        ownerStack.depth++;
        BaseActivity pushed = null;
        if (ownerStack.activities != null)
        {
            pushed = ownerStack.activities.push(activity);
        }
        return pushed;
    }

	private final BaseActivity activity;
	final ActivityStack ownerStack;
}
