/*
 * Counts down and posts each tick and the finish to a Handler as messages with display text from
 * string resources. Ticks use IN_RUNNING and the finish uses END_RUNNING.
 */
package com.ixrivex.locker.util;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;

import com.ixrivex.locker.App;
import com.ixrivex.locker.reader.R;

public class RegisterCodeTimer extends CountDownTimer {

    public static final int IN_RUNNING = 1001;
    public static int END_RUNNING = 1002;

    /**
     * Static, so every instance posts to the handler passed to the most recently constructed
     * timer.
     */
    private static Handler mHandler;
    Resources res = App.getInstance().getApplicationContext().getResources();

    public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            mHandler.obtainMessage(END_RUNNING, res.getString(R.string.Get_verification_code)).sendToTarget();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mHandler != null) {
            // Seconds left use integer division, so 59500 ms shows as 59.
            mHandler.obtainMessage(IN_RUNNING, res.getString(R.string.After_the_retransmission_1) + millisUntilFinished / 1000 + res.getString(R.string.After_the_retransmission_2)).sendToTarget();
        }
    }
}
