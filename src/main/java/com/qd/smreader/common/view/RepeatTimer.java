/*
 * Repeating timer built on a Handler. Start posts one delayed message. Each delivered message,
 * while the timer is not paused and a listener is set, calls onTick and then start again, so the
 * messages form a chain. Stop marks the timer paused and removes the pending message, while cancel
 * only removes the message.
 */
package com.qd.smreader.common.view;

import android.os.Handler;
import android.os.Message;

/**
 * 循环Timer, 要开始调用{@link #start()} 要停止再调用 {@link #stop()}。
 * <p style="color:pink">当调用{@link #setListener(TimerTickListener)}设置完成后，再调用{@link #start()}</p>
 * <code>
 * RepeatTimer repeatTimer = new RepeatTimer();
 * repeatTimer.setDelay(5000);
 * repeatTimer.setListener(new TimerTickListener(){
 *   public void onTick() {
 *   	Toast.makeText(getApplicationContext(),&quot;INFO : 5 seconds.&quot;,Toast.LENGTH_SHORT).show();
 *   }
 *   });
 *   repeatTimer.start();
 * </code>
 * 
 * 
 */
public final class RepeatTimer extends Handler {

    private static final int REPEAT_MESSAGE_ID = 0x3101;

    private TimerTickListener listener;
    /**
     * Starts as true, so the timer reports itself paused until start is called.
     */
    private boolean paused = true;
    /**
     * Defaults to 0, which makes ticks follow one another with no wait.
     */
    private long delay;

    public final void setListener(TimerTickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case REPEAT_MESSAGE_ID:
                // With no listener, the chain ends at this message, although paused stays false.
                if (!paused && listener != null) {
                    listener.onTick();
                    // Rescheduling after onTick measures each interval from the end of the tick,
                    // so a slow tick stretches the period.
                    start();
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * 设置间隔时间.
     */
    public final void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * 返回timer是否已停止.
     */
    public final boolean isPaused() {
      return paused;
    }

    /**
     * 开始时间
     */
    public final void start() {
        paused = false;
        // Each call posts a new message without removing a pending one. Calling start while
        // running therefore adds a second chain of ticks.
        sendEmptyMessageDelayed(REPEAT_MESSAGE_ID, delay);
    }

    /**
     * 停止时间
     */
    public final void stop() {
        paused = true;
        removeMessages(REPEAT_MESSAGE_ID);
    }

    public final void cancel() {
        // Unlike stop, this leaves paused false, so isPaused still reports the timer as running.
        removeMessages(REPEAT_MESSAGE_ID);
    }
}
