/*
 * Handles taps in the sleep-timer panel and writes the chosen option into the SleepTimer whose
 * fields it shares. Each option clears the old highlight and calls cancelTimer to reset any
 * running countdown, count and stored tag. It then arms either a ListenClockTimer for a fixed
 * number of minutes or a chapter count, highlights the option's indicator, saves the option's tag
 * and dismisses the dialog. The cancel option only clears the highlight and tag, cancels and
 * dismisses.
 */
package com.qd.smreader.listen;

import android.view.View;

import com.qd.smreader.R;

final class ClockClickListener implements View.OnClickListener
{
    /**
     * The timer whose countDownTimer, remainingMinutes, selectedView and dialog fields this
     * listener reads and replaces.
     */
    final SleepTimer owner;

    ClockClickListener(SleepTimer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        // Dispatches on the clicked view's id; any id not listed falls to default and changes
        // nothing.
        switch (view.getId())
        {
            case R.id.clock_15:
                // Hides the previous indicator first, so only the newly chosen option stays
                // marked.
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int minute15 = 15;

                // cancelTimer stops the old countdown, sets the count to -1, shows the idle label,
                // clears the stored tag and hides the highlight, so every step that sets the new
                // option must come after it.
                owner.cancelTimer();
                // -1 means no chapter count, so tick returns true on every call while this
                // countdown runs.
                owner.remainingMinutes = -1;
                // 15 × 60000L = 900,000 ms; the long literal keeps the product in long arithmetic.
                owner.countDownTimer = new ListenClockTimer(owner, minute15 * 60000L);
                // The new countdown receives this SleepTimer as its owner and is kept in
                // countDownTimer, so a later cancelTimer can stop it.
                owner.countDownTimer.start();
                // The indicator is looked up under the clicked view, so it must be a descendant of
                // that option; if it is absent, nothing is highlighted.
                View tmp = view.findViewById(R.id.clock_15_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                // The tag comes from getClockPreference for this id, here "clock_15", and is
                // written after cancelTimer has stored an empty tag.
                owner.saveClockState(SleepTimer.getClockPreference(view));
                // dialog is null when showDialog was never called or dismissDialog has cleared it.
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.clock_30:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int minute30 = 30;

                owner.cancelTimer();
                owner.remainingMinutes = -1;
                // 30 × 60000L = 1,800,000 ms.
                owner.countDownTimer = new ListenClockTimer(owner, minute30 * 60000L);
                owner.countDownTimer.start();
                tmp = view.findViewById(R.id.clock_30_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.clock_60:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int minute60 = 60;

                owner.cancelTimer();
                owner.remainingMinutes = -1;
                // 60 × 60000L = 3,600,000 ms.
                owner.countDownTimer = new ListenClockTimer(owner, minute60 * 60000L);
                owner.countDownTimer.start();
                tmp = view.findViewById(R.id.clock_60_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.clock_90:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int minute90 = 90;

                owner.cancelTimer();
                owner.remainingMinutes = -1;
                // 90 × 60000L = 5,400,000 ms.
                owner.countDownTimer = new ListenClockTimer(owner, minute90 * 60000L);
                owner.countDownTimer.start();
                tmp = view.findViewById(R.id.clock_90_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            // Chapter options start no countdown: cancelTimer has just dropped any running
            // ListenClockTimer, and the count set next is what SleepTimer.tick consumes.
            case R.id.clock_2c:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                // With a count of 2, tick shows 1 and returns true on the first call, then returns
                // false and calls onFinished on the second.
                final int chapter2 = 2;

                owner.cancelTimer();
                owner.remainingMinutes = chapter2;
                if (owner.remainingMinutes > 0)
                {
                    if (owner.listener != null)
                    {
                        // Without an activity the label is an empty string; with one, the count is
                        // formatted into listen_clock_c, so 2 is passed as "2".
                        String remain = owner.activity != null ? owner.activity.getString(R.string.listen_clock_c, owner.remainingMinutes + "") : "";
                        // Passes true here, where cancelTimer passes false with the idle label.
                        owner.listener.showRemaining(remain, true);
                    }
                }
                tmp = view.findViewById(R.id.clock_2c_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                // Stores "clock_2c", again after cancelTimer has cleared the tag.
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.clock_4c:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int chapter4 = 4;

                owner.cancelTimer();
                // With 4, tick shows 3, 2 and 1, then returns false on the fourth call.
                owner.remainingMinutes = chapter4;
                if (owner.remainingMinutes > 0)
                {
                    if (owner.listener != null)
                    {
                        String remain = owner.activity != null ? owner.activity.getString(R.string.listen_clock_c, owner.remainingMinutes + "") : "";
                        owner.listener.showRemaining(remain, true);
                    }
                }
                tmp = view.findViewById(R.id.clock_4c_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.clock_6c:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int chapter6 = 6;

                owner.cancelTimer();
                // With 6, the first five tick calls return true and the sixth returns false and
                // calls onFinished.
                owner.remainingMinutes = chapter6;
                if (owner.remainingMinutes > 0)
                {
                    if (owner.listener != null)
                    {
                        String remain = owner.activity != null ? owner.activity.getString(R.string.listen_clock_c, owner.remainingMinutes + "") : "";
                        owner.listener.showRemaining(remain, true);
                    }
                }
                tmp = view.findViewById(R.id.clock_6c_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.clock_10c:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }

                final int chapter10 = 10;

                owner.cancelTimer();
                // With 10, tick returns true nine times and false on the tenth.
                owner.remainingMinutes = chapter10;
                if (owner.remainingMinutes > 0)
                {
                    if (owner.listener != null)
                    {
                        String remain = owner.activity != null ? owner.activity.getString(R.string.listen_clock_c, owner.remainingMinutes + "") : "";
                        owner.listener.showRemaining(remain, true);
                    }
                }
                tmp = view.findViewById(R.id.clock_10c_select);
                if (tmp != null)
                {
                    owner.selectedView = tmp;
                    owner.selectedView.setVisibility(View.VISIBLE);
                }
                owner.saveClockState(SleepTimer.getClockPreference(view));
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            // Cancel stores an empty tag and then resets through cancelTimer, which clears the
            // count, label and tag again; no new timer or count is set.
            case R.id.clock_cancel:
                if (owner.selectedView != null)
                {
                    owner.selectedView.setVisibility(View.GONE);
                    owner.selectedView = null;
                }
                owner.saveClockState("");
                owner.cancelTimer();
                if (owner.dialog != null)
                {
                    owner.dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
