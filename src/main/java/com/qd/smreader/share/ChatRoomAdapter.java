/*
 * Feeds chat-room summaries to a list view, one row per room, so the user can pick a room.
 * setItems groups the summaries into rows. getView builds or rebinds each row's avatar, name and
 * check mark. selectItem flips the checked flags that getView reads. Each cell carries its summary
 * as a tag and the screen's shared click listener, so a tap reaches the selection code with the
 * summary attached.
 */
package com.qd.smreader.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatRoomSummary;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;

import java.util.ArrayList;
import java.util.List;

final class ChatRoomAdapter extends BaseAdapter {
    /**
     * Cells per row; setItems sets it to 1, and getView builds and rebinds that many cells per
     * row, so setItems must run before the list is drawn.
     */
    private int columns;
    /**
     * A cell's view id is its column index plus this offset, so column 0 gets id 10; the recycle
     * path in getView finds cells by the same sum.
     */
    private final int rowIdOffset = 10;
    /**
     * Summaries grouped into rows of columns items; null until setItems runs, so getCount and
     * getView need setItems first.
     */
    private List<ArrayList<ChatRoomSummary>> rows;
    /**
     * Ids of the avatar, name and check views inside a cell; the recycle path looks views up by
     * these, so they must stay distinct from each other and from the cell ids from 10 up.
     */
    private final int avatarId = 100;
    private final int unusedId = 101;
    private final int nameId = 102;
    private final int checkId = 103;
    private Context context;
    private String title;
    final ShareChatRoom room;

    public ChatRoomAdapter(ShareChatRoom shareChatRoom, Context context, String str) {
        room = shareChatRoom;
        this.context = context;
        title = str;
    }

    /**
     * Rebuilds rows from scratch. With columns fixed at 1 and i % 1 always 0, every summary opens
     * its own row, so [a, b, c] becomes [[a], [b], [c]]. The current row is stored when the next
     * one starts and once more after the loop. An empty list leaves rows empty because no row was
     * ever opened. The adapter is not notified here.
     */
    public final void setItems(ArrayList<ChatRoomSummary> arrayList) {
    	columns = 1;
        this.rows = new ArrayList();
        ArrayList arrayList2 = null;
        for (int i = 0; i < arrayList.size(); i++) {
            if (i % 1 == 0) {
                if (i != 0) {
                    this.rows.add(arrayList2);
                }
                arrayList2 = new ArrayList();
            }
            arrayList2.add(arrayList.get(i));
        }
        if (arrayList2 != null) {
            this.rows.add(arrayList2);
        }
    }

