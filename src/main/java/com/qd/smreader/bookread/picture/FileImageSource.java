/*
 * Turns the uri held by the parent ImageUriItem into a bitmap and hands it out as a thumbnail no
 * wider than 320 pixels. openDescriptor opens the uri as a local file when it has no scheme or the
 * "file" scheme, and through the parent's content resolver otherwise. decodeBitmap reads the image
 * bounds first, picks a sample size from them with ImageSourceFactory.computeSampleSize for 320,
 * then decodes for real. getThumbnail scales that result. Any failure on the way ends in a null
 * bitmap rather than an exception.
 */
package com.qd.smreader.bookread.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

final class FileImageSource extends BaseBitmapSource {
    final ImageUriItem parent;

    FileImageSource(ImageUriItem parent) {
        super();
        this.parent = parent;
    }

    private ParcelFileDescriptor openDescriptor() {
        ParcelFileDescriptor descriptor;
        try {
            if(this.parent.imageUri.getScheme() == null || this.parent.imageUri.getScheme().equals("file")) {
                String path = this.parent.imageUri.toString();
                // a "file" uri is opened by its path, not by its full text
                if(this.parent.imageUri.getScheme() != null && this.parent.imageUri.getPath() != null) {
                    path = this.parent.imageUri.getPath();
                }
                // Backslashes in the path become the platform separator before the file is opened.
                // 0x10000000 is ParcelFileDescriptor.MODE_READ_ONLY.
                descriptor = ParcelFileDescriptor.open(new File(path.replace("\\", File.separator)), 0x10000000);
            }
            else {
                // Any other scheme, such as content, goes through the resolver in read mode.
                descriptor = this.parent.contentResolver.openFileDescriptor(this.parent.imageUri, "r");
            }
        }
        catch(FileNotFoundException e) {
            Log.e("ImageManager", e.getMessage(), e);
            // A null descriptor here makes decodeBitmap throw on getFileDescriptor, and its catch
            // turns that into a null bitmap.
            descriptor = null;
        }

        return descriptor;
    }

    private Bitmap decodeBitmap() {
        Bitmap bitmap;
        try {
            ParcelFileDescriptor descriptor = this.openDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills in the image's width and height, which computeSampleSize
            // uses to choose how much to shrink the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            options.inSampleSize = ImageSourceFactory.computeSampleSize(options, 320);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            descriptor.close();
        }
        catch(Exception e) {
            Log.e("ImageManager", "got exception decoding bitmap " + e.toString());
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    public final Uri getUri() {
        return this.parent.imageUri;
    }

    @Override
    public final Bitmap getThumbnail() {
        Bitmap bitmap = this.decodeBitmap();
        Bitmap scaled;
        if(bitmap != null) {
            // scale down to at most 320 pixels wide
            Matrix matrix = new Matrix();
            // Never enlarges: a 640-pixel-wide bitmap gets 0.5, and a 200-pixel one gets min(1,
            // 1.6) = 1. The same factor on both axes keeps the aspect ratio.
            float scale = Math.min(1.0f, 320.0f / bitmap.getWidth());
            matrix.setScale(scale, scale);
            scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        else {
            scaled = null;
        }

        return scaled;
    }
}
