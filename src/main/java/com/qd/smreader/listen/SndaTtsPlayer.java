/*
 * Speaks the controller's text through a bound external TTS service, one sentence at a time.
 * install either installs the plugin or downloads it through PlugInDownloadTask. play registers
 * the receiver, locates the next sentence from textOffset with SentenceLocator, hands it to the
 * service and queues progress messages. pause halts the service and unregisters the receiver, and
 * stop also rewinds the offsets and the controller. The inherited speed field records state: 1
 * playing, 2 paused, 0 stopped.
 */
package com.qd.smreader.listen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.cloud.speech.SpeechError;
import com.qd.smreader.bookread.text.readfile.SentenceLocator;
import com.qd.smreader.plugin.PluginManager;
import com.qd.smreaderlib.util.Logger;
import com.snda.tts.service.TtsTask;
import com.snda.tts.service.a_2;
import com.snda.tts.service.b_2;

public final class SndaTtsPlayer extends SpeechPlayer {
    
    private a_2 ttsService;

    private boolean receiverRegistered;
    /**
     * Character index into controller.text, used as the reading position and for the progress
     * percentage; play sets it to the middle of the sentence it sends, and stop or reaching the
     * end resets it to 0.
     */
    private int textOffset;
    /**
     * One past the last character of the sentence last sent, or length minus 1 when the whole text
     * is sent.
     */
    private int endOffset;
    private TtsTask task;
    private Handler handler;
    private ServiceConnection connection;
    private BroadcastReceiver receiver;
    /**
     * Set while handleError runs pause, so a RemoteException raised inside that pause does not
     * call handleError again.
     */
    private boolean handlingError;
    
    protected SndaTtsPlayer() {
       super(null);
    }
    
    @Override
    public void install() {
    	String sndaTts = "com.snda.tts.service";
        // State 1 installs the plugin directly; any other state first fetches its download data
        // over the network.
        int state = PluginManager.getState(3, sndaTts);
        if (state == 1) {
        	PluginManager.installPlugin(3);
        } else {
         	new PlugInDownloadTask(this).execute(new Integer[0]);
        }
    }
    
