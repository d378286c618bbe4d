/*
 * Receives the outcome of an image upload started by ImageUploader.
 */
package com.qd.smreader.mission;

/**
 * 上传结果回调
 */

public interface UploadCallback {
    public void onUploadResult(boolean success);
}
