/*
 * Collects a session's text data by appending each chunk to a StringBuilder supplied by the
 * caller, in the order the chunks arrive.
 */
package com.qd.smreader.download;

import com.nd.net.download.OnDataListener;

final class AppendListener
    implements OnDataListener
{

    @Override
    public final void onData(int i, String s)
    {
        // The session id is ignored, so every chunk this listener receives goes into the one
        // builder.
        sb.append(s);
    }

    AppendListener(DownloadRequest downloadrequest, StringBuilder stringbuilder)
    {
        owner = downloadrequest;
        sb = stringbuilder;
    }

    final DownloadRequest owner;
    private final StringBuilder sb;
}
