/*
 * Decides whether an activity passes a filter by the type it reports: matches rejects six types
 * (other, typeface, download_panel, synchro_dialog, synchro_shelf, bookshelf) and accepts every
 * other type.
 */
package com.qd.smreader.download;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ActivityFilter implements ActivityPredicate
{
    final DownloadDispatcher dispatcher;

    ActivityFilter(DownloadDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean matches(BaseActivity activity)
    {
        ActivityType type = activity.getActivityType();
        // A null type passes, because each check calls equals on the enum constant and not on the
        // type.
        return !ActivityType.other.equals(type) && !ActivityType.typeface.equals(type) && !ActivityType.download_panel.equals(type) && !ActivityType.synchro_dialog.equals(type) && !ActivityType.synchro_shelf.equals(type) && !ActivityType.bookshelf.equals(type);
    }
}
