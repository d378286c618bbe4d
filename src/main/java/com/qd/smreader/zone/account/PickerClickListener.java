/*
 * Handles the two rows of the avatar dialog built by PhotoPicker. Each click dismisses the dialog
 * and starts the gallery or the camera for a result on the picker's activity, with request codes
 * 11 and 12 that PhotoPicker.onActivityResult reads back. A failed launch shows a toast instead of
 * throwing.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/**
 * 更换头像对话框中各个控件的点击事件。
 * 
 */
final class PickerClickListener implements View.OnClickListener {
    
    // SUPPRESS CHECKSTYLE
    final PhotoPicker picker;
    
    /**
     * Keeps the picker so the listener can reach its dialog, activity and photoPath fields.
     */
    PickerClickListener(PhotoPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ly_from_gallery:
            if (this.picker.dialog != null) {
                this.picker.dialog.dismiss();
            }
            try {
                // ACTION_PICK on the external images collection limits the choice to images.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.picker.activity.startActivityForResult(intent, 11);
                DisplayUtil.setLeavingForResult(true);
            } catch (Exception e) {
                Logger.debug("$$$ No Gallery.");
                ToastUtil.show(R.string.tip_no_gallery, Toast.LENGTH_SHORT);
            }
            break;
        case R.id.ly_from_camera:
            if (this.picker.dialog != null) {
                this.picker.dialog.dismiss();
            }
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The current time in milliseconds becomes the file name, so each capture gets a
                // new name. It is stored on the picker before launch because the camera result
                // carries no path, and case 12 rebuilds the same file from it.
                this.picker.photoPath = System.currentTimeMillis() + "";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), 
                        this.picker.photoPath + ".jpg")));
                this.picker.activity.startActivityForResult(intent, 12);
                // Reached only when startActivityForResult returned without throwing.
                DisplayUtil.setLeavingForResult(true);
            } catch (Exception e) {
                Logger.debug("$$$ No Camera.");
                ToastUtil.show(R.string.tip_no_camera, Toast.LENGTH_SHORT);
            }
            break;
        }
    }
}
