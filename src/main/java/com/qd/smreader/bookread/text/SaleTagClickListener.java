/*
 * Handles a click on a sale option view in the reader. It first clears any dialog and waiting
 * state, then acts on the view's tag: a PandaMulityWMLInfo starts a download, a ReadMulityWMLInfo
 * with an href opens that link, and a type-0 ReadMulityWMLInfo without one opens the batch-buy
 * dialog. The purchase item given to setCallback is passed to the download and supplies the
 * chapter for the batch-buy path.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.purchase.PurchaseItem;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.ChapterLoader;
import com.qd.smreader.zone.loder.SaleDialogBuilder;

import java.util.Locale;

final class SaleTagClickListener
    implements android.view.View.OnClickListener
{
	final TextViewerActivity activity;
    private PurchaseItem callback;

    private SaleTagClickListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
    }

    SaleTagClickListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }

    public final void setCallback(PurchaseItem item) {
    	callback = item;
    }
    
    public final void onClick(View view)
    {
    	if(activity.dialog != null)
    	{
    		activity.dialog.dismiss();
    	}
    	activity.hideWaiting();
    	
    // The text view leaves its waiting state and is redrawn before the tag is handled.
    if(activity.textDraw != null)
    {
	activity.textDraw.setWaiting(false);
	activity.textDraw.invalidate();
    }
	Object obj = view.getTag();
	
    // Tags of any other type, or null, do nothing beyond the cleanup above.
    if(obj != null && (obj instanceof NdSaleData.PandaMulityWMLInfo))
    	TextViewerActivity.startDownload(activity, (NdSaleData.PandaMulityWMLInfo)obj, callback);
    else
    if(obj != null && (obj instanceof NdSaleData.ReadMulityWMLInfo))
    {
    	// A non-empty href takes priority over the type: the link is opened and nothing else
    	// happens.
    	if(!TextUtils.isEmpty(((NdSaleData.ReadMulityWMLInfo)obj).href))
    	{
    		DisplayUtil.openLink(activity, ((NdSaleData.ReadMulityWMLInfo)obj).href);
    		return;
    	}
    	if(((NdSaleData.ReadMulityWMLInfo)obj).type == 0)
    	{
    		String s = null;
            if(activity.getIntent() != null)
    	        {
            		s = activity.getIntent().getStringExtra("key_primeval_url");
            	}    	        
            String s1 = activity.bookId;
    	        // With no book id on the activity, the id is parsed from the original URL passed
    	        // in the intent.
    	        if(TextUtils.isEmpty(s1))
					s1 = TextViewerActivity.getBookIdFromUrl(s);
    	        // The resource type stays -1 unless the lower-cased URL contains restype=5 or
    	        // restype=8. For example, a URL containing RESTYPE=8 gives 8.
    	        int i = -1;
    	        if(s != null && !s.equals(""))
    	        {
    	            String s2 = s.toLowerCase(Locale.getDefault());
    	            if(s2.contains("restype=5"))
    	                i = 5;
    	            else
    	            if(s2.contains("restype=8"))
    	                i = 8;
    	        }
    	        // The chapter loader is created on the first batch-buy click and reused by later
    	        // ones.
    	        if(activity.loader == null)
    	        {
    	        	TextViewerActivity textViewerActivity = activity;
    	        	activity.loader = new ChapterLoader(textViewerActivity, s1, i, activity.getChapterCatalog(), activity.dataHandler);
    	        }
    	        // The current chapter is set on the builder's static field before the dialog is
    	        // built from it.
    	        SaleDialogBuilder.currentChapter = callback.getChapter();
    	        activity.dialog = SaleDialogBuilder.showBatchBuyDialog(activity, activity.loader, true);
    	}
        }
    }

}
