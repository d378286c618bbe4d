/*
 * Sends a history request through the shared SocketClient for the activity's bookId, read when the
 * runnable runs rather than when it is built.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.chat.socket.SocketClient;

final class ChatRoomEnterRunnable implements Runnable {
    final TextViewerActivity activity;
    
    ChatRoomEnterRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        SocketClient.getInstance().sendHistoryRequest(activity.bookId);
    }
}
