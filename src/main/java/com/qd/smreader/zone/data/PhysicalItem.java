/*
 * A serializable data item with name, author, title, link, channel, summary and a read flag,
 * sorted first by sortOrder and then by list position.
 */
package com.qd.smreader.zone.data;

import java.io.Serializable;

/**
 * 实体数据.
 *
 */
public final class PhysicalItem implements Serializable, Comparable<Object> {
    
    private String name;
    
    private String author;
    
    private String title;
    
    private String href;
    
    private String channel;
    
    private String summary;
    
    private boolean read;
    
    /**
     * Used only as the tie-breaker in compareTo; it has a setter but no getter.
     */
    private int position;
    
    /**
     * 排序index.
     */
    private int sortOrder = 9999;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 设置排序index.
     * @param sortOrder 排序index
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Sorts in ascending order: lower sortOrder first, with ties broken by lower position.
     * Example: sortOrder 3 against the default 9999 gives -9996, so the mapped item comes first;
     * two items both at 9999 with positions 5 and 2 give 3, so position 2 comes first.
     */
    @Override
    public int compareTo(Object object) {
        int sort = 0;
        // An argument that is not a PhysicalItem throws ClassCastException here.
        PhysicalItem item = (PhysicalItem) object;
        if (this.sortOrder != item.sortOrder) {
            sort = this.sortOrder - item.sortOrder; 
        } else {
            sort = this.position - item.position;
        }
        return sort;
    }
}
