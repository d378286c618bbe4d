/*
 * Opens the book picked from the end page's recommendation list, either through its online URL if
 * it has one or as a local book otherwise. It then closes the end activity 400 ms later through
 * the activity's handler.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.ndz.NDZContents;
import com.qd.smreader.util.DisplayUtil;

final class RecommendItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
	final TextViewerEndActivity activity;

    RecommendItemClickListener(TextViewerEndActivity textViewerEndActivity)
    {
        super();
        activity = textViewerEndActivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The clicked position indexes recommendList directly, so the list must match the
        // adapter's order.
        RecommendData recommendData = activity.recommendList.get(i);
        if(recommendData != null)
        {
            StatisticsHelper.onEvent(activity, 73000, "\u672b\u9875\u63a8\u2014\u731c\u4f60\u559c\u6b22");
            // For .ndz and .qdz books, the open NDZContents are closed before another book is
            // opened.
            if(".ndz".equals(activity.extension) || ".qdz".equals(activity.extension))
                NDZContents.close();
            if(TextUtils.isEmpty(recommendData.readOnlineUrl))
                DisplayUtil.openBook(recommendData, activity);
            else
                DisplayUtil.openOnlineUrl(activity, recommendData.readOnlineUrl);
        }
        // Message 0 makes EndActivityHandler finish the activity, and it is sent even when the
        // item is null.
        activity.handler.sendEmptyMessageDelayed(0, 400L);
    }
}
