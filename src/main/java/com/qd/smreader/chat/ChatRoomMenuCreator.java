package com.qd.smreader.chat;

import com.qd.smreader.swipemenulistview.MenuCreator;
import com.qd.smreader.swipemenulistview.SlideMenu;
import com.qd.smreader.swipemenulistview.SlideMenuItem;
import com.qd.smreader.util.DisplayUtil;

final class ChatRoomMenuCreator implements MenuCreator {

    ChatRoomMenuCreator(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    final ChatRoomListActivity activity;

    /**
     * Each swiped row reveals a single delete item, 90 dp wide, converted to pixels for the screen
     * density.
     */
    public final void createMenu(SlideMenu menu) {
        SlideMenuItem deleteItem = new SlideMenuItem(activity.getApplicationContext());
        deleteItem.setDeleteBackground();
        deleteItem.setWidth(DisplayUtil.dipToPx(90f));
        deleteItem.setDeleteTitle();
        menu.addItem(deleteItem);
    }
}
