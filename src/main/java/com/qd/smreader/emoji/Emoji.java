package com.qd.smreader.emoji;

/**
 * One cell of the emoji panel: the code that stands for the emoji in a message and its picture.
 * The cell made with no arguments is the delete key that ends every page.
 */
final class Emoji {
    private final String text;
    private final int imageRes;

    Emoji(String text, int imageRes) {
        this.text = text;
        this.imageRes = imageRes;
    }

    Emoji() {
        this(null, com.qd.smreader.R.drawable.emoji_delete);
    }

    boolean isDelete() {
        return text == null;
    }

    String getText() {
        return text;
    }

    int getImageRes() {
        return imageRes;
    }
}
