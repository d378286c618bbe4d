/*
 * Lists the rows that MediaStore returns for a given uri, optionally narrowed to one bucket, and
 * wraps each as a VideoItem. The constructor runs the query, ordered by date_modified, and walks
 * every row once. It stores a VideoItem in imageMap under its _id, with its row position as index.
 * Column positions are looked up once from the columns array and handed to the base class through
 * the column accessors. makeBitmap offers a MediaPlayer the uri but always returns the same blank
 * 32 by 32 bitmap.
 */
package com.qd.smreader.bookread.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;

final class VideoThumbList extends BaseImageList implements ImageList {
    final ImageSourceFactory factory;
    /**
     * Field initializers run in textual order, so this array must stay above the index fields that
     * search it. Reordering it changes every index below.
     */
    private final String[] columns = new String[]{"_id", "_data", "datetaken", "title", "_display_name", "description", "isprivate", "tags", "category", "language", "latitude", "longitude", "mini_thumb_magic", "mime_type"};
    final int idIndex = ImageSourceFactory.indexOf(this.columns, "_id");
    final int dataIndex = ImageSourceFactory.indexOf(this.columns, "_data");
    final int dateTakenIndex = ImageSourceFactory.indexOf(this.columns, "datetaken");
    final int titleIndex = ImageSourceFactory.indexOf(this.columns, "title");
    final int displayNameIndex = ImageSourceFactory.indexOf(this.columns, "_display_name");
    final int mimeTypeIndex = ImageSourceFactory.indexOf(this.columns, "mime_type");
    final int descriptionIndex = ImageSourceFactory.indexOf(this.columns, "description");
    final int isPrivateIndex = ImageSourceFactory.indexOf(this.columns, "isprivate");
    final int tagsIndex = ImageSourceFactory.indexOf(this.columns, "tags");
    final int categoryIndex = ImageSourceFactory.indexOf(this.columns, "category");
    final int languageIndex = ImageSourceFactory.indexOf(this.columns, "language");
    final int latitudeIndex = ImageSourceFactory.indexOf(this.columns, "latitude");
    final int longitudeIndex = ImageSourceFactory.indexOf(this.columns, "longitude");
    final int miniThumbMagicIndex = ImageSourceFactory.indexOf(this.columns, "mini_thumb_magic");
    /**
     * Looks up "_id" again, so it always equals idIndex; idColumn reports this one.
     */
    final int rowIdIndex = ImageSourceFactory.indexOf(this.columns, "_id");
    /**
     * One blank bitmap shared by every makeBitmap call on this list.
     */
    private final Bitmap emptyBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.RGB_565);

    @Override
    protected final int orientationColumn() {
        // No orientation column is queried, so -1.
        return -1;
    }

    @Override
    protected final int dateTakenColumn() {
        return this.dateTakenIndex;
    }

    @Override
    protected final int miniThumbMagicColumn() {
        return this.miniThumbMagicIndex;
    }

    @Override
    protected final int idColumn() {
        return this.rowIdIndex;
    }

    @Override
    protected final Bitmap makeBitmap(Uri uri, ParcelFileDescriptor descriptor) {
        // Every path returns emptyBitmap, and the finally releases the player even on the early
        // IOException return.
        MediaPlayer player = new MediaPlayer();
        Bitmap bitmap = this.emptyBitmap;
        try {
            player.setDataSource(this.context, uri);
        }
        catch(IOException e) {
            return bitmap;
        }
        catch(IllegalArgumentException | SecurityException e) {
            // the placeholder is returned in any case
        }
        finally {
            player.release();
        }

        return bitmap;
    }

    public VideoThumbList(ImageSourceFactory factory, Context context, ContentResolver resolver, Uri uri, int sortOrder, String bucketId) {
        super(context, resolver, uri, sortOrder, bucketId);
        this.factory = factory;
        // With a bucketId, the selection is "bucket_id = ?" bound to it; without one there is no
        // filter. sortOrder 1 gives "date_modified ASC ", and any other value gives "date_modified
        // DESC".
        this.cursor = MediaStore.Images.Media.query(this.resolver, this.uri, this.columns, this.bucketId != null ? "bucket_id = ?" : null, this.bucketId != null ? new String[]{this.bucketId} : null, new StringBuilder("date_modified").append(this.sortOrder == 1 ? " ASC " : " DESC").toString());
        if(this.cursor == null) {
            Log.e("ImageManager", "unable to create video cursor for " + this.uri);
            // A null cursor is logged and reported as an UnsupportedOperationException instead of
            // building an empty list.
            throw new UnsupportedOperationException();
        }
        else if(this.cursor == null) {
            throw new UnsupportedOperationException();
        }

        // An empty result adds no entries to imageMap.
        if(this.cursor != null && this.cursor.moveToFirst()) {
            int index = 0;
            while(true) {
                long id = this.cursor.getLong(this.idIndex);
                this.cursor.getLong(this.dateTakenIndex);
                long miniThumbMagic = this.cursor.getLong(this.miniThumbMagicIndex);
                // The map key is the row id, while index is the row's position in the cursor,
                // counting from 0.
                this.imageMap.put(Long.valueOf(id), new VideoItem(factory, id, miniThumbMagic, this.resolver, this, index));
                if(!this.cursor.moveToNext()) {
                    break;
                }

                ++index;
            }
        }
    }
}
