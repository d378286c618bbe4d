/*
 * Background task that follows a payment result with its content step. For pay type 6 it downloads
 * a zip into the temp directory, extracts it under dirPath into a subdirectory named by the
 * entity's currency field, and deletes the zip once extraction succeeds. For any other type it
 * hands the URL to the callback's onStep. onPreExecute derives the paths and pay type that
 * doInBackground relies on, and onPostExecute delivers the final ResultMessage to onResult.
 */
package com.qd.smreader.payment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qd.smreader.browser.compressfile.CompressExtractor;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * 支付后下载内容
 */
public final class PaymentDownloadTask extends AsyncTask<ResultMessage, Integer, ResultMessage> {

    private PaymentEntity entity;
    private PaymentCallback listener;
    private String unzipDir;
    private int payType;
    private String zipPath;
    private String dirPath;

    PaymentDownloadTask(PaymentEntity entity, String dirPath, PaymentCallback listener) {
        this.entity = entity;
        this.dirPath = dirPath;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null or empty directory falls back to "download/".
        this.dirPath = TextUtils.isEmpty(dirPath) ? "download/" : this.dirPath;
        this.unzipDir = entity.getCurrency();
        this.payType = entity.getType();
        final String tempRootDir = StoragePaths.resolveDir("temp/");
        this.zipPath = tempRootDir + System.currentTimeMillis() + ".zip";
    }

    @Override
    protected ResultMessage doInBackground(ResultMessage... param) {
        // -90 comes back when no result is passed, when none has code 0 or 5, or when the pay type
        // is not 6, since only the type-6 branch replaces it.
        ResultMessage rsMsg = new ResultMessage(-90);
        if (param == null || param.length <= 0) {
            return rsMsg;
        }

        for (ResultMessage tmpRs : param) {
            if (tmpRs.getCode() != 0
                    && tmpRs.getCode() != 5) {
                continue;
            }

            String downloadUrl = tmpRs.getDefaultUrl();
            switch (payType) {
                case 6:
                    ResultMessage downloadResult = DownloadManager.getInstance(HttpMethod.get).download(downloadUrl,
                            zipPath);
                    if (downloadResult != null
                            && downloadResult.getCode() == 0) {
                        rsMsg = CompressExtractor.extract(zipPath,
                                dirPath, unzipDir);
                        // The zip is removed only after a successful extraction, so a failed
                        // extraction leaves it in the temp directory.
                        if (rsMsg.getCode() == 0) {
                            File file = new File(zipPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        // -9 marks a null or failed download, and nothing is extracted.
                        rsMsg = new ResultMessage(-9);
                    }
                    break;
                default:
                    if (listener != null) {
                        // onStep is called on the background thread, unlike onResult.
                        listener.onStep(downloadUrl, unzipDir, payType);
                    }
                    break;
            }
        }

        return rsMsg;
    }

    @Override
    protected void onPostExecute(ResultMessage result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
