/*
 * Walks the owner stack from index depth-1 down to 0. It returns the first non-null activity that
 * is not finishing, or null.
 */
package com.qd.smreader.common;

import com.qd.smreader.BaseActivity;

/**
 * Finds the topmost activity on the stack that is not finishing.
 */
final class TopActivityTask extends StackTask<BaseActivity>
{
    TopActivityTask(ActivityStack stack, ActivityStack ownerStack)
    {
    	super(stack, (byte)0);
        this.ownerStack = ownerStack;
    }

    @Override
    public final BaseActivity execute()
    {
        // Assumes depth does not exceed the list size. A depth of 0 or less returns null without
        // touching the list.
        if (ownerStack.depth > 0)
        {
            for (int i = ownerStack.depth - 1; i >= 0; i--)
            {
                BaseActivity activity = ownerStack.activities.get(i);
                if (activity != null && !activity.isFinishing())
                {
                    return activity;
                }
            }
        }
        return null;
    }

	final ActivityStack ownerStack;
}
