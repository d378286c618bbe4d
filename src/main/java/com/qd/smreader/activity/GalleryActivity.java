package com.qd.smreader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.qd.smreader.R;
import com.qd.smreader.util.LimitConfig;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.util.StringResolver;
import com.qd.smreader.zoom.ViewPagerFixed;

import java.util.ArrayList;

/**
 * The picked photos one by one, swiping between them; one can be taken out of the pick.
 */
public class GalleryActivity extends Activity {
    ViewPagerFixed pager;
    GalleryPagerAdapter adapter;
    ArrayList<View> pageViews = new ArrayList<View>();
    int currentPosition;
    Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        findViewById(R.id.gallery_back).setOnClickListener(new GalleryBackClickListener(this, (byte) 0));
        findViewById(R.id.gallery_del).setOnClickListener(new GalleryRemoveClickListener(this, (byte) 0));
        finishButton = (Button) findViewById(R.id.send_button);
        finishButton.setOnClickListener(new GalleryDoneClickListener(this, (byte) 0));
        finishButton.setText(StringResolver.getString("finish") + "(" + SelectedPhotos.selectedItems.size() + "/"
                + LimitConfig.running + ")");
        for (ImageItem item : SelectedPhotos.selectedItems) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(item.getBitmap());
            pageViews.add(image);
        }
        SelectedPhotos.selectedCount = pageViews.size();
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        adapter = new GalleryPagerAdapter(this, pageViews);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new GalleryPageChangeListener(this));
        pager.setCurrentItem(0);
    }
}
