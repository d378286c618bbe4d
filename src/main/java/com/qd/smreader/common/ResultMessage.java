/*
 * Carries the result of a server request or download. It holds a code, title and message, optional
 * display, payment and download fields, and a string map of extras. The default URL and error code
 * live in that map under reserved keys, so they travel with it. show posts a ResultDialogRunnable
 * to the UI thread. The class is Parcelable, so writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.qd.smreader.download.ErrorStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ResultMessage implements Parcelable {
    private int code;
    private String title;
    private String message;
    /**
     * Holds the default URL and error code under their reserved keys, besides anything added with
     * putExtra; the whole map is parceled.
     */
    private HashMap<String, String> extras = new HashMap<String, String>();

    /**
     * Stays 0 unless setType or a parcel sets it; neither constructor touches it.
     */
    private int type = 0;
    private String description;
    /**
     * Filled by the varargs constructor and addTag; getTags hands out this same list.
     */
    private List<String> tags = new ArrayList<String>();

    private String content;
    private int status;
    private String subtitle;
    private String icon;
    private String image;
    private String button;
    private String footer;

    /**
     * setPayItems replaces this list with the caller's instance, and the Parcel constructor
     * replaces it with the list read back.
     */
    private ArrayList<PayItem> payItems = new ArrayList<PayItem>();
    private String price;
    private String count;
    private String limit;
    private String balance;
    private String note;
    private String remark;
    private String version;
    private String warning;
    private String hint;
    private int priority;
    /**
     * Holds the numeric code of an ErrorStage rather than the object, so it parcels as a plain
     * int.
     */
    private int downloadResult;
    /**
     * Not written to the parcel, so it is null in any copy rebuilt from one.
     */
    private Exception exception;

    public ResultMessage(int code) {
        // Every other field keeps its default: empty extras, tags and pay items, type 0, and null
        // strings.
        this.code = code;
    }

    public ResultMessage(String message, String title, String... tags) {
        // Messages built from text always get code -12.
        this.code = -12;
        this.message = message;
        this.title = title;
        // A null or empty varargs array leaves tags empty; new ResultMessage(m, t, "a", "b")
        // stores [a, b].
        if (tags != null && tags.length > 0) {
            this.tags.addAll(Arrays.asList(tags));
        }
    }

    /**
     * 得到返回码
     */
    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * 得到标题
     */
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * 得到返回提示信息
     */
    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * 默认的下一步链接
     */
    public final String getDefaultUrl() {
        // Returns null until setDefaultUrl, or putExtra with the same key, stores a value.
        return extras.get("__default_url");
    }

    public final void setDefaultUrl(String nextAction) {
        extras.put("__default_url", nextAction);
    }

    /**
     * The server's own code of a failure (code -12), e.g. "4" for an expired session
     */
    public final String getErrorCode() {
        return extras.get("__error_code");
    }

    public final void setErrorCode(String errorCode) {
        extras.put("__error_code", errorCode);
    }

    /**
     * 添加额外的参数。不要和现有的参数名称重叠
     */
    public final void putExtra(String key, String value) {
        // An existing key is overwritten, including the reserved keys read by getDefaultUrl and
        // getErrorCode.
        extras.put(key, value);
    }

    /**
     * 得到所有的额外参数
     */
    public final HashMap<String, String> getExtras() {
        // Returns the live map, so the caller's changes show up in this message and in what it
        // parcels.
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getDescription() {
        return description;
    }

    public final List<String> getTags() {
        // Returns the live list, so a caller can add tags directly.
        return tags;
    }

    public final void addTag(String tag) {
        tags.add(tag);
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getFooter() {
        return footer;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getImage() {
        return image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getButton() {
        return button;
    }

    public final void setButton(String button) {
        this.button = button;
    }

    public final ArrayList<PayItem> getPayItems() {
        return payItems;
    }

    public final void setPayItems(ArrayList<PayItem> payItems) {
        // The list is kept as given, so later changes by the caller show here; a null list is
        // parceled as null.
        this.payItems = payItems;
    }

    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getCount() {
        return count;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final String getLimit() {
        return limit;
    }

    public final void setLimit(String limit) {
        this.limit = limit;
    }

    public final String getBalance() {
        return balance;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getWarning() {
        return warning;
    }

    public final void setWarning(String warning) {
        this.warning = warning;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getDownloadResult() {
        return downloadResult;
    }

    public final void setDownloadResult(ErrorStage downloadResult) {
        // The stage's code is read at once, so a null stage throws NullPointerException.
        this.downloadResult = downloadResult.code;
    }

    public final Exception getException() {
        return exception;
    }

    public final void setException(Exception exception) {
        this.exception = exception;
    }

    public static void show(Activity activity, ResultMessage resultMessage) {
        // Works from any thread: runOnUiThread runs the runnable at once when already on the UI
        // thread and posts it otherwise.
        activity.runOnUiThread(new ResultDialogRunnable(resultMessage, activity));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; adding a field to one side
        // only shifts every later read.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(status);
        dest.writeString(subtitle);
        dest.writeMap(extras);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeList(tags);
        dest.writeString(footer);
        dest.writeString(icon);
        dest.writeString(image);
        dest.writeString(button);
        // Written with writeList, so each PayItem must be a value Parcel can write, such as a
        // Parcelable or Serializable.
        dest.writeList(payItems);
        dest.writeString(price);
        dest.writeString(count);
        dest.writeString(limit);
        dest.writeString(balance);
        dest.writeString(note);
        dest.writeString(remark);
        dest.writeString(version);
        dest.writeString(warning);
        dest.writeString(hint);
        dest.writeInt(priority);
        dest.writeInt(downloadResult);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<ResultMessage> CREATOR = new ResultMessageCreator();

    public ResultMessage(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.status = in.readInt();
        this.subtitle = in.readString();
        // readMap adds into the extras map created at construction, using this class's loader to
        // resolve values.
        in.readMap(extras, getClass().getClassLoader());
        this.type = in.readInt();
        this.description = in.readString();
        in.readList(tags, getClass().getClassLoader());
        this.footer = in.readString();
        this.icon = in.readString();
        this.image = in.readString();
        this.button = in.readString();
        // Replaces the initial empty list with the list read back, which is null if null was
        // written.
        this.payItems = in.readArrayList(getClass().getClassLoader());
        this.price = in.readString();
        this.count = in.readString();
        this.limit = in.readString();
        this.balance = in.readString();
        this.note = in.readString();
        this.remark = in.readString();
        this.version = in.readString();
        this.warning = in.readString();
        this.hint = in.readString();
        this.priority = in.readInt();
        this.downloadResult = in.readInt();
    }
}
