package com.qd.smreader.bookread.text;

import android.os.Bundle;
import android.os.Message;
import com.qd.smreaderlib.book.BookFile;
import com.qd.smreaderlib.util.Logger;
import java.io.IOException;

/**
 * Looks for the search keyword from the last hit on. A hit moves the reader there (message
 * 102); reaching the end of the book, or a cancelled search, ends it (message 103).
 */
final class SearchThread extends Thread {
    private final TextViewerActivity activity;

    SearchThread(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BookFile file = activity.pageCache;
        String keyword = activity.pendingAlias;
        if (file != null && keyword != null && keyword.length() > 0) {
            try {
                String paragraph;
                while (activity.hasPendingScroll && (paragraph = file.readParagraph()) != null) {
                    int index = paragraph.indexOf(keyword);
                    if (index >= 0) {
                        activity.pageCount++;
                        activity.lastOffset = file.getLastParagraphEnd();
                        Message message = activity.messageHandler.obtainMessage(102);
                        Bundle data = new Bundle();
                        data.putLong("location", file.getLastParagraphStart());
                        data.putInt("index", index);
                        message.setData(data);
                        activity.messageHandler.sendMessage(message);
                        return;
                    }
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        activity.messageHandler.sendEmptyMessage(103);
    }
}
