/*
 * Turns a click on a tab view into that item's refresh call; with no item the click is ignored.
 */
package com.qd.smreader.view.tabbar;

import android.view.View;

import com.qd.smreader.common.item.CardItem;

final class TabClickListener implements View.OnClickListener {

	final SplitTabBarView tabBar;
	private CardItem tab;
	
    public TabClickListener(SplitTabBarView tabBar,CardItem tab) {
		this.tabBar = tabBar;
		this.tab = tab;
	}
    
    @Override
    public void onClick(View v) {
        if(tab == null) {
        	return;
        }
        
        tab.refresh();
    }
}
