package com.qd.smreader.bookshelf.usergrade;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * The private messages exchanged with one user (extras "user_id", "nickname").
 */
public class SmsDetailActivity extends BaseActivity {
    SmsDetailAdapter adapter;
    ScreenSize avatarSize;
    private NdDataHandler dataHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usergrade_smsdetail_layout);
        String userId = getIntent().getStringExtra("user_id");
        String nickName = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.name_label)).setText(nickName);
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarSize = BitmapUtil.getResourceSize(R.drawable.default_avatar);
        adapter = new SmsDetailAdapter(this);
        adapter.setMyUserId(SessionManager.getUserId());
        adapter.setOtherNickName(nickName);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnScrollListener(new SmsDetailScrollListener(this));

        dataHandler = new NdDataHandler();
        ContentValues params = new ContentValues();
        params.put("sendid", userId);
        params.put("pi", Integer.valueOf(1));
        params.put("ps", Integer.valueOf(50));
        String url = UrlBuilder.buildUrl(MetaDetailHelper.getUrl(1014, null, params));
        showWaiting(0);
        dataHandler.fetchAsyncWithTag(RequestType.QT, 1014, url, NdMessageData.class, null, null,
                new ResultListener<NdMessageData>() {
                    @Override
                    public void onPulled(int requestCode, NdMessageData data, RequestParams requestParams) {
                        hideWaiting();
                        if (data != null && data.entryList != null) {
                            adapter.setMessages(data.entryList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorType, RequestParams requestParams) {
                        hideWaiting();
                        ToastUtil.show(R.string.meta_network_error);
                    }
                }, true);
    }

    @Override
    protected void onDestroy() {
        if (dataHandler != null) {
            dataHandler.detach();
            dataHandler = null;
        }
        super.onDestroy();
    }
}
