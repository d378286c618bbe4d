/*
 * Adapts the offline engine's synthesis callbacks to the speaker's player listener. Each callback
 * wraps its data in a small Runnable and hands it to the speaker's postToUiThread, so the listener
 * is not called directly from the callback. onCompleted forwards only code 0; any other code is
 * dropped without notice.
 */
package com.qd.smreader.listen;

import com.iflytek.speech.SynthesizerListener;

final class XunFeiSynthListener extends SynthesizerListener.Stub
{
    final XunFeiSpeaker owner;

    XunFeiSynthListener(XunFeiSpeaker owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onBufferProgress(int progress)
    {
        owner.postToUiThread(new BufferProgressTask(this, progress));
    }

    @Override
    public final void onCompleted(int code)
    {
        if (code == 0)
        {
            owner.postToUiThread(new CompletedTask(this));
        }
    }

    @Override
    public final void onSpeakBegin()
    {
        owner.postToUiThread(new SpeakBeginTask(this));
    }

    @Override
    public final void onSpeakPaused()
    {
        owner.postToUiThread(new SpeakPausedTask(this));
    }

    @Override
    public final void onSpeakProgress(int progress)
    {
        owner.postToUiThread(new SpeakProgressTask(this, progress));
    }

    @Override
    public final void onSpeakResumed()
    {
        owner.postToUiThread(new SpeakResumedTask(this));
    }
}
