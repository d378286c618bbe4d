/*
 * Compresses each chosen photo to a JPEG in a cache directory and starts a background UploadTask
 * that zips the photos and posts them. startUpload checks that a URL and a selection exist, then
 * runs UploadTask on a new thread. That task calls back into compressImage and getCacheDir, and at
 * the end into notifyResult. notifyResult forwards to the UploadCallback, so the callback can run
 * on the worker thread or in the download callback rather than on the UI thread.
 */
package com.qd.smreader.mission;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 压缩用户选择的图片并打包上传
 */

public final class ImageUploader {
    private UploadCallback callback;
    private String cacheDir;

    public ImageUploader(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Resolves the directory once and caches it; mkdirs makes sure later file writes have a parent
     * directory.
     */
    final String getCacheDir() {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = StoragePaths.getDirectory("/Temp/upload_img/", 20971520L);
            new File(cacheDir).mkdirs();
        }

        return cacheDir;
    }

    /**
     * 压缩单张图片
     * @param imagePath 原始图片地址
     * @return 压缩后图片的File引用
     */
    final File compressImage(String imagePath) {
        File file = null;

        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the full bitmap is not decoded just to
            // learn its size.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            opts.inJustDecodeBounds = false;
            int w = opts.outWidth;
            int h = opts.outHeight;

            //保持原始图片比例
            int newW = 480;
            // The height keeps the aspect ratio at width 480, e.g. 1200x900 gives 480x360; a zero
            // width leaves the height as read.
            int newH = w != 0 ? h * newW / w : h;

            Bitmap source = BitmapFactory.decodeFile(imagePath);
            Bitmap target = source;
            // Images 480 pixels wide or narrower are written at their own size.
            if (w > newW) {
                target = BitmapUtil.scaleBitmap(source, newW, newH);
            }

            file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                target.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                file.delete();
                file = null;
            }
        }

        return file;
    }

    /**
     * 开启上传任务
     * @param url 上传的URL
     * @return 成功启动后台任务并返回true；没有任务(无需上传)返回false
     */
    public final boolean startUpload(String url) {
        boolean status = false;

        // Returns false without starting anything when the URL is empty or no photo is selected;
        // otherwise the outcome arrives later through the callback.
        if (!TextUtils.isEmpty(url) && SelectedPhotos.selectedList.size() > 0) {
            status = true;

            Thread thread = new Thread(new UploadTask(this, UrlBuilder.build(url)));
            thread.start();
        }

        return status;
    }

    public final void notifyResult(boolean success) {
        if (callback != null) {
            callback.onUploadResult(success);
        }
    }

}
