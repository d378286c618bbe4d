/*
 * Runs an in-book keyword search when the search button is clicked, unless the text view is
 * turning pages. The keyword from keywordText is checked for length and allowed characters first.
 * Then either a new search is set up by positioning pageCache at the current character offset, or
 * the existing search state is reused. Both paths set hasPendingScroll and call
 * TextViewerActivity.startSearch, and both redraw the text view.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.book.BookFile;
import com.qd.smreaderlib.util.Logger;

import java.io.IOException;

final class SearchClickListener
    implements android.view.View.OnClickListener
{
	final TextViewerActivity activity;

    SearchClickListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
    }

    public final void onClick(View view)
    {
        if(!activity.textDraw.isPaging()){
            // While loadingFlag is set, the previous keyword, highlights and selection are dropped
            // and pageCount is reset. The keyword comparison below then treats the input as new.
            if(activity.loadingFlag)
            {
                activity.pendingAlias = null;
                activity.textDraw.clearKeywords();
                activity.textDraw.resetSelection();
                activity.textDraw.invalidate();
                activity.pageCount = 0;
            }
            DisplayUtil.hideKeyboard(activity.keywordText);
            String s = activity.keywordText.getText().toString();
            // flag1 stays false for empty input, so an empty field only hides the keyboard.
            boolean flag1 = false;
            if(s != null && s.length() != 0)
            {
                // Keywords longer than 10 characters are rejected with a toast: 11 characters fail
                // and 10 pass.
                if(s.length() > 10)
                {
                    TextToast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.keywordLone), Toast.LENGTH_SHORT).show();
                } else
                {
                    int i = s.length();
                    boolean flag = true;
                    int j = 0;
                    // Each character is checked in turn. flag1 is true once the loop reaches the
                    // end, and the method returns as soon as a character is rejected.
                    do
                    {
                        flag1 = flag;
                        if(j >= i)
                            break;
                        char c = s.charAt(j);
                        // Letters, digits and non-ASCII characters are allowed; other ASCII symbols are rejected
                        if((c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c < '\200')
                        {
                            TextToast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.keywordError), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        j++;
                    } while(true);
                }
            }
            if(flag1)
            {
                // A new search is set up when paused, when there is no previous keyword, or when
                // the keyword differs. Otherwise the same keyword reuses the existing state.
                if(activity.pausedFlag || activity.pendingAlias == null || !activity.pendingAlias.equals(s))
                {
                    activity.pausedFlag = false;
                    TextViewerActivity.hideKeyboard(activity);
                    // Earlier results are cleared only when pageCount is non-zero.
                    if(activity.pageCount != 0)
                    {
                        activity.clearSearch();
                        activity.pageCount = 0;
                    }
                    activity.pendingAlias = s.trim();
                    // The search starts from the character offset currently shown. pageSeq takes
                    // the current page index only while it is still 0.
                    activity.lastOffset = activity.textDraw.getCurrentCharPosition();
                    if(activity.pageSeq == 0)
                        activity.pageSeq = activity.textDraw.getCurrentPageIndex();
                    // The BookFile is opened once, on the current file at that offset, and later
                    // searches seek the existing one. IO errors are only logged, and the search
                    // still proceeds.
                    if(activity.pageCache == null)
                    {
                        activity.pageCache = new BookFile(activity.textDraw.getCurrentFilePath(), activity.lastOffset);
                        try
                        {
                            activity.pageCache.open();
                        }
                        catch(IOException ioexception)
                        {
                            Logger.e(ioexception);
                        }
                    } else
                    {
                        try
                        {
                            activity.pageCache.seek(activity.lastOffset, true);
                        }
                        catch(IOException ioexception1)
                        {
                            Logger.e(ioexception1);
                        }
                    }
                    if(!activity.pendingAlias.equals(""))
                    {
                        activity.hasPendingScroll = true;
                        TextViewerActivity.startSearch(activity);
                    }
                } else
                {
                    activity.hasPendingScroll = true;
                    TextViewerActivity.startSearch(activity);
                }
                // The view is redrawn on both paths.
                activity.textDraw.invalidate();
            }
        }
    }

}
