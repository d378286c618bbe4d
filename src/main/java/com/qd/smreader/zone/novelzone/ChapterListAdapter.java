/*
 * Adapter that renders an array of ChapterInfo as ROChapterItem rows in the chapter catalog. Each
 * row shows the chapter name without its first four characters, plus a download icon or progress.
 * It also shows a price label, which bindChapterItem picks from download state, the purchase flag,
 * VIP pay type, login with the paid-key set, and price. Labels switch between two string sets
 * through a static flag read from SettingManager at construction. ChapterMessageHandler calls
 * bindChapterItem directly to refresh the visible rows in place.
 */
package com.qd.smreader.zone.novelzone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Logger;

import java.util.Set;

public final class ChapterListAdapter extends BaseAdapter {

    /**
     * Label strings are read once, when the class loads, and shared by every row.
     */
    private static String free = ApplicationInit.appContext.getString(R.string.free);
    private static String lablel_subscribemanager = ApplicationInit.appContext.getString(R.string.label_subscribemanager);
    private static String chapter_purchased = ApplicationInit.appContext.getString(R.string.chapter_purchased);
    //繁体
    private static String free_t = ApplicationInit.appContext.getString(R.string.free_t);
    private static String lablel_subscribemanager_t = ApplicationInit.appContext.getString(R.string.label_subscribemanager_t);
    private static String chapter_purchased_t = ApplicationInit.appContext.getString(R.string.chapter_purchased_t);
    /**
     * Static, so the adapter constructed last decides the label set for all adapters.
     */
    private static boolean isTraditional = false;

    private Context context;

    private ChapterInfo[] chapters;
    private ActionHandler listener;

    /**
     * The constructor replaces this default with 60dp converted to pixels.
     */
    private int itemHeight = 60;

    /**
     * Position drawn with the selected background; setSelectedIndex changes it without rebinding,
     * so the list must be refreshed for the change to show.
     */
    private int selectedIndex;
    /**
     * Marks or chapter keys counted as paid; a chapter matching either counts. Null means no
     * chapter is paid.
     */
    private Set<String> selectedKeys;

    public ChapterListAdapter(Context context, ChapterInfo[] chapters, int selectedIndex, ActionHandler listener) {
        super();
        this.context = context;
        this.chapters = chapters;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.itemHeight = DisplayUtil.dipToPx(60.0f);
        isTraditional = SettingManager.getInstance().isTraditional();
    }

    public final void setSelectedKeys(Set<String> keys) {
        selectedKeys = keys;
    }

