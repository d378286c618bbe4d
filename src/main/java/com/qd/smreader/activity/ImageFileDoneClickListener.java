package com.qd.smreader.activity;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.util.SelectedPhotos;

final class ImageFileDoneClickListener implements View.OnClickListener {

    final ImageFile imageFile;

    private ImageFileDoneClickListener(ImageFile imageFile) {
        this.imageFile = imageFile;
    }

    ImageFileDoneClickListener(ImageFile imageFile, byte marker) {
        this(imageFile);
    }
    
    /**
     * Clears the shared selection before reporting RESULT_OK, so no photos remain selected
     * when the result arrives.
     */
    public final void onClick(View v) {
        SelectedPhotos.selectedItems.clear();
        imageFile.setResult(Activity.RESULT_OK);
        imageFile.finish();
    }

}
