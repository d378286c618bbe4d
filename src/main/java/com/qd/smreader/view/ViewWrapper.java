package com.qd.smreader.view;

import com.qd.smreader.common.item.ViewFactory;

/**
 * Wraps a view of type T: creates it and sets its visibility.
 */
public interface ViewWrapper<T> extends ViewFactory {

    void setVisibility(int visibility);
}
