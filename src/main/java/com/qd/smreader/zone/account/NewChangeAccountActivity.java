/*
 * Offers several login entry points for switching account; onCreate wires the back button and the
 * three login options to one shared click listener. refreshAndFinish finds an open profile screen
 * through the activity stack, sets its flag and refreshes it, then closes this screen.
 */
package com.qd.smreader.zone.account;

import android.os.Bundle;
import android.view.View;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.personal.MetaDetailActivity;

public class NewChangeAccountActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_change_account);
		// title
		TextView titleView = (TextView) findViewById(R.id.name_label);
		titleView.setText(getResources().getString(R.string.change_account));
		findViewById(R.id.common_back).setOnClickListener(clickListener);
		// 百度账号登录
		findViewById(R.id.login_baidu).setOnClickListener(clickListener);
		// 书城账号登录
		findViewById(R.id.login_shucheng).setOnClickListener(clickListener);
		// 多酷账号登录
		findViewById(R.id.login_duoku).setOnClickListener(clickListener);
	}
	
	public final void refreshAndFinish() {
	    BaseActivity baseActivity = ActivityStack.getInstance().findActivity(new NewChangeAccountMetaDetailFilter(this));
	    // The instanceof test guards both casts, and the flag is set before doRefresh so that the
	    // refresh sees it.
	    if (baseActivity != null && baseActivity instanceof MetaDetailActivity) {
	        ((MetaDetailActivity) baseActivity).setFlag(true);
	        ((MetaDetailActivity)baseActivity).doRefresh();
	    }
	    finish();
	}
	
	private View.OnClickListener clickListener = new NewChangeAccountClickListener(this); 
}
