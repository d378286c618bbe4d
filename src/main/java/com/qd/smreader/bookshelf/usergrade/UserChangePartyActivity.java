package com.qd.smreader.bookshelf.usergrade;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;

/**
 * Lets the user pick the reading channel (party) after an upgrade; the switch runs in the
 * background (ChangePartyTask), then the screen closes.
 */
public class UserChangePartyActivity extends BaseActivity implements View.OnClickListener {
    int partyIndex;
    private final Handler handler = new ChangePartyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_party);
        ((TextView) findViewById(R.id.name_label)).setText(getString(R.string.change_party_title));
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.party_first).setOnClickListener(this);
        findViewById(R.id.party_second).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.party_first:
            switchParty(0);
            break;
        case R.id.party_second:
            switchParty(1);
            break;
        default:
            finish();
            break;
        }
    }

    private void switchParty(int index) {
        partyIndex = index;
        showWaiting(0);
        handler.sendEmptyMessage(0);
    }

    /** Tells the server the party now chosen. */
    static void resetPartyData(UserChangePartyActivity activity) {
        NdDataHelper.pullPartyData(NdDataHelper.getChangeParty());
    }
}
