/*
 * Lays out chat members as a grid built from a plain list: setItems splits the users into rows of
 * four. Each list item is a horizontal LinearLayout of four equal-weight cells created in code. A
 * cell holds the avatar with a VIP badge over its bottom-right corner and the nickname under it.
 * Each cell is tagged with its ChatUser and wired to the activity's avatarClickListener. setItems
 * must run before the list asks for counts or views. A recycled row is rebound in place unless it
 * lacks the cell the new row needs; then the row is built again.
 */
package com.qd.smreader.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatUser;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;

import java.util.ArrayList;
import java.util.List;

final class ChatMoreDetailGridAdapter extends BaseAdapter {

    /**
     * Each inner list is one grid row of at most numRow users.
     */
    private List<ArrayList<ChatUser>> list;
    private int numRow;
    private Context context;
    private String label;
    /**
     * Cell containers get ids idBase plus the column, so 10 to 13 for four columns. The child ids
     * below repeat in every cell and are looked up only inside one cell.
     */
    private final int idBase = 10;
    private final int avatarId = 100;
    private final int nameId = 102;
    private final int vipId = 101;

    /**
     * Walks the users and starts a new row at every index divisible by numRow, storing the
     * previous row. With 10 users, rows start at 0, 4 and 8, giving sizes 4, 4 and 2; the last row
     * is added after the loop. An empty input leaves the list empty.
     */
    public void setItems(ArrayList<ChatUser> items) {
        numRow = 4;
        list = new ArrayList<ArrayList<ChatUser>>();

        ArrayList<ChatUser> row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % numRow == 0) {
                if (i != 0) {
                    list.add(row);
                }
                row = new ArrayList<ChatUser>();
            }
            row.add(items.get(i));
        }
        if (row != null) {
            list.add(row);
        }
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ArrayList<ChatUser> row = list.get(position);
        // A recycled row is reusable only if the cell for this row's last user was filled when it
        // was built. For example, a view built for a two-user row left cells 12 and 13 empty.
        // Reusing it for a four-user row checks id 13, finds no children and rebuilds.
        if (convertView == null || (row != null && ((ViewGroup) convertView.findViewById(idBase + row.size() - 1)).getChildCount() == 0)) {
            // Each avatar wrapper is 62dp wide, while the cells share the row width equally
            // through weight 1.
            final int width = DisplayUtil.dpToPx(62);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsLinear.weight = 1;
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            textParams.topMargin = DisplayUtil.dpToPx(5);
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DisplayUtil.dpToPx(15);
            // 首行与末行使用较大的上下边距
            int corePadding = DisplayUtil.dpToPx(8.5f);
            int top = corePadding;
            if (position == 0) {
                top = DisplayUtil.dpToPx(17);
            }
            int bottom = corePadding;
            if (position == list.size() - 1) {
                bottom = DisplayUtil.dpToPx(17);
            }

            layout.setPadding(padding, top, padding, bottom);

            // All numRow cells are added even when the row is short, so the empty ones hold their
            // column's width and the last row stays aligned.
            for (int i = 0; (row != null) && i < numRow; i++) {
                LinearLayout group = new LinearLayout(context);
                group.setId(idBase + i);
                if (i < row.size()) {
                    ChatUser item = row.get(i);

                    group.setOrientation(LinearLayout.VERTICAL);
                    group.setGravity(Gravity.CENTER);
                    group.setOnClickListener(activity.avatarClickListener);
                    group.setTag(item);    

                    RelativeLayout rl = new RelativeLayout(context);
                    group.addView(rl, params);

                    RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    StyleAvatarView avatar = new StyleAvatarView(context);
                    avatar.setAvatarDrawable(null);
                    avatar.setAvatarStyle(AvatarSize.DEFAULT);
                    avatar.setAvatarUrl(item.headLogo);
                    avatar.getAvatarView().setImageResource(R.drawable.btn_avatar_selector);
                    rl.addView(avatar, paramsLayout);
                    // The avatar's id must be set before the badge rules below read it through
                    // getId.
                    avatar.setId(avatarId);


                    ImageView vipIcon = new ImageView(context);
                    vipIcon.setBackgroundResource(R.drawable.vip_icon);
                    vipIcon.setId(vipId);
                    paramsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsLayout.addRule(RelativeLayout.ALIGN_BOTTOM, avatar.getId());
                    paramsLayout.addRule(RelativeLayout.ALIGN_RIGHT, avatar.getId());
                    rl.addView(vipIcon, paramsLayout);
                    // Only a vipLevel of exactly 1 shows the badge.
                    if (item.vipLevel == 1) {
                        vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        vipIcon.setVisibility(View.GONE);
                    }

                    TextView name = new TextView(context);
                    name.setGravity(Gravity.CENTER);
                    name.setText(item.nickName);
                    name.setTextColor(activity.getResources().getColor(R.color.common_subtitle_color));
                    name.setTextSize(12);
                    name.setSingleLine(true);
                    name.setEllipsize(TextUtils.TruncateAt.END);
                    name.setId(nameId);
                    group.addView(name, textParams);
                }
                layout.addView(group, paramsLinear);
            }
        } else {
            // The recycled view may have served another position, so the extra padding for the
            // first and last row is recomputed here.
            int corePadding = DisplayUtil.dpToPx(8.5f);
            convertView.setPadding(convertView.getPaddingLeft(), position == 0 ? DisplayUtil.dpToPx(17) : corePadding, convertView.getPaddingRight(), position == list.size() - 1 ? DisplayUtil.dpToPx(17) : corePadding);
            for (int i = 0; (row != null) && i < numRow; i++) {
                LinearLayout group = (LinearLayout) convertView.findViewById(idBase + i);
                if (i < row.size()) {
                    group.setVisibility(View.VISIBLE);
                    ChatUser item = row.get(i);
                    group.setTag(item);
                    // The avatar and badge sit inside the RelativeLayout that is the cell's first
                    // child.
                    StyleAvatarView avatar = (StyleAvatarView) group.getChildAt(0).findViewById(avatarId);
                    avatar.setAvatarUrl(item.headLogo);
                    ImageView vipIcon = (ImageView) group.getChildAt(0).findViewById(vipId);
                    if (item.vipLevel == 1) {
                        vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        vipIcon.setVisibility(View.GONE);
                    }
                    TextView name = (TextView) group.findViewById(nameId);
                    name.setText(item.nickName);
                } else {
                    // INVISIBLE, unlike GONE, keeps the unused cell's space, so the filled cells
                    // stay in their columns.
                    group.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    final ChatMoreDetailActivity activity;

    public ChatMoreDetailGridAdapter(ChatMoreDetailActivity activity, Context context, String label) {
        this.activity = activity;
        this.context = context;
        this.label = label;
    }
}