    @Override
    public final int getCount() {
        return chapters == null ? 0 : chapters.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the ChapterInfo.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    private View getChapterView(int position, View convertView) {
        ROChapterItem item = null;
        // A recycled view tagged "selected" is replaced by a new row instead of reused; any other
        // ROChapterItem is rebound in place.
        if (convertView != null && convertView instanceof ROChapterItem) {
            if (convertView.getTag() != null && ((String) convertView.getTag()).equals("selected")) {
                item = new ROChapterItem(context);
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
            } else {
                item = (ROChapterItem) convertView;
            }
        } else {
            item = new ROChapterItem(context);
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
        }
        // getCount returns 0 for a null array, so chapters is non-null whenever a position is
        // requested.
        ChapterInfo chapter = chapters[position];
        boolean isPurchased =
                selectedKeys != null && chapter != null
                        && (selectedKeys.contains(chapter.getMark()) || selectedKeys.contains(chapter.getChapterKey()));
        bindChapterItem(position, chapter, item, isPurchased, position == selectedIndex, listener);
        return item;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getChapterView(position, convertView);
    }

    /**
     * Fills one row for info at position id. isPaid comes from the caller (the selected-keys set
     * here, or the activity's isChapterPaid) and counts only while a user session exists. Does
     * nothing when info or item is null.
     */
    public final void bindChapterItem(int id, ChapterInfo info, ROChapterItem item,
                                      boolean isPaid, boolean isSelected, ActionHandler listener) {
        if (info != null && item != null) {
            //把前4个字去掉，如：第96章
            item.setChapterName(info.getChapterName().length() < 4 ? info.getChapterName() : info.getChapterName().substring(4));
            item.setId(id);
            item.setItemId(info.getChapterKey());
            // Clears a listener left from an earlier binding of a reused row; only the downloading
            // branch sets a new one.
            item.setWaittingClickListener(null);
            final int price = info.getPrice();
            final boolean isPurchased = info.isPurchased();
            // The original-price text is cleared first and set again only in the priced branch.
            item.setCoinOriginal("");
            if (isSelected) {
                // This tag stops getChapterView from reusing the row.
                item.setTag(new String("selected"));
                item.setFontColor(R.attr.new_common_black_attrs);
                item.setBackgroundColor(context.getTheme(), R.attr.bookview_cover_border_attrs);
            } else {
                item.setTag(null);
                item.setFontColor(R.attr.new_common_black_attrs);
                item.setBackgroundColor(context.getTheme(), R.attr.book_chapter_list_selector_attrs);
            }

                // No download icon when CatalogUrlBuilder gives no URL or the chapter is already
                // downloaded under its key-and-name download key.
                if (TextUtils.isEmpty(CatalogUrlBuilder.getChapterUrl(info))
                        || LoaderHelper.isDownloaded(LoaderHelper.buildDownloadKey(info.getChapterKey(), info.getChapterName()))) {       // 该章不需要显示下载图标
                    item.setDownloadState(false);
                } else {       // 显示下载图标
                    item.setHintDownloadVisibility(View.GONE);
                    item.setWaittingDownloadVisibility(View.GONE);
                    item.setDownloadState(true);
                }
            // The branches are tried in order and the first match wins: downloading, not
            // purchased, VIP, paid in a session, then priced.
            String priceLabel;
            // Downloading means a download is running, the chapter is either not purchased or paid
            // in a live session, and LoaderHelper allows it. The row then shows percent progress
            // and an empty label.
            if (LoaderHelper.isDownloading() && (!info.isPurchased() || (SessionManager.getCurrentSession() != null && isPaid)) && LoaderHelper.canDownload(info)) {        // 正在下载中的章节
                item.setCoinVisibility(View.GONE);
                item.setHintDownloadVisibility(View.GONE);
                item.setWaittingDownloadVisibility(View.VISIBLE);
                item.setWaittingPercent(LoaderHelper.getDownloadPercent(LoaderHelper
                        .buildDownloadKey(info.getChapterKey(), info.getChapterName())));
                ChapterItemClickListener itemListener =
                        listener == null ? null : new ChapterItemClickListener(this, listener, item, info);
                item.setWaittingClickListener(itemListener);
                priceLabel = "";
            } else if (!isPurchased) {
                if (isTraditional) {//繁体
                    priceLabel = free_t;
                } else {
                    priceLabel = free;
                }
                item.setCoinVisibility(View.GONE);
                item.setHintDownloadVisibility(View.GONE);
                item.setWaittingDownloadVisibility(View.GONE);
            } else if (info.isVipChapter()) {
                if (isTraditional) {//繁体
                    priceLabel = "VIP" + free_t;
                } else {
                    priceLabel = "VIP" + free;
                }
                item.setCoinVisibility(View.GONE);
                item.setHintDownloadVisibility(View.GONE);
                item.setWaittingDownloadVisibility(View.GONE);
            } else if (SessionManager.getCurrentSession() != null && isPaid) {
                if (isTraditional) {//繁体
                    priceLabel = chapter_purchased_t;
                } else {
                    priceLabel = chapter_purchased;
                }
                item.setCoinVisibility(View.GONE);
                item.setHintDownloadVisibility(View.GONE);
                item.setWaittingDownloadVisibility(View.GONE);
            } else {
                // 只有一位数时在后面补空格
                priceLabel = String.valueOf(price) + (price / 10 == 0 ? "  " : "");
                // Gift type 1 marks the coin as a gift coin.
                if (info.getGiftType() == 1) {
                    item.setGiftCoin();
                }
                // The coin icon shows only for a nonzero price. For example, price 5 gives the
                // label "5" with two trailing spaces, and price 12 gives "12".
                item.setCoinVisibility(price == 0 ? View.GONE : View.VISIBLE);
                item.setHintDownloadVisibility(View.GONE);
                item.setWaittingDownloadVisibility(View.GONE);
                if (price != 0) {
                    item.setchapterPriceColor(ApplicationInit.appContext.getResources()
                            .getColorStateList(R.color.textviewer_caption_bar_text_color));
                }
                // The url field is parsed as the original price. Non-numeric text leaves it equal
                // to price and is logged.
                int oldPrice = price;
                try {
                    oldPrice = Integer.parseInt(info.getUrl());
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // Shown only for non-free chapters whose parsed value differs. With price 30, a
                // url of 50 shows 50 as the original, while a url of 30 shows nothing.
                if (!info.isFree() && oldPrice != price) {
                    item.setCoinOriginal(info.getUrl());
                }
                // A zero price switches to the free label. A free-flagged chapter with a price
                // gets an empty label, keeping only the coin and any original price.
                if (price == 0) {
                    if (isTraditional) {//繁体
                        priceLabel = free_t;
                    } else {
                        priceLabel = free;
                    }
                } else if (info.isFree()) {
                    priceLabel = "";
                }
            }

            // A label of exactly "0" from any branch is replaced by the free label.
            if ("0".equals(priceLabel)) {
                if (isTraditional) {//繁体
                    priceLabel = free_t;
                } else {
                    priceLabel = free;
                }
            }

            item.setChapterPrice(priceLabel, info.getPayType());

        }
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
