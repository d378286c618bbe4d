package com.qd.smreader.common;

import android.os.Bundle;

/**
 * A result handler kept by {@link ActionDispatcher} under a key; gets the result bundle.
 */
public interface ActionCallback {

    Object call(Bundle bundle);
}
