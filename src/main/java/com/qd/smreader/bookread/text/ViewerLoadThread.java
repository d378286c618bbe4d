/*
 * Runs the activity's loadContent on its own thread; each code 2 message to ViewerHandler starts a
 * new one.
 */
package com.qd.smreader.bookread.text;

final class ViewerLoadThread extends Thread {
    
    final ViewerHandler handler;

    ViewerLoadThread(ViewerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.viewerActivity.loadContent();
    }
}
