package com.qd.smreader.bookshelf.newbookshelf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.AddBookDialog;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class BookshelfItemListener implements OnItemActionListener {
    final BaseBookshelfAdapter host;

    BookshelfItemListener(BaseBookshelfAdapter host) {
        this.host = host;
    }

    /**
     * A null item is the add-book entry, which logs and opens the add-book dialog. A book opens in
     * the viewer for its type. The package entry opens the stored packageUrl: ndaction: URLs go to
     * the action dispatcher, and others open in the in-app browser. Nothing happens when no URL is
     * stored. host.context must be an Activity.
     */
    @Override
    public void onItemOpened(BookItem item) {
        if (item == null) {
            StatisticsHelper.record(host.context, 10003, "\u4e66\u67b6+");
            AddBookDialog.getInstance((Activity) host.context).show();
        } else if (item.isEditableItem()) {
            host.bookshelf.openBook(item);
        } else {
            String packageUrl = (String) CacheStore.get("USERDATA",
                    "packageUrl", null, String.class);
            if (!TextUtils.isEmpty(packageUrl)) {
                if (packageUrl.startsWith("ndaction:")) {
                    NdActionDispatcher.create((Activity) host.context).openUrl(packageUrl, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("code_visit_url", packageUrl);
                    ActivityLauncher.start((Activity) host.context,
                            ShowInfoBrowserActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
    }

    /**
     * host.context must be a NewBookshelf for this cast.
     */
    @Override
    public void onItemViewClicked(BookshelfItemView itemView) {
        ((NewBookshelf) host.context).openFolder(itemView);
    }

    @Override
    public void onItemLongPressed(BookItem item) {
        // Long press deletes the item through the processor, then logs the event.
        host.bookshelf.deleteItem(item);
        StatisticsHelper.record(host.context, 7000, "\u9605\u8bfb\u9875\u9762\u5165\u53e3-\u4e66\u67b6");
    }

    @TargetApi(11)
    @Override
    public void onItemViewBound(BookshelfItemView itemView, BookItem item) {
        // The enter animation comes from the processor, and the end listener receives this item
        // view.
        itemView.playAnimation(host.bookshelf.createEnterAnimation(item),
                new ItemAnimatorEndListener(this, itemView));
    }

}