    /**
     * Marks every summary whose room id equals the given one as checked and clears the flag on all
     * others, across all rows. It changes only the model; the caller must notify the adapter for
     * the check marks to redraw.
     */
    public final void selectItem(ChatRoomSummary chatRoomSummary) {
        for (int i = 0; i < rows.size(); i++) {
            ArrayList<ChatRoomSummary> arrayList = rows.get(i);
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                ChatRoomSummary chatRoomSummary2 = arrayList.get(i2);
                if (chatRoomSummary.getRoomId() == chatRoomSummary2.getRoomId()) {
                    chatRoomSummary2.setChecked(true);
                } else {
                    chatRoomSummary2.setChecked(false);
                }
            }
        }
    }

    /**
     * One list item per row, not per summary; with one column the two counts match.
     */
    public final int getCount() {
        return rows.size();
    }

    /**
     * Returns the row's list of summaries, not a single summary.
     */
    public final Object getItem(int i) {
        return rows.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    /**
     * Builds a row view on first use and only rebinds data when a recycled view comes back. The
     * recycle path finds cells by id, so it relies on the view having been built by this method
     * with the same column count.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
    	ArrayList<ChatRoomSummary> arrayList = rows.get(i);
        LinearLayout.LayoutParams layoutParams;
        int i2;
        LinearLayout linearLayout;
        LinearLayout linearLayout2;
        ChatRoomSummary chatRoomSummary;
        if (view == null) {
            // layoutParams gives each cell's RelativeLayout the full width; layoutParams3 spaces
            // the cells 9 dp above and below.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            i2 = DisplayUtil.dipToPx(9.0f);
            layoutParams3.setMargins(0, i2, 0, i2);
            linearLayout = new LinearLayout(context);
            view = linearLayout;
            // 15 dp left and right padding for the whole row.
            i2 = DisplayUtil.dipToPx(15.0f);
            linearLayout.setPadding(i2, 0, i2, 0);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // One cell per column; a null row creates no cells but still gets the divider.
            for (i2 = 0; arrayList != null && i2 < columns; i2++) {
                linearLayout2 = new LinearLayout(context);
                linearLayout2.setId(i2 + rowIdOffset);
                linearLayout2.setGravity(Gravity.LEFT);
                // Columns past the end of a short row get an empty cell here, with no click
                // listener or tag.
                if (i2 < arrayList.size()) {
                    chatRoomSummary = arrayList.get(i2);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);
                    linearLayout2.setGravity(Gravity.CENTER);
                    // The tag is how the click handler learns which summary was tapped, so it must
                    // be refreshed whenever the cell is rebound.
                    linearLayout2.setOnClickListener(room.onClickListener);
                    linearLayout2.setTag(chatRoomSummary);
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    linearLayout2.addView(relativeLayout, layoutParams);
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    StyleAvatarView styleAvatarView = new StyleAvatarView(context);
                    styleAvatarView.setAvatarDrawable(null);
                    styleAvatarView.setAvatarStyle(AvatarSize.DEFAULT);
                    styleAvatarView.setAvatarUrl(chatRoomSummary.getAvatarUrl());
                    styleAvatarView.getAvatarView().setImageResource(R.drawable.btn_avatar_selector);
                    relativeLayout.addView(styleAvatarView, layoutParams4);
                    styleAvatarView.setId(avatarId);
                    TextView textView = new TextView(context);
                    Drawable drawable = room.getResources().getDrawable(R.drawable.chat_icon);
                    // Compound drawables are drawn only when they have bounds, so the icon is
                    // sized to its own minimum size before it is attached left of the name.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(DisplayUtil.dipToPx(7.0f));
                    textView.setTextSize(14.0f);
                    // Long names stay on one line about nine ems wide and end in an ellipsis.
                    textView.setMaxEms(9);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(context.getResources().getColor(R.color.new_common_black));
                    textView.setText(chatRoomSummary.getRoomName());
                    textView.setId(nameId);
                    // The name sits right of the avatar and is vertically centered.
                    // The avatar id, set above, must exist before this rule.
                    layoutParams5.addRule(RelativeLayout.RIGHT_OF, styleAvatarView.getId());
                    layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams5.leftMargin = DisplayUtil.dipToPx(14.0f);
                    relativeLayout.addView(textView, layoutParams5);
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.btn_room_choice_selector);
                    layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The check mark is aligned to the parent's right and vertically
                    // centered.
                    layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams5.rightMargin = DisplayUtil.dipToPx(12.0f);
                    relativeLayout.addView(imageView, layoutParams5);
                    imageView.setId(checkId);
                    // The check view's selector drawable shows its selected state for a checked
                    // summary.
                    imageView.setSelected(chatRoomSummary.isChecked());
                }
                linearLayout.addView(linearLayout2, layoutParams3);
            }
            // A theme-coloured divider 0.5 dp high closes the row, inset 80 dp on each side.
            ColorView colorView = new ColorView(context);
            colorView.setBackgroundColor(context.getTheme(), R.attr.line_color_attrs);
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dipToPx(0.5f));
            lineParams.leftMargin = DisplayUtil.dipToPx(80.0f);
            lineParams.rightMargin = DisplayUtil.dipToPx(80.0f);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearLayout.addView(colorView, lineParams);
        } else {
            // Rebinding only updates the tag, avatar URL, name and checked state; layout, styling
            // and listeners stay as they were at creation.
            for (i2 = 0; arrayList != null && i2 < columns; i2++) {
                // Uses the same id formula as creation, so column i2 is found at id i2 + 10.
                linearLayout = (LinearLayout) view.findViewById(i2 + rowIdOffset);
                if (i2 < arrayList.size()) {
                    linearLayout.setVisibility(View.VISIBLE);
                    chatRoomSummary = arrayList.get(i2);
                    linearLayout.setTag(chatRoomSummary);
                    ((StyleAvatarView) linearLayout.getChildAt(0).findViewById(avatarId)).setAvatarUrl(chatRoomSummary.getAvatarUrl());
                    ((TextView) linearLayout.findViewById(nameId)).setText(chatRoomSummary.getRoomName());
                    ((ImageView) linearLayout.findViewById(checkId)).setSelected(chatRoomSummary.isChecked());
                } else {
                    // Unused cells are INVISIBLE so they keep their space.
                    linearLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        return view;
    }
}
