/*
 * Callback that receives the index of a newly shown page.
 */
package com.qd.smreader.common.view;

public interface PageChangedListener {

    void onPageChanged(int index);

}
