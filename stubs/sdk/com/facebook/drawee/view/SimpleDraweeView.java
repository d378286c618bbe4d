// Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline needs native libraries that this host can't load): an ImageView that shows the picture at a URI through universal-image-loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURI(String uri) {
		ImageLoader.getInstance().displayImage(uri, this);
	}
}
