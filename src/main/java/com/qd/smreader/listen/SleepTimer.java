/*
 * Holds the sleep-timer state that ClockClickListener shares: a running ListenClockTimer for
 * minute options, or a chapter count in remainingMinutes that tick consumes, plus the highlighted
 * option and the popup. The constructor inflates the panel and wires every option to one click
 * listener, and showDialog shows that panel in a BottomPopupWindow. cancelTimer resets all of this
 * state and reports the idle label to the callback, while saveClockState stores the chosen
 * option's tag in the ClockSetting preferences.
 */
package com.qd.smreader.listen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.BottomPopupWindow;
import com.qd.smreaderlib.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 睡眠定时器。
 * 
 */
public final class SleepTimer
{
    /**
     * 时间格式。
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    /**
     * 计时器。
     */
    ListenClockTimer countDownTimer;
    /**
     * 对话框。
     */
    BottomPopupWindow dialog;
    /**
     * 当前选项卡。
     */
    View selectedView;
    /**
     * 按章节定时的剩余计数，-1 表示未按章节定时。
     */
    int remainingMinutes = -1;
    /**
     * 当前Activity
     */
    BaseActivity activity;
    /**
     * 回调事件。
     */
    ListenClockCallback listener;
    /**
     * 事件侦听器。
     */
    private View.OnClickListener clickListener = new ClockClickListener(this);
    /**
     * 时钟设置界面。 
     */
    private View clockView;
    /**
     * 设置面板。
     */
    private View settingView;
    
    public SleepTimer(BaseActivity activity, ListenClockCallback listener)
    {
        this.activity = activity;
        this.listener = listener;
        if (clockView == null)
        {
            clockView = View.inflate(activity, R.layout.layout_listen_clock, null);
            clockView.findViewById(R.id.clock_15).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_30).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_60).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_90).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_2c).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_4c).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_6c).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_10c).setOnClickListener(clickListener);
            clockView.findViewById(R.id.clock_cancel).setOnClickListener(clickListener);
            // settingView is passed together with clockView to the popup in showDialog.
            settingView = clockView.findViewById(R.id.layout_clock_setting);
        }
    }
    
    public static void noOp()
    {
    
    }

    /**
     * An empty tag marks that no timer is set; nothing is saved when there is no activity.
     */
    final void saveClockState(String tag)
    {
        if (activity != null)
        {
            SharedPreferences pref = activity.getSharedPreferences("ClockSetting", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("clockState", tag);
            edit.commit();
        }
    }

    /**
     * 根据所选选项取得保存的时钟状态。
     */
    static String getClockPreference(View view)
    {
        // A null view, clock_cancel or any unlisted id gives the empty tag.
        String tag = "";
        if (view != null)
        {
            switch (view.getId())
            {
                case R.id.clock_15:
                    tag = "clock_15";
                    break;
                case R.id.clock_30:
                    tag = "clock_30";
                    break;
                case R.id.clock_60:
                    tag = "clock_60";
                    break;
                case R.id.clock_90:
                    tag = "clock_90";
                    break;
                case R.id.clock_2c:
                    tag = "clock_2c";
                    break;
                case R.id.clock_4c:
                    tag = "clock_4c";
                    break;
                case R.id.clock_6c:
                    tag = "clock_6c";
                    break;
                case R.id.clock_10c:
                    tag = "clock_10c";
                    break;
                default:
                    break;
            }
        }
        return tag;
    }

    /**
     * 显示睡眠定时器。
     */
    public final void showDialog()
    {
        if (activity != null)
        {
            // The popup is created once and reused until dismissDialog clears it.
            if (dialog == null)  //未创建。
            {
                dialog = new BottomPopupWindow(activity);
            }
            dialog.show(clockView, settingView);
        }
    }
    
    public final void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        // Dismissing through this method also stops any timer, whereas the option handlers only
        // call dismiss.
        cancelTimer();
    }

    /**
     * 取消计时。
     */
     public final void cancelTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // -1 is the value that tick treats as having no count, so it always returns true.
        remainingMinutes = -1;
        if (listener != null)
        {
            String remain = activity != null ? activity.getString(R.string.listen_clock) : "";
            listener.showRemaining(remain, false);
        }
        // Because the tag is cleared here, a caller that sets a new option must save its tag after
        // this call.
        saveClockState("");
        if (selectedView != null)
        {
            selectedView.setVisibility(View.GONE);
            selectedView = null;
        }
    }
     
    /**
     * 剩余计数减一。返回是否可继续。
     */
    public final boolean tick()
    {
        boolean toBeContinue;
        // Only a positive count is consumed; -1 returns true on every call.
        if (remainingMinutes > 0) //有剩余计数
        {
            // With a count of 2, the first call leaves 1, shows it and returns true; the second
            // reaches 0, resets the count to -1, calls onFinished and returns false.
            remainingMinutes--;
            if (remainingMinutes > 0)
            {
                toBeContinue = true;
                if (listener != null)
                {
                    String remain = activity != null ? activity.getString(R.string.listen_clock_c, remainingMinutes + "") : "";
                    listener.showRemaining(remain, true);
                }
            }
            else  //时间到，停止.
            {
                toBeContinue = false;
                remainingMinutes = -1;
                if (listener != null)
                {
                    listener.onFinished();
                }
            }
        }
        else
        {
            toBeContinue = true;
        }
        return toBeContinue;
    }

    /**
     * 将毫秒数格式化为 时:分。
     */
    static String formatTime(long times)
    {
        String time = "";
        try
        {
            // Parsing "00:00" gives midnight of the epoch day in the default time zone, and one
            // minute is added before formatting. So 0 ms gives "00:01", 90,000 ms gives "00:02",
            // and durations of 24 h or more wrap past midnight.
            Date hmtime = TIME_FORMAT.parse("00:00");
            // 精确到分钟
            time = TIME_FORMAT.format(new Date(hmtime.getTime() + times + 60 * 1000L));
        }
        catch (ParseException e)
        {
            // On a parse failure the empty string is returned.
            Logger.error(e);
        }
        return time;
    }
}
