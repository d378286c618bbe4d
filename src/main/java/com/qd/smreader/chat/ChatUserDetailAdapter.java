/*
 * Builds the rows of a user detail list from ChatUserDetailData entries: each row has a title, an
 * optional more link and a nested list of resources. Entries of type 1 show up to four room
 * avatars in one horizontal strip, type 2 entries show a vertical list of read books, and other
 * types show only the title and the link. Each clickable view is tagged with its Entry or ResEntry
 * and uses one shared DetailItemClickListener, which reads the tag to decide what to open.
 * setEntries only swaps the list reference; it does not notify the list view.
 */
package com.qd.smreader.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qd.netprotocol.ChatUserDetailData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

import java.util.ArrayList;

public final class ChatUserDetailAdapter extends BaseAdapter
{
    final ChatUserDetailActivity activity;
    
    /**
     * Held by reference, so later changes to the caller's list show up on the next redraw; null
     * counts as an empty list.
     */
    private ArrayList<ChatUserDetailData.Entry> entries;
    
    /**
     * One listener serves every row and works out the action from each clicked view's tag.
     */
    private View.OnClickListener clickListener;
    
    private Context context;
    
    public ChatUserDetailAdapter(ChatUserDetailActivity activity1, Context context1)
    {
        clickListener = new DetailItemClickListener(this);
        activity = activity1;
        context = context1;
    }

    public final void setEntries(ArrayList<ChatUserDetailData.Entry> arraylist)
    {
        entries = arraylist;
    }

    @Override
    public final int getCount()
    {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        // Only a null list returns null; an index outside a non-null list still throws from
        // ArrayList.get.
        return entries != null ? entries.get(i) : null;
    }

