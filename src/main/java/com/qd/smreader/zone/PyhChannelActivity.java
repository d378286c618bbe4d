package com.qd.smreader.zone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.zone.data.ChannelSortUtil;
import com.qd.smreader.zone.data.ImageLoaderHelper;
import com.qd.smreader.zone.data.PhysicalConfigLoader;
import com.qd.smreader.zone.data.PhysicalItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 频道列表：列出频道配置中的全部频道，点击一项切换其在频道页上显示与否；"排序"打开频道排序页。
 * 显示状态存于 "PYH_TAB"，值 1 为显示，2 为隐藏。
 */
public class PyhChannelActivity extends BaseActivity implements View.OnClickListener {

    final ImageLoaderHelper imageLoader = new ImageLoaderHelper();
    private final ArrayList<PhysicalItem> items = new ArrayList<PhysicalItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pyh_channel);

        ((TextView) findViewById(R.id.name_label)).setText(R.string.pyh_channel_title);
        findViewById(R.id.common_back).setOnClickListener(this);
        TextView sortView = (TextView) findViewById(R.id.right_view);
        sortView.setText(R.string.pyh_channel_sort);
        sortView.setVisibility(View.VISIBLE);
        sortView.setOnClickListener(this);

        loadChannels();
        ListView listView = (ListView) findViewById(R.id.channel_list);
        listView.setAdapter(new PyhChannelAdapter(this, items));
    }

    private void loadChannels() {
        NdStyleFormData config = PhysicalConfigLoader.getConfig(this);
        if (config == null || config.formList == null) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("PYH_TAB", MODE_PRIVATE);
        Map<String, Integer> sortTable = ChannelSortUtil.getChannelSort();
        for (FormEntity form : config.formList) {
            if (form == null || form.style != NdDataConst.FormStyle.OPT_WIDGET_BUTTON || form.dataItemList == null) {
                continue;
            }
            for (int i = 0; i < form.dataItemList.size(); i++) {
                FormEntity.StyleForm styleForm = form.dataItemList.get(i);
                if (!(styleForm instanceof FormEntity.StyleForm7)) {
                    continue;
                }
                FormEntity.StyleForm7 form7 = (FormEntity.StyleForm7) styleForm;
                if (form7.mockType != NdDataConst.MockType.PYH_BAR || TextUtils.isEmpty(form7.caption)) {
                    continue;
                }
                PhysicalItem item = new PhysicalItem();
                item.setName(form7.resID);
                item.setHref(form7.href);
                item.setSummary(form7.img);
                item.setPosition(i);
                ChannelSortUtil.fillChannelFields(item, form7.caption);
                item.setSortOrder(i == 0 ? 0 : ChannelSortUtil.getSortIndex(sortTable, form7.resID, true));
                int status = sp.getInt("PYH_TAB" + form7.resID, 0);
                // The same rule as the channel page: 1 shown, 0 as the server suggests, else hidden.
                item.setRead(i == 0 || status == 1 || (status == 0 && form7.checkFlag == NdDataConst.CheckFlag.CHECK));
                items.add(item);
            }
            // Only the first button form holds the channels.
            break;
        }
        Collections.sort(items);
    }

    /**
     * 保存各频道的显示状态
     */
    final void saveChanges() {
        SharedPreferences.Editor editor = getSharedPreferences("PYH_TAB", MODE_PRIVATE).edit();
        for (PhysicalItem item : items) {
            editor.putInt("PYH_TAB" + item.getName(), item.isRead() ? 1 : 2);
        }
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.right_view) {
            ArrayList<PhysicalItem> shown = new ArrayList<PhysicalItem>();
            for (PhysicalItem item : items) {
                if (item.isRead()) {
                    shown.add(item);
                }
            }
            Intent intent = new Intent(this, PyhEditActivity.class);
            intent.putExtra("edit_list", shown);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from Sort: the list shows the channels as Sort saved them.
        items.clear();
        loadChannels();
        ((PyhChannelAdapter) ((ListView) findViewById(R.id.channel_list)).getAdapter()).notifyDataSetChanged();
    }
}
