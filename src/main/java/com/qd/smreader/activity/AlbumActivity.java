package com.qd.smreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qd.smreader.R;
import com.qd.smreader.adapter.PhotoGridAdapter;
import com.qd.smreader.adapter.SelectionCallback;
import com.qd.smreader.util.AlbumUtil;
import com.qd.smreader.util.LimitConfig;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.util.StringResolver;

/**
 * The photo picker: all photos of the device, newest first, to tick up to LimitConfig.running of
 * them. "Albums" shows them by folder; the picked ones can be looked at before they are taken.
 * The result is OK when the pick is taken, and the photos are in {@link SelectedPhotos}.
 */
public class AlbumActivity extends Activity {
    Intent intent;
    private Button finishButton;
    private Button previewButton;
    private PhotoGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        intent = getIntent();
        if (AlbumUtil.allImages.isEmpty()) {
            AlbumUtil.prepare(this);
        }
        findViewById(R.id.album_back).setOnClickListener(new AlbumPreviewClickListener(this, (byte) 0));
        findViewById(R.id.album_cancel).setOnClickListener(new AlbumCancelClickListener(this, (byte) 0));
        previewButton = (Button) findViewById(R.id.album_preview);
        previewButton.setOnClickListener(new AlbumGalleryClickListener(this, (byte) 0));
        finishButton = (Button) findViewById(R.id.album_ok_button);
        finishButton.setOnClickListener(new AlbumDoneClickListener(this, (byte) 0));
        gridAdapter = new PhotoGridAdapter(this, AlbumUtil.allImages, new SelectionCallback() {
            @Override
            public void onSelectionChanged(ToggleButton toggle, int position, boolean checked, Button mark) {
                select(toggle, position, checked, mark);
            }
        });
        ((GridView) findViewById(R.id.album_myGrid)).setAdapter(gridAdapter);
        updateSelection();
    }

    final void select(ToggleButton toggle, int position, boolean checked, Button mark) {
        ImageItem item = AlbumUtil.allImages.get(position);
        if (checked && SelectedPhotos.selectedItems.size() >= LimitConfig.running) {
            mark.setVisibility(View.GONE);
            toggle.setChecked(false);
            Toast.makeText(this, StringResolver.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (checked) {
            if (!SelectedPhotos.selectedItems.contains(item)) {
                SelectedPhotos.selectedItems.add(item);
            }
            mark.setVisibility(View.VISIBLE);
        } else {
            SelectedPhotos.selectedItems.remove(item);
            mark.setVisibility(View.GONE);
        }
        updateSelection();
    }

    private void updateSelection() {
        showSelection(finishButton, previewButton);
    }

    /** Shows the count of picked photos on the done button; done and preview need one. */
    static void showSelection(Button finishButton, Button previewButton) {
        int count = SelectedPhotos.selectedItems.size();
        finishButton.setText(StringResolver.getString("finish") + "(" + count + "/" + LimitConfig.running + ")");
        finishButton.setEnabled(count > 0);
        previewButton.setEnabled(count > 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gridAdapter.notifyDataSetChanged();
        updateSelection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 100 || requestCode == 101)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
