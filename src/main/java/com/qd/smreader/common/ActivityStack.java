package com.qd.smreader.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;

import java.util.List;
import java.util.Stack;

/**
 * The app's open screens in the order they were shown, at most 16. Index 0 is the oldest screen;
 * the searches run from the newest down.
 */
public final class ActivityStack {
    Stack<BaseActivity> activities = new Stack<BaseActivity>();
    int depth;

    ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return ActivityStackHolder.STACK;
    }

    /** Takes the activity out of the stack if it is there. */
    static void removeExisting(ActivityStack stack, Activity activity) {
        if (stack.activities != null && activity != null && stack.activities.remove(activity)) {
            stack.depth--;
        }
    }

    public synchronized BaseActivity setCurrent(BaseActivity activity) {
        return new PushActivityTask(this, this, activity).trimAndExecute();
    }

    public synchronized void remove(Activity activity) {
        removeExisting(this, activity);
    }

    public synchronized BaseActivity popActivity() {
        return (BaseActivity) new ActivityStackPopTask(this, this).trimAndExecute();
    }

    public synchronized BaseActivity getTopActivity() {
        return new TopActivityTask(this, this).trimAndExecute();
    }

    public BaseActivity topActivity() {
        return getTopActivity();
    }

    /** The newest screen on the stack that the predicate accepts, or null. */
    public synchronized BaseActivity findActivity(ActivityPredicate predicate) {
        if (predicate != null) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                BaseActivity activity = activities.get(i);
                if (activity != null && predicate.matches(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public BaseActivity find(ActivityPredicate predicate) {
        return findActivity(predicate);
    }

    public boolean contains(ActivityPredicate predicate) {
        return findActivity(predicate) != null;
    }

    /** The screen at the index, counted from the oldest, or null. */
    public synchronized BaseActivity getActivity(int index) {
        return index >= 0 && index < activities.size() ? activities.get(index) : null;
    }

    public BaseActivity getActivityAt(int index) {
        return getActivity(index);
    }

    public BaseActivity get(int index) {
        return getActivity(index);
    }

    public BaseActivity peek(int index) {
        return getActivity(index);
    }

    public synchronized int size() {
        return activities.size();
    }

    public synchronized void clear() {
        activities.clear();
        depth = 0;
    }

    public void reset() {
        clear();
    }

    /** Finishes every screen on the stack, newest first. */
    public synchronized void finishAll() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity activity = activities.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        clear();
    }

    /** Drops the screens that have finished, so the stack holds only live ones. */
    public synchronized void handleMissingActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity activity = activities.get(i);
            if (activity == null || activity.isFinishing()) {
                activities.remove(i);
                depth--;
            }
        }
        if (depth < 0) {
            depth = 0;
        }
    }

    public static boolean isEmpty() {
        return getInstance().size() == 0;
    }

    /** True while one of the app's screens is started. */
    public static boolean isAppForeground() {
        return BaseActivity.sessionDepth > 0;
    }

    public static boolean isForeground() {
        return isAppForeground();
    }

    public static boolean isActive() {
        return isAppForeground();
    }

    /** The task in front, or null when it cannot be read. */
    public static ActivityManager.RunningTaskInfo getTopTask() {
        ActivityManager am = (ActivityManager) ApplicationInit.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                return tasks.get(0);
            }
        }
        return null;
    }
}
