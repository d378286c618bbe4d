package com.qd.smreader.zone.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;

/**
 * Shows one panel of the personal centre (extra "entry"). The panel gets the screen's
 * lifecycle; the caller gets the panel's alias back as "meta".
 */
public class MetaDetailActivity extends BaseActivity {
    static final String KEY_ENTRY = "entry";

    private MetaDetail metaDetail;
    private NdPersonalData.Entry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entry = (NdPersonalData.Entry) getIntent().getSerializableExtra(KEY_ENTRY);
        metaDetail = entry == null ? null : MetaDetail.create(MetaDetail.Meta.of(entry.alias));
        if (metaDetail == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_meta_detail);
        ((TextView) findViewById(R.id.name_label)).setText(entry.title);
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        metaDetail.attach(this, entry);
        if (metaDetail.isNeedToAdapt()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        metaDetail.onCreate(getIntent().getExtras());
        View panel = metaDetail.getView();
        if (panel != null) {
            ((FrameLayout) findViewById(R.id.meta_content)).addView(panel,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (metaDetail != null) {
            metaDetail.remuse();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (metaDetail != null) {
            metaDetail.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (metaDetail != null) {
            metaDetail.saveInstanceState(outState);
        }
    }

    @Override
    public void onSkinChanged(boolean isSendBroadCast) {
        super.onSkinChanged(isSendBroadCast);
        if (metaDetail != null) {
            metaDetail.skinChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (metaDetail == null || !metaDetail.activityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (metaDetail != null && entry != null) {
            metaDetail.finish();
            setResult(Activity.RESULT_OK, new Intent().putExtra("meta", entry.alias));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (metaDetail != null) {
            metaDetail.destroy();
        }
        super.onDestroy();
    }

    public void doRefresh() {
        if (metaDetail != null) {
            metaDetail.doRefresh();
        }
    }

    public void setFlag(boolean flag) {
        if (metaDetail != null) {
            metaDetail.setFlag(flag);
        }
    }

    /** The profile change sent from the panel was accepted by the server. */
    public void uploadSuccess(boolean success) {
        if (success) {
            ToastUtil.show(R.string.usergrade_edit_success);
            ShuCheng.refreshSession();
            doRefresh();
        }
    }
}
