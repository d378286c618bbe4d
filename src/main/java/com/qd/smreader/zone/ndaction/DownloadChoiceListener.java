/*
 * Dialog button handler that dismisses the dialog and then starts the download by one of three
 * routes. If the action's message handler was given, the data is posted to it. Otherwise,
 * depending on the file extension parameter and the current activity, it opens a download panel
 * screen or hands the data straight to the download service. The button index is ignored.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;

import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManagerService;
import com.qd.smreader.download.DownloadPanel;
import com.qd.smreader.download.NewDownloadPanel;
import com.qd.smreader.util.IntParser;

final class DownloadChoiceListener implements android.content.DialogInterface.OnClickListener {

    private final DownloadData data;
    final DownloadNdAction downloadAction;
    private final ActionMessageHandler handler;
    private final ActionParams params;

    DownloadChoiceListener(DownloadNdAction downloadndaction, ActionMessageHandler actionmessagehandler, DownloadData downloaddata, ActionParams actionparams)
    {
        super();
        downloadAction = downloadndaction;
        handler = actionmessagehandler;
        data = downloaddata;
        params = actionparams;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // A non-null handler takes precedence: the DownloadData goes out as message 3100, and no
        // screen or service is touched here.
        if(handler != null)
        {
            Message message = new Message();
            message.what = 3100;
            message.obj = data;
            handler.sendMessage(message);
        } else
        if(IntParser.isInteger(params.getParam("file_extension")) && (Integer.parseInt(params.getParam("file_extension")) == 12 || Integer.parseInt(params.getParam("file_extension")) == 14 || Integer.parseInt(params.getParam("file_extension")) == 15 || Integer.parseInt(params.getParam("file_extension")) == 16))
            if(downloadAction.getActivity() != null && (downloadAction.getActivity() instanceof TextViewerActivity))
            {
                Intent intent = new Intent(downloadAction.getActivity(), NewDownloadPanel.class);
                intent.putExtra("download_data", (Parcelable) data);
                downloadAction.getActivity().startActivity(intent);
            } else
            {
                // Outside the text viewer no panel opens. The download starts once the service is
                // bound, and the bind uses the application context.
                DownloadServiceCallback downloadservicecallback = new DownloadServiceCallback(DownloadChoiceListener.this, data);
                ServiceController.getInstance().startAndBind(downloadAction.getActivity().getApplicationContext(), DownloadManagerService.class, downloadservicecallback);
            }
        else
        {
            Intent intent1 = new Intent(downloadAction.getActivity(), DownloadPanel.class);
            intent1.putExtra("download_data", (Parcelable) data);
            downloadAction.getActivity().startActivity(intent1);
        }
    }
}
