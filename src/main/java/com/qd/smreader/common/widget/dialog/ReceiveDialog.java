package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import com.qd.netprotocol.SystemBoxModel;
import com.qd.smreader.R;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.zone.ndaction.ActionParams;

/**
 * Confirms an "ndaction:receive(url)" offer of a push box: the receive button sends the request
 * of the url and the dialog closes.
 */
public class ReceiveDialog extends CustomDialog {

    public ReceiveDialog(Context context, final SystemBoxModel model) {
        super(context);
        setTitle(TextUtils.isEmpty(model.Title) ? context.getString(R.string.receive_title) : model.Title);
        if (!TextUtils.isEmpty(model.Content)) {
            setMessage(Html.fromHtml(model.Content));
        }
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.receive_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActionParams params = ActionParams.parse(model.BtnHref);
                        String url = params != null ? params.getValue() : null;
                        if (!TextUtils.isEmpty(url)) {
                            DownloadManager.create(HttpMethod.get).request(UrlBuilder.buildUrl(url));
                        }
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.receive_later), null);
    }
}
