// Stand-in for the Weibo SDK's WebpageObject (not served by any registry).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap image) {
        thumbImage = image;
    }
}
