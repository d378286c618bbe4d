/*
 * Base for operations on an ActivityStack. trimAndExecute first bounds the stack's depth, then
 * runs the subclass's execute, so subclasses see a depth between 0 and 16.
 */
package com.qd.smreader.common;

abstract class StackTask<T>
{
    /**
     * Keeps the stack at no more than 16 entries, then runs the task.
     */
    public final T trimAndExecute()
    {
        if (stack.depth > 16)
        {
            // Drops the oldest entries from index 0. For example, a depth of 20 removes four
            // entries and sets depth to 16. A depth of 0 or less empties the list.
            for (int count = stack.depth - 16; count > 0; count--)
            {
                if (stack.activities != null) {
                    stack.activities.remove(0);
                }
            }
            stack.depth = 16;
        }
        else if (stack.depth <= 0)
        {
            if (stack.activities != null && !stack.activities.isEmpty()) {
                stack.activities.clear();
            }
            stack.depth = 0;
        }
        return execute();
    }

    private StackTask(ActivityStack stack)
    {
        this.stack = stack;
    }

    public abstract T execute();

    /**
     * The byte argument is ignored. Subclasses call this constructor because the one-argument
     * constructor is private.
     */
    StackTask(ActivityStack stack, byte b)
    {
    	this(stack);
    }

	final ActivityStack stack;
	
}
