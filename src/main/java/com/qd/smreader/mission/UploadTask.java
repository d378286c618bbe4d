package com.qd.smreader.mission;

import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.DownloadRequest;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.http.CommonParams;
import com.qd.smreader.util.ContentSwitchListener;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.util.file.AssetCopier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 后台压缩并且上传任务
 */

final class UploadTask implements Runnable {
    final ImageUploader uploader;
    private String uploadUrl;

    public UploadTask(ImageUploader uploader, String uploadUrl) {
        this.uploader = uploader;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public final void run() {
        // Paths are copied from the shared selection when the task starts running.
        String[] photoPath = new String[SelectedPhotos.selectedList.size()];
        for (int i = 0; i < photoPath.length; i++) {
            photoPath[i] = SelectedPhotos.selectedList.get(i).getPath();
        }

        boolean success = false;
        String[] tempList = new String[photoPath.length];
        // A failed image leaves a null slot in tempList. success means at least one image
        // compressed.
        for (int i = 0; i < tempList.length; i++) {
            File file = uploader.compressImage(photoPath[i]);
            if (file != null) {
                success = true;
                tempList[i] = file.getAbsolutePath();
            }
        }

        if (!success) {
            uploader.notifyResult(false);
        }

        //打包图片
        String targetZipName = uploader.getCacheDir() + "image.zip";
        File zipFile = new File(targetZipName);
        // Removing the previous archive makes the exists check below reflect only this run's zip.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        try {
            // Zip failures are only printed; without an archive no request is sent.
            ContentSwitchListener.zip(tempList, targetZipName, "upload_image");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //上传图片
        if (zipFile.exists()) {
            UploadTaskCallback taskCallback = new UploadTaskCallback(this);
            DownloadRequest request = DownloadManager.createRequest(HttpMethod.post);
            // The whole archive is read into memory and sent as the POST body.
            request.setBody(AssetCopier.readBytes(zipFile));
            request.setParams(CommonParams.create());
            request.fetchAsync(uploadUrl, taskCallback, -1);
        }
    }

}
