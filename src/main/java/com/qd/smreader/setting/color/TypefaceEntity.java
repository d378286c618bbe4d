package com.qd.smreader.setting.color;

/**
 * A font the reader can use: its name and its file (null for the default font).
 */
public final class TypefaceEntity {
    private final String name;
    private final String filePath;

    public TypefaceEntity(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
