/*
 * Base for the reader's speech engines: subclasses implement the install, availability and
 * playback lifecycle, while this class keeps the state they share. That state is the text buffer,
 * the synthesizer listener, the playback state in speed and the released flag. Most activity
 * helpers forward to the BaseActivity given at construction and do nothing, or return null or
 * false, when it is null.
 */
package com.qd.smreader.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.iflytek.cloud.speech.SynthesizerPlayerListener;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

public abstract class SpeechPlayer {
    
    public abstract void install();
    
    public abstract boolean isAvailable();
    
    public abstract void play();
    
    public abstract void stop();
    
    public abstract void reset();
    
    public abstract void pause();
    
    public abstract void resume();

    public abstract void release();
    
    public abstract void setSpeed(int value);

    /**
     * Callback for notifyStart and notifyProgress; both do nothing while it is null.
     */
    private PlaybackCallback listener;
    /**
     * Set by a subclass's release so that later releases do nothing, as SndaTtsPlayer does.
     */
    protected boolean stopped = false;
    protected SynthesizerPlayerListener playerListener;
    /**
     * Text source that subclasses read sentences from; SndaTtsPlayer's play does nothing while it
     * is null.
     */
    protected ReadTextBuffer controller;
    /**
     * Playback state read by getSpeed: SndaTtsPlayer sets 1 in play and resume, 2 in pause and 0
     * in stop; it starts at 3, which PlayButtonClickListener treats like stopped.
     */
    protected int speed = 3;
    private BaseActivity activity;
    
    public SpeechPlayer(BaseActivity activity) {
        this.activity = activity;
    }
    
    public final void setListener(PlaybackCallback conversionListener) {
        listener = conversionListener;
    }
    
    public final void setController(ReadTextBuffer ra) {
        controller = ra;
    }
    
    public final ReadTextBuffer getController() {
        return controller;
    }
    
    public final void setPlayerListener(SynthesizerPlayerListener listen) {
        playerListener = listen;
    }
    
    /**
     * Reports through listener.onFinished.
     */
    protected final void notifyStart() {
        if (listener != null) listener.onFinished();
    }
    
    /**
     * Passes the percentage to listener.onStateChanged.
     */
    protected final void notifyProgress(int percent) {
        if (listener != null) listener.onStateChanged(percent);
    }

    public final int getSpeed() {
        return speed;
    }
    
    protected final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (activity != null) {
            return activity.registerReceiver(receiver, filter);
        }
        return null;
    }
    
    protected final void unregisterReceiver(BroadcastReceiver receiver) {
        if (activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }
    
    protected final boolean bindService(Intent intent, ServiceConnection connection) {
        if (activity != null) {
            return activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        return false;
    }
    
    protected final void unbindService(ServiceConnection connection) {
        if (activity != null) {
            activity.unbindService(connection);
        }
    }

    public final BaseActivity getActivity() {
        return activity;
    }
    
    protected final void postToUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
    
    /**
     * Unlike most helpers here, this passes the activity on without checking it for null;
     * startDownload does the same.
     */
    protected final boolean isPackageInstalled(String packageName) {
        return DisplayUtil.isPackageInstalled((Context) activity, packageName);
    }
    
    protected final void startDownload(boolean vip, DownloadData data) {
        NdActionDispatcher.startDownload(activity, vip, data);
    }
    
    /**
     * showWaiting always receives false as its first argument here; progress is forwarded as
     * given.
     */
    protected final void showWaiting(int progress) {
        if (activity != null) {
            activity.showWaiting(false, progress);
        }
    }
    
    protected final void hideWaiting() {
        if (activity != null) {
            activity.hideWaiting();
        }
    }
    
    /**
     * Returns speed to its initial value 3, so the next play-button tap starts reading instead of
     * resuming.
     */
    public final void resetSpeed() {
        speed = 3;
    }
    
}
