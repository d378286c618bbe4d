package com.qd.smreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qd.smreader.R;
import com.qd.smreader.util.AlbumUtil;

import java.util.ArrayList;

/**
 * The albums (folders) of the device's photos; one opens in {@link ShowAllPhoto}.
 */
public class ImageFile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_image_file);
        final ArrayList<String> names = new ArrayList<String>(AlbumUtil.albums.keySet());
        ArrayList<String> labels = new ArrayList<String>();
        for (String name : names) {
            labels.add(name + " (" + AlbumUtil.albums.get(name).size() + ")");
        }
        ListView list = (ListView) findViewById(R.id.fileGridView);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                ShowAllPhoto.dataList.clear();
                ShowAllPhoto.dataList.addAll(AlbumUtil.albums.get(name));
                Intent intent = new Intent(ImageFile.this, ShowAllPhoto.class);
                intent.putExtra("folderName", name);
                startActivityForResult(intent, 101);
            }
        });
        findViewById(R.id.imagefile_cancel).setOnClickListener(new ImageFileDoneClickListener(this, (byte) 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
