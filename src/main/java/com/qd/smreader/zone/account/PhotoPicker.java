/*
 * Lets the user pick a new avatar from the gallery or the camera, crops it to a square and hands
 * the result on. showDialog inflates a two-row dialog whose clicks go to a PickerClickListener,
 * which launches the gallery (request 11) or the camera (request 12) through the shared activity,
 * dialog and photoPath fields. The host activity must forward its results to onActivityResult.
 * That method sends either picture to the system crop screen (request 13), and when the crop comes
 * back it passes the bitmap to the callback and starts an upload task.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.usergrade.UserAvatarUploadTask;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.util.viewconfig.PhotoSourceViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/**
 * 封装了更换头像的从照片图库获取照片或拍照这部分功能。
 *
 */
public final class PhotoPicker {
    
    /**
     * Given the cropped bitmap before the upload starts; when it is null, only the upload runs.
     */
    private AvatarCallback callback;
    
    public PhotoPicker(Activity context, AvatarCallback cb) {
        this.activity = context;
        this.callback = cb;
    }

    /**
     * 拍照取得的照片文件名（不含扩展名）。
     */
    String photoPath = null;
    
    /**
     * Host activity that inflates the dialog, starts every activity for result and runs the
     * upload; the click listener reads it too.
     */
    Activity activity;
    
    /**
     * Set by showDialog so the click listener can dismiss it before leaving for the gallery or
     * camera.
     */
    CustomDialog dialog;
    
    /**
     * Built from this in a field initializer, so one listener instance serves both dialog rows.
     */
    private View.OnClickListener clickListener = new PickerClickListener(this);
        
    /** 
     * 弹出更换头像的对话框。 
     */
    public void showDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_pick_photo, null);

        layout.findViewById(R.id.ly_from_gallery).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.ly_from_camera).setOnClickListener(
                clickListener);

        dialog = new CustomDialogBuilder(activity)
                .setTitle(activity.getString(R.string.usergrade_photo))
                .setView(layout)
                .create();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.prepare();
        dialog.show();
        SkinManager.getInstance().apply(PhotoSourceViewConfig.class, layout);
    }
    
    /**
     * Returns true when the request code is one of the three this picker issues, so the caller
     * knows the result was handled here; any other code returns false and nothing is done.
     */
    public boolean onActivityResult(int requestCode, final Intent data) {
        
        boolean ret = true;
        
        switch (requestCode) {
        // Gallery result: the chosen image's URI is passed straight to cropping, and a null intent
        // skips cropping.
        case 11:
            if (null != data) {
                startCrop(data.getData());
            }
            break;
        // Camera result: the camera was told to write to photoPath plus ".jpg" in external storage
        // when the capture started, so the same file is rebuilt here, and cropping starts only if
        // that file exists.
        case 12:
            if (!TextUtils.isEmpty(photoPath)) {
                File picture = new File(Environment.getExternalStorageDirectory(), photoPath
                        + ".jpg");
                if (picture.isFile()) {
                    Uri uri = Uri.fromFile(picture);
                    startCrop(uri);
                }
            }
            break;
        case 13:
            if (null != data) {
                // Turns on the waiting indicator before the upload, but only for activities that
                // extend BaseActivity.
                if (null != activity && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setMustShowWaiting(true);
                }
                final Bundle extras = data.getExtras();
                if (null != extras) {
                    // get the cropped bitmap
                    final Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                    if (null != bitmap) {
                        if (null != this.callback) {
                            callback.onBitmapReady(bitmap);
                        }
                        
                        (new UserAvatarUploadTask(activity, new Intent(), bitmap)).execute();                        
                    }
                }
                // Logged whenever a crop intent comes back, even if it carried no bitmap.
                StatisticsHelper.onEvent(activity, 50101, "个人详情—个人信息—成功换头像");
            }
            break;
        default:
            ret = false;
            break;
        }
        
        return ret;
    }

    /**
     * 编辑照片。
     */
    private void startCrop(Uri data) {
        // Asks for a 1:1 crop scaled to 200 by 200 pixels and returned inline, using request 13 so
        // the result reaches onActivityResult; if no activity handles the crop action, the catch
        // shows a toast instead.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 13);
        } catch (Exception e) {
            Logger.debug("$$$ No Gallery.");
            ToastUtil.show(R.string.tip_no_gallery, Toast.LENGTH_SHORT);
        }
    }

}
