/*
 * Counts down to a moment on the elapsed-realtime clock and redraws the time left every second.
 * setTimes() turns the parts into that moment and shows it at once. The ticker then reposts itself
 * while time remains, and the attach and detach hooks start and stop it so that no callbacks run
 * while the view is off screen.
 */
package cn.evnenix.mogo.dc.customer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a countdown as "d天hh小时mm分ss秒", ticking once a second until it reaches zero. It ticks
 * only while attached to a window; the end moment is kept, so after a re-attach it shows the
 * right time again.
 */
public class DigitalClockTextView extends TextView {
    /** SystemClock.elapsedRealtime() at which the countdown reaches zero. */
    private long endTime;

    /**
     * Shows the time, then queues itself again only while time remains, so the chain ends by
     * itself at zero.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (showRemaining() > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public DigitalClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a countdown of times[0] days, times[1] hours, times[2] minutes and times[3] seconds.
     * A past moment (negative parts) shows zero.
     */
    public void setTimes(long[] times) {
        // Example: {1, 2, 3, 4} gives ((1*24+2)*60+3)*60+4 = 93784 seconds.
        long seconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
        endTime = SystemClock.elapsedRealtime() + seconds * 1000;
        removeCallbacks(ticker);
        if (showRemaining() > 0 && isAttachedToWindow()) {
            postDelayed(ticker, 1000);
        }
    }

    /**
     * Shows the time left and returns it in whole seconds, rounded up and never below zero.
     */
    private long showRemaining() {
        // Adding 999 rounds up: 1.2 seconds left shows as 2, and zero appears only once the end is
        // reached.
        long seconds = Math.max(0, (endTime - SystemClock.elapsedRealtime() + 999) / 1000);
        setText(String.format("%d天%02d小时%02d分%02d秒", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60));
        return seconds;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        // endTime stays 0 until setTimes() runs, so a view attached before that shows no countdown
        // text.
        if (endTime != 0) {
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
