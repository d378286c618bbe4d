package com.qd.smreader.favorite.model;

/**
 * A note or highlight in a chapter: the marked text range, its colour and the note written on it.
 */
public class FavoriteItem {
    private int id;
    private long parentId;
    private long start;
    private long end;
    private int color;
    private String content;
    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The chapter record the note belongs to. */
    public long getParentId() {
        return parentId;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** The index into the note colours. */
    public int getColorIndex() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The marked text. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNoteContent(String note) {
        this.note = note;
    }

    /** The label drawn on the note mark: the first character of the note. */
    public String getLabel() {
        return note == null || note.trim().length() == 0 ? "" : note.trim().substring(0, 1);
    }
}
