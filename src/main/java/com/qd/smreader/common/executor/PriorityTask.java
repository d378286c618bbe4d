/*
 * Holds a priority and a secondary order value used to rank queued work, where comparePriority
 * returns a negative number when this task should run first. onCancel is an overridable hook that
 * fires when a waiting task is dropped from a pool's queue.
 */
package com.qd.smreader.common.executor;

/**
 * 优先级任务
 */

public class PriorityTask implements Comparable
{
    // 优先级
    private int priority;
    // 排序ID
    private int order;

    // 线程池里面对这二个参数的比较
    public int compareTo(Object obj)
    {
        // A non-PriorityTask argument throws ClassCastException, while null passes through and
        // yields -1.
        PriorityTask another = (PriorityTask) obj;
        return comparePriority(another);
    }

    public PriorityTask()
    {
        this(0, 0);
    }

    public PriorityTask(int priority, int order)
    {
        this.priority = priority;
        this.order = order;
    }

    public final int getPriority()
    {
        return priority;
    }

    /**
     * Called through PriorityFutureTask.cancelTask from the executor's cancel methods, and does
     * nothing unless a subclass overrides it.
     */
    public void onCancel()
    {

    }

    /**
     * 比较优先级，如果相同会比较排序ID（值大的在前面）
     */
    public final int comparePriority(PriorityTask task)
    {
        if (this == task)
        {
            return 0;
        }
        else if (null == task)
        {
            return -1;
        }
        else
        {
            // Example: priority 5 against 3 returns -1, so the 5 runs first. At equal priority 5,
            // order 7 against 2 also returns -1, so the 7 runs first.
            if (priority > task.priority)
            {

                return -1;
            }
            else if (priority < task.priority)
            {
                return 1;
            }
            else
            {
                if (order > task.order)
                {
                    return -1;
                }
                else if (order < task.order)
                {
                    return 1;
                }
            }

            // Equal priority and equal order rank as ties, so the queue gives no defined order
            // between them.
            return 0;
        }
    }

}
