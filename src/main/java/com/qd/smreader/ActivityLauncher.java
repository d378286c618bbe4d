package com.qd.smreader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

/**
 * Opens screens. A screen shown inside the main screen's group opens the next one in the same
 * group and remembers where it came from, so that closing the new screen brings the old one back;
 * any other screen starts the next one as a normal activity.
 */
public final class ActivityLauncher {

    /** A screen of the group that can be shown again. */
    private static final class Entry {
        final Class<?> cls;
        final Bundle extras;

        Entry(Class<?> cls, Bundle extras) {
            this.cls = cls;
            this.extras = extras;
        }
    }

    /** The screens of the group under the visible one, the nearest last. */
    private static final ArrayList<Entry> history = new ArrayList<Entry>();

    private ActivityLauncher() {
    }

    private static AbstractActivityGroup groupOf(Activity activity) {
        if (activity != null && activity.getParent() instanceof AbstractActivityGroup) {
            return (AbstractActivityGroup) activity.getParent();
        }
        if (activity instanceof AbstractActivityGroup) {
            return (AbstractActivityGroup) activity;
        }
        return null;
    }

    /** Opens cls from the activity: in its group when it has one, else as a new activity. */
    public static void launch(Activity from, Class<?> cls, Bundle extras, int flags) {
        if (from == null || cls == null) {
            return;
        }
        AbstractActivityGroup group = groupOf(from);
        if (group != null && from != group) {
            synchronized (history) {
                history.add(new Entry(from.getClass(), from.getIntent() != null ? from.getIntent().getExtras() : null));
            }
            group.launchChildActivity(from, cls, extras, flags);
        } else {
            Intent intent = new Intent(from, cls);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.addFlags(flags);
            try {
                from.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.e(e);
            }
        }
    }

    public static void start(Activity from, Class<?> cls, Bundle extras, int flags) {
        launch(from, cls, extras, flags);
    }

    public static void startActivity(Activity from, Class<?> cls, Bundle extras, int flags) {
        launch(from, cls, extras, flags);
    }

    /** True when the screen came from another screen of its group, which closing it shows again. */
    public static boolean hasHistory(Activity activity) {
        synchronized (history) {
            return groupOf(activity) != null && !history.isEmpty();
        }
    }

    public static boolean canFinishInGroup(BaseActivity activity) {
        return hasHistory(activity);
    }

    public static void clearHistory(Activity activity) {
        synchronized (history) {
            history.clear();
        }
    }

    /** Closes the screen in its group and shows the screen it came from. */
    public static void finishInGroup(BaseActivity activity, boolean rightAnimation) {
        popActivity(activity, rightAnimation);
    }

    public static void popActivity(Activity activity, boolean animate) {
        AbstractActivityGroup group = groupOf(activity);
        if (group == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        Entry previous = null;
        synchronized (history) {
            if (!history.isEmpty()) {
                previous = history.remove(history.size() - 1);
            }
        }
        group.finishChildActivity(activity);
        if (previous != null && group.getCurrentActivity() == null) {
            group.launchChildActivity(null, previous.cls, previous.extras, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
    }

    /** Takes the screen out of its group without going back. */
    public static void popCurrent(Activity activity) {
        removeFromGroup(activity);
    }

    public static void removeFromGroup(Activity activity) {
        AbstractActivityGroup group = groupOf(activity);
        if (group != null) {
            group.finishChildActivity(activity);
        } else if (activity != null) {
            activity.finish();
        }
    }

    public static void closeActivity(Activity activity) {
        removeFromGroup(activity);
    }

    /** True when the screen is the one its group shows, or it has no group. */
    public static boolean isTopOfGroup(Activity activity) {
        AbstractActivityGroup group = groupOf(activity);
        return group == null || group.getCurrentActivity() == activity;
    }

    /** Shows cls in the activity's group in place of what was there. */
    public static void switchTo(Activity activity, Class<?> cls) {
        AbstractActivityGroup group = groupOf(activity);
        if (group != null) {
            group.startChildActivity(cls, null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
    }

    public static void startInGroup(Activity activity, Class<?> cls) {
        switchTo(activity, cls);
    }

    /** Closes the screen with the slide-out animation. */
    public static void finishWithAnimation(Activity activity) {
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
