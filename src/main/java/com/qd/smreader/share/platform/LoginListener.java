/*
 * Callback contract for a login attempt: onComplete receives a Bundle of results, while onCancel
 * and onError carry no data.
 */
package com.qd.smreader.share.platform;

import android.os.Bundle;

public interface LoginListener {
    void onComplete(Bundle bundle);

    void onCancel();

    void onError();
}
