/*
 * Download callback that reports a finished download to AdManager, casting the completion result
 * to Integer. On any error it resets AdManager's updating state instead.
 */
package com.qd.smreader.zone;

import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;

/**
 * 下载文件
 *
 */
final class SearchDownloadCallback extends DownloadCallback
{
    @Override
    public final void onComplete(Object completeResult, String filePath)
    {
        AdManager.onDownloadFinished((Integer)completeResult);
    }

    @Override
    public final void onError(int errorCode, ErrorStage errorStage, Exception e)
    {
        AdManager.resetUpdating();
    }
}
