package com.qd.smreader.common.executor;

/**
 * 优先级任务
 */

public abstract class PriorityRunnable extends PriorityTask implements Runnable
{
}
