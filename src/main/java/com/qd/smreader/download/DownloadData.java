package com.qd.smreader.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * One file download: where it comes from, where it goes, what kind it is and how far it got. It
 * travels to the download panels and the download service as a Parcelable.
 */
public class DownloadData implements Parcelable {

    /** Type of an application package; a book is 5. */
    public static final int TYPE_APP = 12;
    public static final int TYPE_BOOK = 5;

    /** The numbers the shelf's download overlay and the update check read. */
    public static final int STATE_WAITING = 3;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_ERROR = 5;

    /** Folder of the downloads, under the app's storage root. */
    private static final String DOWNLOAD_DIR = "download";

    private String id;
    private int type;
    private String name;
    private String title;
    private String url;
    private String fileName;
    private String saveDir;
    private String savePath;
    private int state;
    /** Tenths of a percent. */
    private int progress;
    private int actionId;
    private int priority;
    private int category;
    private int flags;
    private int status;
    private int mode;
    private String actionText;
    private int addShelf;
    private String bookId;
    private int sourceType;

    public DownloadData() {
    }

    /** The type number of a resource named by its kind ("apk", "txt", ...). */
    public static int getResType(String caption) {
        return caption != null && caption.trim().equalsIgnoreCase("apk") ? TYPE_APP : TYPE_BOOK;
    }

    /** Marks the download cancelled; the service stops it. */
    public void cancel() {
        state = STATE_CANCELLED;
        DownloadManagerService.cancel(this);
    }

    public String getId() {
        return !TextUtils.isEmpty(id) ? id : getKey();
    }

    public void setId(String id) {
        this.id = id;
    }

    /** A key that names the download by its address. */
    public String getKey() {
        String source = !TextUtils.isEmpty(url) ? url : getPath();
        return source == null ? "" : Integer.toHexString(source.hashCode());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return !TextUtils.isEmpty(name) ? name : (!TextUtils.isEmpty(title) ? title : getFileName());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadUrl(String url) {
        setUrl(url);
    }

    /** The name of the saved file: the one given, else the last part of the address. */
    public String getFileName() {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        if (!TextUtils.isEmpty(url)) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (!TextUtils.isEmpty(last)) {
                return last;
            }
        }
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(savePath) ? getKey() : "";
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** The full path of the saved file. */
    public String getPath() {
        if (!TextUtils.isEmpty(savePath)) {
            return StoragePaths.getFullPath(savePath);
        }
        // a book added to the shelf (category 17) goes where the shelf lists it
        String dir = !TextUtils.isEmpty(saveDir) ? saveDir : category == 17 ? StoragePaths.getRootPath() : DOWNLOAD_DIR;
        return StoragePaths.getFullPath(dir) + File.separator + getFileName();
    }

    public String getFilePath() {
        return getPath();
    }

    /** The file to open once the download finished. */
    public String getPathToOpen() {
        return getPath();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getFlags() {
        return flags;
    }

    public int getFlag() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 1 for a download the user asked for in a panel (an app update), which offers its action when done. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Label of the action offered when the download is done ("install now"). */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public int getAddShelf() {
        return addShelf;
    }

    public void setAddShelf(int addShelf) {
        this.addShelf = addShelf;
    }

    public String getBookId() {
        return bookId;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(saveDir);
        dest.writeString(savePath);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeInt(actionId);
        dest.writeInt(priority);
        dest.writeInt(category);
        dest.writeInt(this.flags);
        dest.writeInt(status);
        dest.writeInt(mode);
        dest.writeString(actionText);
        dest.writeInt(addShelf);
        dest.writeString(bookId);
        dest.writeInt(sourceType);
    }

    public static final Parcelable.Creator<DownloadData> CREATOR = new Parcelable.Creator<DownloadData>() {
        @Override
        public DownloadData createFromParcel(Parcel in) {
            DownloadData data = new DownloadData();
            data.id = in.readString();
            data.type = in.readInt();
            data.name = in.readString();
            data.title = in.readString();
            data.url = in.readString();
            data.fileName = in.readString();
            data.saveDir = in.readString();
            data.savePath = in.readString();
            data.state = in.readInt();
            data.progress = in.readInt();
            data.actionId = in.readInt();
            data.priority = in.readInt();
            data.category = in.readInt();
            data.flags = in.readInt();
            data.status = in.readInt();
            data.mode = in.readInt();
            data.actionText = in.readString();
            data.addShelf = in.readInt();
            data.bookId = in.readString();
            data.sourceType = in.readInt();
            return data;
        }

        @Override
        public DownloadData[] newArray(int size) {
            return new DownloadData[size];
        }
    };
}
