/*
 * Shows the outcome of a red envelope as one list: the viewer's own result first, then the grab
 * progress, then one row per user who took a share. onCreate copies the serialized
 * RedEnvelopeDetailsData from the launch intent into three item types. RedEnvelopeAdapter maps
 * each item class to its own FrameLayout view and reuses a recycled view only when it has the
 * matching class. Without a data extra the list stays empty, but the title and back button are
 * still set up.
 */
package com.qd.smreader.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.chat.data.RedEnvelopeDetailsData;
import com.qd.smreader.common.view.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedEnvelopeDetailsActivity extends BaseActivity {
    /*页面数据适配器*/
    private final class RedEnvelopeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RedEnvelopeItem> items;
        
        public RedEnvelopeAdapter(Context context) {
            super();
            this.context = context;
        }
        
        @Override
        public final int getCount() {
            // items is null until setItems, and the list then shows no rows.
            return items != null ? items.size() : 0;
        }
        
        @Override
        public final Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }
    
        @Override
        public final long getItemId(int position) {
            return position;
        }
    
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Picks the view by item class: a recycled view of a different row class is replaced
            // by a new one, and a matching one is rebound in place. view stays null in the reuse
            // case, so convertView is returned.
            RedEnvelopeItem item = items.get(position);
            FrameLayout view = null;
            if (item instanceof OwnEarningsItem) {
                if (convertView == null || !(convertView instanceof OwnEarningsView)) {
                    view = new OwnEarningsView(context);
                    ((OwnEarningsView)view).bind((OwnEarningsItem)item);
                } else {
                    ((OwnEarningsView)convertView).bind((OwnEarningsItem)item);
                }
            } else if (item instanceof StatsItem) {
                if (convertView == null || !(convertView instanceof StatsView)) {
                    view = new StatsView(context);
                    ((StatsView)view).bind((StatsItem)item);
                } else {
                    ((StatsView)convertView).bind((StatsItem)item);
                }
            } else if (item instanceof OtherEarningsItem) {
                if (convertView == null || !(convertView instanceof OtherEarningsView)) {
                    view = new OtherEarningsView(context);
                    ((OtherEarningsView)view).bind((OtherEarningsItem)item);
                } else {
                    ((OtherEarningsView)convertView).bind((OtherEarningsItem)item);
                }
            }
            
            return view != null ? view : convertView;
        }
    
        public final void setItems(ArrayList<RedEnvelopeItem> items) {
            this.items = items;
        }
    }
    
    /*页面数据*/
    final class OwnEarningsItem implements RedEnvelopeItem {
        private OwnEarningsItem() {
        }
        
        /**
         * gainItemFormat is a template with {n} placeholders, and gainItemValue holds the values
         * for them separated by underscores; OwnEarningsView.bind merges the two.
         */
        public int gainGiftNum;
        public String gainItemFormat;
        public String gainItemValue;
        public String senderNickname;
        public String senderPictureUrl;
        public String shareButtonText;
        public String shareUrl;
        public String tips;
    }
    
    private final class StatsItem implements RedEnvelopeItem {
        private StatsItem() {
        }
        
        /**
         * Number of shares taken out of the total; StatsView.bind turns these into the progress
         * text.
         */
        public int gainCount;
        public int totalCount;
    }
    
    /*其他人抢到的数据*/
    private final class OtherEarningsItem implements RedEnvelopeItem {
        private OtherEarningsItem() {
        }
        
        public int giftNum;
        public String itemDesc;
        /**
         * When true, the row shows an extra label for this grab.
         */
        public boolean max;
        public String nickName;
        public String pictureUrl;
        public String time;
    }
    
    /**
     * Marker type that lets one list hold all three row item classes.
     */
    public interface RedEnvelopeItem {
    }
    
    /*其他人抢到红包的View*/
    private final class OtherEarningsView extends FrameLayout {
        private SimpleDraweeView avatarView;
        private TextView nicknameView;
        private TextView getTimeView;
        private TextView giftNumView;
        private TextView maxView;
        
        public OtherEarningsView(Context context) {
            super(context);
            View.inflate(getContext(), R.layout.merge_red_envelope_other_earnings, this);
        }
        
        /*显示数据*/
        public final void bind(OtherEarningsItem item) {
            // Child views are looked up on every bind, since bind is the only place the fields are
            // set.
            this.avatarView = (SimpleDraweeView)findViewById(R.id.red_envelope_user_avatar);
            this.avatarView.setImageURI(item.pictureUrl);
            this.nicknameView = (TextView)findViewById(R.id.red_envelope_user_nickname);
            this.nicknameView.setText(item.nickName);
            this.getTimeView = (TextView)findViewById(R.id.red_envelope_user_get_time);
            this.getTimeView.setText(item.time);
            this.giftNumView = (TextView)findViewById(R.id.red_envelope_user_giftNum);
            this.giftNumView.setText(String.valueOf(item.itemDesc));
            this.maxView = (TextView)findViewById(R.id.red_envelope_user_max);
            if (item.max) {
                this.maxView.setVisibility(View.VISIBLE);
            } else {
                this.maxView.setVisibility(View.GONE);
            }
        }
    }
    
    /*自己抢到红包的View*/
    final class OwnEarningsView extends FrameLayout {
        private TextView descriptionView;
        private TextView noGiftNumView;
        
        private SimpleDraweeView senderAvatar;
        
        private TextView senderNickname;
        
        private TextView shareView;
        private TextView tipsView;
        
        public OwnEarningsView(Context context) {
            super(context);
            View.inflate(getContext(), R.layout.merge_red_envelope_own_earnings, this);
        }
        
        /*显示数据*/
        public final void bind(OwnEarningsItem item) {
            // 红包头像
            this.senderAvatar = (SimpleDraweeView)findViewById(R.id.red_envelope_sender_avatar);
            this.senderAvatar.setImageURI(item.senderPictureUrl);
            
            // 红包人的昵称
            this.senderNickname = (TextView)findViewById(R.id.sender_nickname);
            this.senderNickname.setText(item.senderNickname);
            
            // 红包抢到礼物描述，需要将生成的描述中高亮显示部分合并入其中
            this.descriptionView = (TextView)findViewById(R.id.grab_result_description);
            String gainItemFormat = item.gainItemFormat;
            String gainItemValue = item.gainItemValue;

            if (!TextUtils.isEmpty(gainItemValue)
                    && !TextUtils.isEmpty(gainItemFormat)) {

                // 高亮+普通显示
                SparseArray<String> placeholderArray = new SparseArray<String>();

                // Each underscore-separated value becomes a red highlighted span stored at keys 0,
                // 1, and so on.
                String[] valueArray = gainItemValue.split("_");
                for (int i = 0; i < valueArray.length; ++i) {
                    placeholderArray.put(i, "<font color='#E23F36' size='48px'>" + valueArray[i] + "</font>");
                }

                // 普通字符
                String[] formatArray = gainItemFormat.split("\\{\\d+\\}");
                // Literal pieces get keys numbered after the last value key, so their new
                // placeholders cannot clash with the value placeholders.
                int index = valueArray.length - 1;
                for (int i = 0; i < formatArray.length; i++) {
                    if (!TextUtils.isEmpty(formatArray[i])) {
                        index++;
                        placeholderArray.put(index, "<font size='14px'>" + formatArray[i] + "</font>");
                        // Swaps the first occurrence of the literal for its new placeholder, with
                        // Pattern.quote so regex characters in the text match literally. Example:
                        // format "You got {0} x {1}!" with value "5_coins" becomes
                        // "{2}{0}{3}{1}{4}", where 2, 3 and 4 are the plain pieces.
                        gainItemFormat = gainItemFormat.replaceFirst(Pattern.quote(formatArray[i]), "{" + index + "}");
                    }
                }
                
                // Expands each placeholder from 0 to index into its span; quoteReplacement keeps $
                // and backslashes in the text literal.
                for (int i = 0; i <= index; i++) {
                    String temp = placeholderArray.get(i);
                    gainItemFormat = gainItemFormat.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(temp));
                }
                this.descriptionView.setHtmlText(gainItemFormat);
                this.descriptionView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the description's space in the layout.
                this.descriptionView.setVisibility(View.INVISIBLE);
            }
            
            // 红包抢到礼物数量为 0 的提示
            this.noGiftNumView = (TextView)findViewById(R.id.no_gift_num);
            // The no-gift notice shows only when the viewer got nothing.
            if (item.gainGiftNum > 0) {
                this.noGiftNumView.setVisibility(View.GONE);
            } else {
                this.noGiftNumView.setVisibility(View.VISIBLE);
            }
            
            // 引导分享提示
            this.tipsView = (TextView)findViewById(R.id.red_envelope_tips);
            if (TextUtils.isEmpty(item.tips)) {
                // Falls back to a built-in tip when the data has no tips.
                this.tipsView.setText(R.string.red_envelope_share_tips);
            } else {
                this.tipsView.setText(item.tips);
            }
            
            // 分享
            this.shareView = (TextView)findViewById(R.id.red_envelope_share);
            // Without button text in the data, the button keeps the text set in its layout.
            if (!TextUtils.isEmpty(item.shareButtonText)) {
                this.shareView.setText(item.shareButtonText);
            }
            
            // 分享点击行为
            this.shareView.setOnClickListener(new ShareClickListener(this, item));
        }
    }
    
    /*红包领取进度的View*/
    private final class StatsView extends FrameLayout {
        private TextView statsView;
        
        public StatsView(Context context) {
            super(context);
            View.inflate(getContext(), R.layout.merge_red_envelope_stats, this);
        }
        
        /*显示数据*/
        public final void bind(StatsItem item) {
            this.statsView = (TextView)findViewById(R.id.red_envelope_stats);
            // Shows "taken/total" plus the unit while shares remain, for example 3 and 10 give
            // "3/10" plus the unit. Once gainCount reaches totalCount, it shows the total, the
            // unit and an all-taken note.
            String text = item.gainCount < item.totalCount
                    ? item.gainCount + "/" + item.totalCount
                            + getResources().getString(R.string.unit_red_enevolope)
                    : item.totalCount + getResources().getString(R.string.unit_red_enevolope)
                            + getResources().getString(R.string.all_grab_out);
            this.statsView.setText(text);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope_details);
        if (getIntent() != null) {
            // The "data" extra must be a RedEnvelopeDetailsData; its fields are copied field by
            // field into the row items.
            RedEnvelopeDetailsData item = (RedEnvelopeDetailsData)(getIntent().getSerializableExtra("data"));
            if (item != null) {
                ArrayList<RedEnvelopeItem> items = new ArrayList<RedEnvelopeItem>();
                
                // 红包基本信息
                final OwnEarningsItem earningsItem = new OwnEarningsItem();
                earningsItem.gainGiftNum = item.gainGiftNum;
                earningsItem.gainItemFormat = item.gainItemFormat;
                earningsItem.gainItemValue = item.gainItemValue;
                earningsItem.senderNickname = item.sendNickName;
                earningsItem.senderPictureUrl = item.sendUserPictureUrl;
                earningsItem.shareButtonText = item.shareBtnTxt;
                earningsItem.shareUrl = item.shareUrl;
                earningsItem.tips = item.tips;
                items.add(earningsItem);
                
                // 完成进度
                final StatsItem statsItem = new StatsItem();
                statsItem.gainCount = item.gainCount;
                statsItem.totalCount = item.totalCount;
                items.add(statsItem);
                
                // 抢到红包的人的列表
                if (item.gainUsers != null && item.gainUsers.size() > 0) {
                    for (int i = 0; i < item.gainUsers.size(); i++) {
                        RedEnvelopeDetailsData.RedPackageUser u = item.gainUsers.get(i);
                        OtherEarningsItem eitem = new OtherEarningsItem();
                        eitem.time = u.getTime;
                        eitem.giftNum = u.giftNum;
                        eitem.itemDesc = u.itemDesc;
                        eitem.max = u.isMax;
                        eitem.nickName = u.nickName;
                        eitem.pictureUrl = u.userPictureUrl;
                        items.add(eitem);
                    }
                }
                
                // 显示
                RedEnvelopeAdapter adapter = new RedEnvelopeAdapter(getApplicationContext());
                adapter.setItems(items);
                ListView listView = (ListView)findViewById(R.id.red_envelope_details_listView);
                // Removes dividers, fading edges, fast scroll and the pressed highlight, so the
                // rows read as one continuous page.
                listView.setDivider(null);
                listView.setFadingEdgeLength(0);
                listView.setFastScrollEnabled(false);
                listView.setSelector(getResources().getDrawable(R.color.transparent));
                listView.setCacheColorHint(Color.TRANSPARENT);
                listView.setAdapter(adapter);
            }
        }
        ((TextView)findViewById(R.id.name_label)).setText(getResources().getString(
                R.string.label_smreader_red_envelope));
        // The back button and title are set up whether or not any data arrived.
        findViewById(R.id.common_back).setOnClickListener(new DetailsBackClickListener(this));
    }
}
