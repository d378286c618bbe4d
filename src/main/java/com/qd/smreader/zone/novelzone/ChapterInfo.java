/*
 * Serializable record for one catalog chapter: its key, names, price, purchase and pay type, order
 * and links. Pay type values drive several predicates: 1 is single buy, 3 is VIP, and 1, 3 and 4
 * are all chargeable. Equality compares only the chapter key.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import java.io.Serializable;

public final class ChapterInfo implements Serializable {

    private int code;

    private String rawName = null;

    private String chapterName = null;//这个名字用于显示！！！！！！

    private String name;

    private String chapterKey;

    private String encryptedName;

    private String mark = null;
    private String summary;
    /**
     * Price in whole coins; 0 until set.
     */
    private int price = 0;
    private boolean purchased = false;
    private int order;
    private int payType;
    private boolean free;//是否免费

    private int giftType;//是否赠币{0:非赠币，1：赠币}
    private String url;
    private String imageUrl;

    /**
     * Suffix for chapter zip files, matching the names ChapterDownloader builds from chapter ids.
     */
    public final static String getZipSuffix() {
        return ".zip";
    }

    public final String getChapterKey() {
        return chapterKey;
    }

    public final void setChapterKey(String chapterKey) {
        this.chapterKey = chapterKey;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getChapterName() {
        return chapterName;
    }

    /**
     * The only setter behind getChapterName; both fields get the same value.
     */
    public final void setRawName(String name) {
        this.rawName = name;
        chapterName = rawName;//直接使用原始章节名，不作处理
    }

    /**
     * A purchased chapter returns the stored name unchanged; any other passes it through
     * QdEncrypt's encryptChapterName.
     */
    public final String getChapterTitle() {
        return purchased ? encryptedName : QdEncrypt.getInstance().encryptChapterName(encryptedName);
    }

    public final void setEncryptedName(String encryptedName) {
        this.encryptedName = encryptedName;
    }

    public final String getMark() {
        return mark;
    }

    public final void setMark(String mark) {
        this.mark = mark;
    }

    public final int getPrice() {
        return price;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final String getSummary() {
        // Surrounding whitespace is trimmed; a null summary stays null.
        return summary == null ? summary : summary.trim();
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final boolean isPurchased() {
        return purchased;
    }

    /**
     * Types 1 and 3 mark the chapter purchased; every other value, including 0, clears the flag.
     */
    public final void setPurchasedFromType(int type) {
        if (type == 1 || type == 3) {
            purchased = true;
        } else {
            purchased = false;
        }
    }

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public final boolean isFree() {
        return free;
    }

    public final void setFree(boolean free) {
        this.free = free;
    }

    /**
     * Needs a chapter key to have been set, because a null key throws here.
     */
    public final boolean isTrialChapter() {
        return chapterKey.contains("_9999999088_");
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only when this chapter's key is non-empty and matches the other's key; names,
        // price and the other fields are ignored.
        if (obj != null && obj instanceof ChapterInfo) {
            ChapterInfo info = (ChapterInfo) obj;
            return !TextUtils.isEmpty(chapterKey) && chapterKey.equals(info.chapterKey);
        } else {
            return false;
        }
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
    /**
     * Pay types 1, 3 and 4 are chargeable, so every VIP (3) and single-buy (1) chapter is also
     * chargeable.
     */
    public boolean isChargeable() {
        return payType == 1
                || payType == 3
                || payType==4;
    }

    public final boolean isVipChapter() {
        return isVipType(payType);
    }

    /**
     * Static form of isVipChapter for a raw pay type.
     */
    public final static boolean isVipType(int payType) {
        return payType == 3;
    }

    public boolean isSingleBuy() {
        return payType == 1;
    }
}
