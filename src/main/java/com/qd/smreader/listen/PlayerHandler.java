/*
 * Completes a pause that CloudPlayer.pause deferred because the engine was buffering. Message 1000
 * polls the engine every 300 ms. Once it leaves buffering, the engine is paused and the waiting
 * indicator is hidden. If buffering lasts more than 3000 ms, the pause is abandoned, playback is
 * reported as started and a failure toast is shown.
 */
package com.qd.smreader.listen;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreaderlib.util.Logger;

final class PlayerHandler extends Handler
{
    final CloudPlayer owner;

    PlayerHandler(CloudPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1000:
                if (owner.player != null)
                {
                    Logger.debug("state: " + owner.player.getState().name());
                    if (owner.player.getState().name().equals("BUFFERING"))
                    {
                        // For a pause requested at time t, polls run near t+300, t+600 and so on,
                        // and the first poll after t+3000 gives up, which is about ten polls.
                        if (System.currentTimeMillis() - owner.lastPauseTime > 3000)
                        {
                            owner.lastPauseTime = 0;
                            owner.notifyStart();
                            ToastUtil.showToast(R.string.player_pause_fail);
                            owner.hideWaiting();
                        }
                        else
                        {
                            // Still within the limit, so the same message is queued again for the
                            // next poll.
                            sendEmptyMessageDelayed(1000, 300);
                        }
                    }
                    else
                    {
                        // Zeroing lastPauseTime ends the pending pause before the engine is
                        // paused.
                        owner.lastPauseTime = 0;
                        owner.player.pause();
                        owner.hideWaiting();
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