    private void updateProgress() {
        // Percent is textOffset*100/length with integer division, e.g. offset 250 in 1000
        // characters gives 25; empty text reports 1.
        if (controller != null && controller.text.toString() != null) {
            if (controller.text.toString().length() == 0) {
                if (playerListener != null) {
                    playerListener.onPlayPercent(1, 0, 0);
                }
            } else {
                if (playerListener != null) {
                    playerListener.onPlayPercent(textOffset * 100 / controller.text.toString().length(), 0, 0);
                }
            }
        }
        // Queues message 1 twice, after 300 ms and after 500 ms; nothing is queued when no handler
        // is set.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 300L);
            handler.sendEmptyMessageDelayed(1, 500L);
        }
    }
    
    private void handleError() {
        // Reports only when a listener exists; pause runs first, so the service is halted and the
        // receiver dropped before onEnd receives the error.
        if (playerListener != null && !handlingError) {
            handlingError = true;
            pause();
            handlingError = false;
            SpeechError error = new SpeechError(new Exception("Snda Tts Unknown Error!"));
            playerListener.onEnd(error);
        }
    }
    
    @Override
    public void play() {
        // The receiver is registered once per playing run; pause unregisters it and clears the
        // flag, so each resume registers it again.
        if (!receiverRegistered) {
            IntentFilter inf = new IntentFilter("com.qd.smreader");
            inf.addAction(b_2.e);
            inf.addAction(b_2.f);
            registerReceiver(receiver, inf);
            receiverRegistered = true;
        }
        speed = 1;
        if (controller != null) {
            if (controller.hasSegments()) {
            		if (ttsService != null) {
                    task = new TtsTask();
                    task.b = "com.qd.smreader";
                    int[] readOffsetArray = null;
                    // At most two tries: if the located sentence is empty (its end not after its
                    // start), the offset skips past its start and the lookup repeats once.
                    for (int j = 0; j < 2; j++) {
                        // Reaching or passing the end of the text rewinds both offsets and signals
                        // completion with onEnd(null).
                        if (textOffset >= controller.text.toString().length()) {
                            textOffset = 0;
                            endOffset = 0;
                            playerListener.onEnd(null);
                            return;
                        }
                        StringBuffer text = new StringBuffer(controller.text.toString());
                        readOffsetArray = SentenceLocator.locateSentence(textOffset, text, true);
                        // Tail means everything from textOffset on is line breaks or nothing;
                        // together with the offset lying past the located end, it ends playback
                        // like the length check above.
                        boolean is_tail = TextUtils.isEmpty(controller.text.toString().substring(textOffset).replaceAll("\r|\n",""));
                        if (textOffset > readOffsetArray[1] && is_tail) {
                            textOffset = 0;
                            endOffset = 0;
                            playerListener.onEnd(null);
                            return;
                        }
                        if (readOffsetArray[1] > readOffsetArray[0]) {
                            break;
                        } else {
                            // E.g. a located range [40,40] moves textOffset to 41 for the second
                            // try.
                            endOffset = readOffsetArray[0] + 1;
                            textOffset = endOffset;
                        }
                    }
                    endOffset = readOffsetArray[1] + 1;
                    // A usable range needs both ends set, start not after end, and end inside the
                    // text; e.g. [10,29] sends characters 10 to 29, sets endOffset to 30 and
                    // textOffset to (10+30)/2 = 20. Otherwise the whole text is sent and
                    // textOffset becomes half of length minus 1.
                    if (readOffsetArray[0] != -1 && readOffsetArray[1] != -1 && readOffsetArray[0] < readOffsetArray[1] + 1 && readOffsetArray[1] + 1 <= controller.text.toString().length()) {
                        textOffset = (readOffsetArray[0] + readOffsetArray[1] + 1)/2;
                        if (readOffsetArray[1] + 1 == controller.text.toString().length()) {
                            task.a = controller.text.toString().substring(readOffsetArray[0]);
                        } else {
                            task.a = controller.text.toString().substring(readOffsetArray[0], readOffsetArray[1] + 1);
                        }
                    } else {
                        endOffset = controller.text.toString().length() - 1;
                        textOffset = endOffset / 2;
                        task.a = controller.text.toString();
                    }
                    // Line breaks inside the chosen text become spaces before it is handed to the
                    // service.
                    task.a = task.a.replaceAll("\r|\n", " ");
                    TtsTask tts_temp = task;
                    try {
                        int result = ttsService.a(tts_temp);
                        // A result of zero or more counts as accepted; -1 gets one delayed retry,
                        // and any other negative value goes to handleError.
                        if (result >= 0) {
                            updateProgress();
                            return;
                        }
                        // the service may still be starting up: wait once and ask again
                        if (result == -1) {
                            try {
                                // The sleep blocks whichever thread called play for 500 ms.
                                Thread.sleep(500L);
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            if (ttsService.a(tts_temp) >= 0) {
                                updateProgress();
                                return;
                            }
                            handleError();
                            return;
                        }
                        handleError();
                    } catch (RemoteException remoteexception) {
                        handleError();
                        remoteexception.printStackTrace();
                    }
                } else {
                    // With no service yet, this asks for it to be created and bound through
                    // connection, and the call returns without speaking.
                    bindService(new Intent("com.snda.tts.service.TtsService"), connection);
                }
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void stop() {
        // speed is set to 0 again after pause, because pause leaves it at 2.
        speed = 0;
        // Offsets return to 0, so the next play starts from the beginning of the text.
        textOffset = 0;
        endOffset = 0;
        if (controller != null) {
            controller.reset();
        }
        pause();
        speed = 0;
        Logger.debug( "playState = PLAY_STATE_STOP;");
    }
    
    @Override
    public void reset() {
    }

    @Override
    public void release() {
        // Runs once; stopped guards repeated calls. If halting the engine throws, unbindService is
        // skipped. The receiver is unregistered whether or not ttsService is set.
        if (!stopped) {
            if (ttsService != null) {
                try {
                    ttsService.b();
                    unbindService(connection);
                } catch (RemoteException e) {
                    Logger.error(e);
                }
            }
            if (receiverRegistered) {
                unregisterReceiver(receiver);
                receiverRegistered = false;
            }
            stopped = true;
        }
    }

    @Override
    public void pause() {
        // Also reached from stop and handleError; a RemoteException here goes to handleError,
        // whose handlingError flag prevents a loop.
        speed = 2;
        Logger.debug( "playState = PLAY_STATE_PAUSED");
        if (ttsService != null) {
            try {
                ttsService.b();
            } catch (RemoteException e) {
                handleError();
                e.printStackTrace();
            }
        }
        // While paused, the receiver is not registered; play registers it again.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void resume() {
        // play also sets speed to 1 and registers the receiver that pause removed.
        speed = 1;
        play();
    }
    
    @Override
    public boolean isAvailable() {
        // Only checks that the service package is installed, not that the service is bound.
        return isPackageInstalled("com.snda.tts.service");
    }

    @Override
    public void setSpeed(int value) {
    }
    
}
