/*
 * Implementations write their layout state into the given bundle.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;

/**
 * 用于保存版面状态的接口
 */
public interface StyleStateSaver {

    void saveState(final Bundle state);
}
