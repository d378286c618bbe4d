/*
 * Shows a loading dialog with confirm and cancel buttons, or a download dialog whose progress bar
 * is updated by a DownloadProgressTask thread and a DownloadProgressHandler. The listeners, task
 * and handler all receive this manager and use its package-level fields, which hold the state
 * shared by the dialog and the worker thread. installApkIfExists installs a file from a fixed
 * path.
 */
package com.elvedor.android.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvedor.android.widget.LoadingDialog;
import com.qd.smreader.R;

import java.io.File;

public class LoadingDialogManager
{
	private static LoadingDialogManager	instance;
	private Context						context;

	/**
	 * The instance is built from ContextUtil's context on first use and reused after that.
	 */
	public static LoadingDialogManager getInstance()
	{
		if(instance == null)
		{
			instance = new LoadingDialogManager(ContextUtil.getContext());
		}

		return instance;
	}

	public LoadingDialogManager(Context context)
	{
		this.context = context;
	}

	private void showLoadingDialog()
	{
		View view = View.inflate(context, R.layout.i91pay_net_loading_layout, null);
		final Dialog dialog = new LoadingDialog(context, view);
		dialog.setOnKeyListener(new LoadingDialogKeyListener(this));

		dialog.setCanceledOnTouchOutside(false);
		Button conformButton = (Button) view.findViewById(R.color.lightseagreen);
	    Button cancelButton = (Button) view.findViewById(R.color.meta_account_green);

	    conformButton.setOnClickListener(new ConfirmClickListener(this, dialog));
        cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
	}

	ProgressBar progressBar;
	TextView progressText;
	double progress = 0;
	boolean cancelled = false;
	Dialog dialog;
	final void showDownloadDialog()
	{
		View view = View.inflate(context, R.layout.i91pay_download_dialog, null);
		progressBar = (ProgressBar)view.findViewById(R.color.slide_recommand_content_bg);
		progressText = (TextView)view.findViewById(R.color.com_tenpay_form_bg);
		dialog = new LoadingDialog(context, view);

		progressBar.setMax(100);
		dialog.setOnKeyListener(new DownloadDialogKeyListener(this));
		dialog.setCanceledOnTouchOutside(false);
		Button cancelButton = (Button)view.findViewById(R.color.meta_account_green);
		cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
		dialog.show();

		// This is cleared before the thread starts, so each run begins uncancelled even if the
		// previous one was cancelled; progress is not reset here.
		cancelled = false;
		startProgressThread();
	}

	Handler handler = new DownloadProgressHandler(this);

	private Runnable progressTask = new DownloadProgressTask(this);

	private Thread updateThread;

	private void startProgressThread()
	{
		// Each call makes a new thread and overwrites updateThread, so only the newest one stays
		// referenced.
		updateThread = new Thread(progressTask);
		updateThread.start();
	}

	final void installApkIfExists()
	{
		File file = new File("/sdcard/walletapp/walletapp.apk");
		// A missing file does nothing; an existing one is passed to NetworkUtil.installApk by the
		// same path.
		if(file.exists())
		{
			NetworkUtil.installApk(context, "/sdcard/walletapp/walletapp.apk");
		}
	}

	public boolean checkAndShow()
	{
		// Returns true only when AppConfig is ready, and in that case the loading dialog has also
		// been shown.
		boolean show = false;
		if(AppConfig.getInstance().isReady())
		{
			show = true;

			showLoadingDialog();
		}

		return show;
	}
}
