/*
 * Connects a chapter payment flow to its ChapterContentHandler and, through that handler, to the
 * ChapterOpener whose fields it writes. A completed payment sets the opener's localPath and posts
 * message 0 to workHandler, which opens the paid chapter. The result callbacks set paidFlag or
 * post messages that hide the dialog and release the opener's wait.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.os.Message;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.PaymentHandler;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

final class ChapterPaymentListener extends PaymentHandler
{
    final ChapterContentHandler owner;
    ChapterPaymentListener(ChapterContentHandler contentHandler, Activity aty, PaymentEntity entity)
    {
        super(aty, entity);
        owner = contentHandler;
    }

    /**
     * Paying is allowed only when the file at the absolute path made from getDiscountCode already
     * exists.
     */
    @Override
    public final boolean canPay(PaymentEntity entity)
    {
        String path = StoragePaths.getAbsolutePath(entity.getDiscountCode());
        boolean bl = new File(path).exists();
        return bl;
    }

    @Override
    public final void onPay(PaymentEntity entity)
    {
        // localPath must be set before the message is posted, because ChapterContentHandler reads
        // it while handling message 0. The remark travels as msg.obj and becomes returnMsg when
        // paidFlag is set.
        owner.owner.localPath = StoragePaths.getAbsolutePath(CatalogUrlBuilder.buildPath(entity.getDiscountCode()));
        Message message = owner.owner.workHandler.obtainMessage();
        message.what = 0;
        message.obj = entity.getRemark();
        owner.owner.workHandler.sendMessage(message);
    }

    @Override
    public final void onResultWithEntity(ResultMessage resultMessage, PaymentEntity entity)
    {
        // Code 5 with autoPay off sets paidFlag, so the next .txt open passes the payment remark
        // on to the reader.
        if (resultMessage != null && 5 == resultMessage.getCode())
        {
            if (!owner.owner.autoPay)
            {
                owner.owner.paidFlag = true;
            }
        }
    }

    @Override
    public final void onResult(ResultMessage resultMessage)
    {
        // -11 posts 1 to workHandler, which has no case for it; -90 posts 3, which hides the
        // waiting dialog.
        if (resultMessage != null && resultMessage.getCode() == -11)
        {
            owner.owner.workHandler.sendEmptyMessage(1);
        }
        if (resultMessage != null && resultMessage.getCode() == -90)
        {
            owner.owner.workHandler.sendEmptyMessage(3);
        }
        // The flow ends without the chapter: message 0 ends the wait of a reader in openChapter,
        // which goes on with the chapter it had.
        owner.owner.uiHandler.sendEmptyMessage(0);
    }
}
