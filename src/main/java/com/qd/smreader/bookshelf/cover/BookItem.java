package com.qd.smreader.bookshelf.cover;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 需要显示的书籍、文件夹等等
 */
public final class BookItem extends BookFile {

    /**
     * 显示名称
     */
    private String displayName = "";

    /**
     * 批注
     */
    private String note = "";

    /**
     * 顺序值
     */
    private int order = -1;

    /**
     * 标记
     */
    private int flag = 0;

    /**
     * 章节数目
     */
    private int chapterNum = 0;

    /**
     * 额外信息
     */
    private String tag = "";

    /**
     * 是否展开
     */
    private boolean expanded = false;

    /**
     * 子节点
     */
    private List<BookItem> children = new ArrayList<BookItem>();

    /**
     * 构造 根据文件
     *
     * @param file 文件
     */
    public BookItem(File file) {
        super(file);
    }


    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }


    public final int getChapterNum() {
        return chapterNum;
    }

    public final void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }


    /**
     * 在开头添加一项新文件
     *
     * @param item 要添加的文件
     */
    public final void addChild(BookItem item) {
        // Children are inserted at index 0: adding A and then B gives [B, A].
        children.add(0, item);
    }

    /**
     * 在开头添加多项新文件
     *
     * @param children 要添加的文件
     */
    public final void addChildren(List<BookItem> children) {
        // The given list keeps its own order and goes as one block ahead of the existing children.
        this.children.addAll(0, children);
    }


    /**
     * Puts an item into this folder, after the ones already there.
     *
     * @param item 要放入的文件
     */
    public final void setChild(BookItem item) {
        children.add(item);
    }

    /**
     * This returns the live list. The controller adds to it, removes from it and sorts it in
     * place.
     */
    public final List<BookItem> getChildren() {
        return children;
    }

}
