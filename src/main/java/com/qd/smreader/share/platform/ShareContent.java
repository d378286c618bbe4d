/*
 * Data holder for one share: title, summary, URLs, image path, thumbnail bitmap, share type,
 * source tag, platform id and two flags. Callers clone it for each share and change the clone, for
 * example tagging its target URL.
 */
package com.qd.smreader.share.platform;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class ShareContent implements Serializable, Cloneable {

    private String title;
    private String imageUrl;
    private String summary;
    private String targetUrl;//分享出去的url地址
    /**
     * False until setPublishable is called.
     */
    private boolean publishable = false;
    private Bitmap thumbnail;
    private int shareType;
    private String sourceTag;

    private String imagePath;

    private String appUrl;

    /**
     * Has a setter only.
     */
    private String extraText;
    /**
     * One-way flag: markShared sets it to true, and nothing here resets it.
     */
    private boolean shared = false;

    /**
     * Passed to StatisticsHelper.onShare by the share helpers when they record a share.
     */
    private int platform;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public boolean isPublishable() {
        return publishable;
    }

    public void setPublishable(boolean publishable) {
        this.publishable = publishable;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isShared() {
        return shared;
    }

    public void markShared() {
        this.shared = true;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Shallow copy through Object.clone, so the clone shares the original's Bitmap object;
     * assigning a new field value on one copy does not affect the other. Because the class
     * implements Cloneable, super.clone does not throw here.
     */
    @Override
    public Object clone() {
        ShareContent o = null;
        try {
            o = (ShareContent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
