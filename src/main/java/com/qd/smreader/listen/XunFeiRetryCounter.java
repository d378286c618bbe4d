/*
 * Keeps a retry count, starting at zero, and a limit of two for the owning listen controller;
 * resetRetryCount sets the count back to zero and logs the reset at error level.
 */
package com.qd.smreader.listen;

import com.qd.smreaderlib.util.Logger;

final class XunFeiRetryCounter {
        
    private int retryCount;
    private int maxRetries;
    
    final ReaderListenController owner;
    
    public XunFeiRetryCounter(ReaderListenController owner) {
        this.owner = owner;
        maxRetries = 2;
        retryCount = 0;
    }
    
    public void resetRetryCount() {
        retryCount = 0;
        Logger.error("...... Reset XunFei retry count!");
    }
    
}
