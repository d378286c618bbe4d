package com.qd.smreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.adapter.PhotoGridAdapter;

import java.util.ArrayList;

/**
 * The photos of one album, to tick for the pick. The album's photos are handed over in
 * {@link #dataList}; the album's name comes in the extra "folderName".
 */
public class ShowAllPhoto extends Activity {
    /** The photos of the album shown. */
    public static final ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();

    Button finishButton;
    PhotoGridAdapter gridAdapter;
    Intent intent;
    private Button previewButton;
    private final ShowAllPhotoReceiver receiver = new ShowAllPhotoReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_show_all_photo);
        intent = getIntent();
        ((TextView) findViewById(R.id.headerTitle)).setText(intent.getStringExtra("folderName"));
        findViewById(R.id.showallphoto_back).setOnClickListener(new ShowAllPhotoBackClickListener(this, intent));
        findViewById(R.id.showallphoto_cancel).setOnClickListener(new ShowAllPhotoCancelClickListener(this, (byte) 0));
        previewButton = (Button) findViewById(R.id.showallphoto_preview);
        previewButton.setOnClickListener(new ShowAllPhotoGalleryClickListener(this, (byte) 0));
        finishButton = (Button) findViewById(R.id.showallphoto_ok_button);
        finishButton.setOnClickListener(new ShowAllPhotoDoneClickListener(this));
        gridAdapter = new PhotoGridAdapter(this, dataList, new PhotoSelectionListener(this));
        ((GridView) findViewById(R.id.showallphoto_myGrid)).setAdapter(gridAdapter);
        registerReceiver(receiver, new IntentFilter("data.broadcast.action"));
        updateSelection();
    }

    /** Shows the count of picked photos on the done button; done and preview need one. */
    final void updateSelection() {
        AlbumActivity.showSelection(finishButton, previewButton);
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
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
