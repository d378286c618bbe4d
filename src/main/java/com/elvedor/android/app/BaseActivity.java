package com.elvedor.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.PayErrorCodes;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

/**
 * Base of the SDK's screens: the title bar (title, back, right button), the wait cursor shared by
 * all screens, messages for error codes, and leaving a flow that was started with
 * "needQuitOrNot".
 */
public class BaseActivity extends Activity
{
	private static ProgressDialog	waitCursor	= null;
	private static Activity			current		= null;

	protected TextView				titleView			= null;
	protected TextView				titleRightButton	= null;
	private String					titleText			= null;

	/** an order of this screen is under way */
	protected boolean				recharging			= false;
	/** the flow was started to end when this screen ends ("needQuitOrNot") */
	protected boolean				needQuit			= false;
	/** Back leaves the flow with its result */
	protected boolean				quitOnBack			= false;

	/**
	 * Shows the wait cursor over the given screen, or over the SDK screen in front when context is
	 * null; one cursor is shown at a time.
	 */
	public static void showWaitCursor(Context context, String message)
	{
		hideWaitCursor();
		Context target = context != null ? context : (current != null ? current : ContextUtil.getContext());
		if (!(target instanceof Activity) || ((Activity) target).isFinishing())
		{
			return;
		}
		waitCursor = new ProgressDialog(target);
		waitCursor.setMessage(message);
		waitCursor.setCancelable(true);
		waitCursor.setCanceledOnTouchOutside(false);
		waitCursor.show();
	}

	/** titleRes 0 shows no title */
	protected void showWaitCursor(int titleRes, int messageRes)
	{
		showWaitCursor(this, getString(messageRes));
		if (titleRes != 0 && waitCursor != null)
		{
			waitCursor.setTitle(titleRes);
		}
	}

	public static void hideWaitCursor()
	{
		if (waitCursor != null)
		{
			try
			{
				waitCursor.dismiss();
			}
			catch (RuntimeException e)
			{
				// its screen is gone already
			}
			waitCursor = null;
		}
	}

	protected void showLoading()
	{
		showWaitCursor(this, getString(ResourceUtil.getResourceId(this, "string", "i91pay_wait_for_request_data")));
	}

	/** The message of a request that got no usable answer. */
	protected void showResponseInfo(Integer code)
	{
		hideWaitCursor();
		String name = code != null && code.intValue() == PayErrorCodes.ERROR_NO_NETWORK.code
				? "i91pay_connect_to_server_failed" : "i91pay_request_failed";
		ToastUtil.show(getString(ResourceUtil.getResourceId(this, "string", name)));
	}

	/** Looks up the title bar of the layout: title, back button and right button. */
	protected void initTitleBar()
	{
		titleView = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "title_textview"));
		titleRightButton = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "title_right_button"));
		View back = findViewById(ResourceUtil.getResourceId(this, "id", "title_back"));
		if (back != null)
		{
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					leave();
				}
			});
		}
		if (titleView != null && titleText != null)
		{
			titleView.setText(titleText);
		}
	}

	protected void initTopBar()
	{
		initTitleBar();
	}

	protected void initCommonViews()
	{
		initTitleBar();
	}

	protected void setTitleText(String text)
	{
		titleText = text;
		if (titleView != null)
		{
			titleView.setText(text);
		}
	}

	protected void showTitleRightButton()
	{
		if (titleRightButton == null)
		{
			initTitleBar();
		}
		if (titleRightButton != null)
		{
			titleRightButton.setVisibility(View.VISIBLE);
		}
	}

	/** When the flow ends here, the caller learns it through RESULT_OK with "needQuitOrNot". */
	protected void onQuitRequested()
	{
		if (needQuit)
		{
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", true);
			setResult(RESULT_OK, intent);
		}
	}

	/** A channel screen the host opened directly reports the result here (see subclasses). */
	protected void handleGoNextDirect()
	{
	}

	/** The pay center reports the result to the host app here (see subclasses). */
	protected void notifyPayCallback()
	{
	}

	private void leave()
	{
		onQuitRequested();
		handleGoNextDirect();
		notifyPayCallback();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		needQuit = getIntent().getBooleanExtra("needQuitOrNot", false);
		ContextUtil.setContext(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		current = this;
		ContextUtil.setContext(this);
	}

	@Override
	protected void onDestroy()
	{
		if (current == this)
		{
			hideWaitCursor();
			current = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
