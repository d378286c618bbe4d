/*
 * Shares the current book to the bookshop on a background thread, finding the book id by the first
 * of three routes that works. The first route reads the original URL in the intent, the second
 * looks up appraised info by the book path, and the third has the server appraise the book from
 * its path, title and preview text. Each sharing attempt ends in shareToBookShop and a toast:
 * success when resultState is 10000, failure for other states, and a network error when the
 * response is null.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.netprotocol.NdBookInfoData;
import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdRequiredData;
import com.qd.smreader.R;

final class ShareBookThread extends Thread
{
    final ActionMessageHandler owner;

    ShareBookThread(ActionMessageHandler handler)
    {
        super();
        owner = handler;
    }

    public final void run()
    {
        NdBookInfoData ndbookinfodata;
        super.run();
        // obj is reused for the URL, then the share result, then the appraised info, so each cast
        // matches the value assigned just before it.
        Object obj = owner.activity.getIntent().getStringExtra("key_primeval_url");
        if(!TextUtils.isEmpty(TextViewerActivity.getBookIdFromUrl(((String) (obj)))))
        {
            // On this route, both the book id and the resource type are parsed from the URL.
            obj = NdDataHelper.shareToBookShop(TextViewerActivity.getBookIdFromUrl(((String) (obj))), TextViewerActivity.getResTypeFromUrl(((String) (obj))), owner.activity.bookshopShareText);
            if(obj != null)
            {
                if(((NdRequiredData) (obj)).resultState == 10000)
                    com.qd.smreader.common.ToastUtil.show(R.string.note_share_to_bookshop_success);
                else
                    com.qd.smreader.common.ToastUtil.show(R.string.note_share_to_bookshop_fail);
            } else
            {
                com.qd.smreader.common.ToastUtil.show(R.string.network_error);
            }
            return;
        }
        obj = owner.activity.bookPath;
        // A null result here falls through to the third route instead of reporting an error.
        obj = NdDataHelper.getAppraisedInfo(((String) (obj)));
        if(obj != null)
        {
            // The appraised info supplies the book id and a numeric resource type, which is sent
            // as a string.
            obj = NdDataHelper.shareToBookShop(((NdBookInfoData) (obj)).bookId, String.valueOf(((NdBookInfoData) (obj)).resType), owner.activity.bookshopShareText);
            if(obj != null)
            {
                if(((NdRequiredData) (obj)).resultState == 10000)
                    com.qd.smreader.common.ToastUtil.show(R.string.note_share_to_bookshop_success);
                else
                    com.qd.smreader.common.ToastUtil.show(R.string.note_share_to_bookshop_fail);
            } else
            {
                com.qd.smreader.common.ToastUtil.show(R.string.network_error);
            }
            return;
        }
        // The path, the display title and the text view's preview text are sent for appraisal.
        ndbookinfodata = NdDataHelper.appraiseBookInfo(owner.activity.bookPath, owner.activity.getDisplayTitle(), owner.activity.textDraw.getPreviewText());
        if(ndbookinfodata != null)
        {
            // Only an appraisal with resultState 10000 leads to sharing; any other state shows the
            // book-not-exist toast.
            if(ndbookinfodata.resultState == 10000){
                NdRequiredData ndrequireddata = NdDataHelper.shareToBookShop(ndbookinfodata.bookId, String.valueOf(ndbookinfodata.resType), owner.activity.bookshopShareText);
                if(ndrequireddata != null)
                {
                    if(ndrequireddata.resultState == 10000)
                        com.qd.smreader.common.ToastUtil.show(R.string.note_share_to_bookshop_success);
                    else
                        com.qd.smreader.common.ToastUtil.show(R.string.note_share_to_bookshop_fail);
                } else
                {
                    com.qd.smreader.common.ToastUtil.show(R.string.network_error);
                }
                return;
            }
            else{
                com.qd.smreader.common.ToastUtil.show(R.string.note_book_not_exist);
                return;
            }
        } else
        {
            // A null appraisal is reported as a network error.
            com.qd.smreader.common.ToastUtil.show(R.string.network_error);
        }
    }
}
