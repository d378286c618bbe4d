/*
 * Compresses the selected photos off the UI thread, packs them into one zip and POSTs the archive
 * bytes. Each photo goes through ImageUploader.compressImage, and a failure leaves a null slot
 * that zip skips. Each early exit reports false through ImageUploader.notifyResult, while a
 * request that is sent reports through UploadTaskCallback. The zip is written under a fixed name
 * in the uploader's cache directory and deleted at the start of each run.
 */
package com.qd.smreader.mission;

import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.DownloadRequest;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.util.SelectedPhotos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        // Paths are copied from the shared selection list at the start, and the length of this
        // snapshot sizes every later array.
        String[] photoPath = new String[SelectedPhotos.selectedList.size()];
        for (int i = 0; i < photoPath.length; i++) {
            photoPath[i] = SelectedPhotos.selectedList.get(i).getPath();
        }

        boolean success = false;
        String[] tempList = new String[photoPath.length];
        // success becomes true as soon as one photo compresses, e.g. three photos with the second
        // failing give path, null, path and still upload.
        for (int i = 0; i < tempList.length; i++) {
            File file = uploader.compressImage(photoPath[i]);
            if (file != null) {
                success = true;
                tempList[i] = file.getAbsolutePath();
            }
        }

        if (!success) {
            // Nothing to send: the result is reported once and no empty archive is uploaded.
            uploader.notifyResult(false);
            return;
        }

        //打包图片
        String targetZipName = uploader.getCacheDir() + "image.zip";
        File zipFile = new File(targetZipName);
        // An archive left from an earlier run is removed so the new one starts empty.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        try {
            // Zip failures are reported as a failed result; no request is sent.
            zip(tempList, targetZipName, "upload_image");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            zipFile.delete();
            uploader.notifyResult(false);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            zipFile.delete();
            uploader.notifyResult(false);
            return;
        }

        //上传图片
        if (zipFile.exists()) {
            UploadTaskCallback taskCallback = new UploadTaskCallback(this);
            DownloadRequest request = DownloadManager.createRequest(HttpMethod.post);
            byte[] body;
            try {
                // The whole archive is loaded into memory as the request body.
                body = readBytes(zipFile);
            } catch (IOException e) {
                e.printStackTrace();
                uploader.notifyResult(false);
                return;
            }
            request.setBody(body);
            request.setParams(ClientInfo.getCommonParams());
            request.fetchAsync(uploadUrl, taskCallback, -1);
        }
    }

    /**
     * Packs the given files into one zip archive at target. Null paths are skipped; each file is
     * stored under folder/ with its own name.
     */
    static void zip(String[] paths, String target, String folder) throws FileNotFoundException, IOException {
        // One entry is written per non-null path; the outer finally closes the zip stream even
        // when a read fails.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
        byte[] buffer = new byte[8192];
        try {
            for (String path : paths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                out.putNextEntry(new ZipEntry(folder + "/" + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /** Reads the whole file into memory. */
    static byte[] readBytes(File file) throws IOException {
        // The buffer is presized to the file length, clamped at zero, so it does not have to grow
        // while copying.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, file.length()));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