    @Override
    public final long getItemId(int i)
    {
        // Positions serve as ids, so an id follows the position rather than the entry when the
        // list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled convertView keeps its old children and tags, so each dynamic part below has
        // to be set again every time.
        if (view == null)
            view = View.inflate(context, R.layout.layout_chat_user_detail_item, null);
        if (entries != null && i < entries.size())
        {
            ChatUserDetailData.Entry entry = entries.get(i);
            if (entry != null && view != null)
            {
                ((TextView) view.findViewById(R.id.title)).setText(entry.title);
                View moreView = view.findViewById(R.id.right_more);
                // The more link is hidden when there is
                // no URL.
                moreView.setVisibility(TextUtils.isEmpty(entry.moreUrl) ? View.GONE : View.VISIBLE);
                // The Entry tag tells the listener to open the more-detail screen for this
                // section.
                moreView.setTag(entry);
                moreView.setOnClickListener(clickListener);
                LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.list_view);
                ArrayList<ChatUserDetailData.ResEntry> arraylist = entry.resList;
                int type = entry.type;
                if (listLayout != null)
                {
                    // Clearing first matters because a recycled row may still hold the avatars or
                    // books of another entry.
                    listLayout.removeAllViews();
                    if (type == 1)
                    {
                        if (listLayout != null && arraylist != null && arraylist.size() > 0)
                        {
                            // Sizes are given in dp and converted to pixels: 15 dp of side
                            // padding, 12 dp at the top and 10 dp at the bottom.
                            int padding = DisplayUtil.dipToPx(15F);
                            LinearLayout rowLayout = new LinearLayout(context);
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rowLayout.setPadding(padding, DisplayUtil.dipToPx(12F), padding, DisplayUtil.dipToPx(10F));
                            listLayout.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Each cell is 62 dp wide, and the avatar inside a cell uses the same
                            // params.
                            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(62F), ViewGroup.LayoutParams.WRAP_CONTENT);
                            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nameParams.gravity = Gravity.CENTER;
                            nameParams.topMargin = DisplayUtil.dipToPx(5F);
                            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Spacers with weight 1 split the leftover width evenly between the
                            // cells.
                            spaceParams.weight = 1.0F;
                            int size = arraylist.size();
                            // Always four cells; missing rooms leave an empty cell
                            for (int l = 0; l < 4; l++)
                            {
                                // With 2 rooms, cells 0 and 1 get avatars and cells 2 and 3 become
                                // empty placeholders, which keeps the first two in their
                                // four-column positions. Rooms after the fourth are never shown.
                                if (l < size)
                                {
                                    ChatUserDetailData.ResEntry resentry = arraylist.get(l);
                                    LinearLayout linearlayout = new LinearLayout(context);
                                    linearlayout.setOrientation(LinearLayout.VERTICAL);
                                    linearlayout.setGravity(Gravity.CENTER);
                                    linearlayout.setOnClickListener(clickListener);
                                    // The ResEntry tag sends a click on this cell to that room.
                                    linearlayout.setTag(resentry);
                                    rowLayout.addView(linearlayout, itemParams);
                                    StyleAvatarView styleavatarview = new StyleAvatarView(context);
                                    styleavatarview.setAvatarStyle(AvatarSize.DEFAULT);
                                    styleavatarview.setAvatarUrl(resentry.resLogo);
                                    styleavatarview.getAvatarView().setImageResource(R.drawable.group_chat_avatar_selector);
                                    linearlayout.addView(styleavatarview, itemParams);
                                    ColorTextView nameView = new ColorTextView(context);
                                    nameView.setGravity(Gravity.CENTER);
                                    nameView.setText(resentry.resName);
                                    // The text colour comes from a theme attribute of the
                                    // activity, so it follows the theme that is active.
                                    nameView.setFontColor(activity.getTheme(), R.attr.common_title_color_attrs);
                                    nameView.setTextSize(12F);
                                    nameView.setSingleLine(true);
                                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                                    linearlayout.addView(nameView, nameParams);
                                }
                                else
                                {
                                    LinearLayout linearlayout = new LinearLayout(context);
                                    linearlayout.setOrientation(LinearLayout.VERTICAL);
                                    linearlayout.setGravity(Gravity.CENTER);
                                    rowLayout.addView(linearlayout, itemParams);
                                }
                                // Three spacers go between the four cells and none after the last:
                                // cell, space, cell, space, cell, space, cell.
                                if (l < 3)
                                    rowLayout.addView(new LinearLayout(context), spaceParams);
                            }
                            return view;
                        }
                    }
                    else if (type == 2)
                    {
                        // Type 2 shows books; any other type leaves the nested list empty after
                        // removeAllViews.
                        addBookItems(listLayout, arraylist);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Inflates one book row for each ResEntry, tags it and wires it to the shared listener; a null
     * entry adds no row.
     */
    private void addBookItems(LinearLayout linearlayout, ArrayList<ChatUserDetailData.ResEntry> arraylist)
    {
        if (linearlayout != null && arraylist != null && arraylist.size() > 0)
        {
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int j = arraylist.size();
            for (int i = 0; i < j; i++)
            {
                ChatUserDetailData.ResEntry resentry = arraylist.get(i);
                View view = View.inflate(activity, R.layout.layout_read_book_item, null);
                if (resentry != null && view != null)
                {
                    ((StyleBookCoverView) view.findViewById(R.id.cover)).setImageUrl(resentry.resLogo);
                    ((TextView) view.findViewById(R.id.book_name)).setText(resentry.resName);
                    ((TextView) view.findViewById(R.id.chapter_name)).setText(resentry.chapterName);
                    ((TextView) view.findViewById(R.id.read_time)).setText(resentry.lastReadTime);
                    // Divider under every item except the last
                    view.findViewById(R.id.item_driver).setVisibility(i < j - 1 ? View.VISIBLE : View.GONE);
                    // Book rows carry their ResEntry, and the listener uses the row's index in
                    // this parent as the reported position.
                    view.setTag(resentry);
                    view.setOnClickListener(clickListener);
                    linearlayout.addView(view, layoutparams);
                }
            }
        }
    }
}
