/*
 * A FrameLayout that holds the inflated unlock_info layout and shows the current time and a date
 * with the weekday. run() only posts messages, so it can execute on any thread. The handler then
 * formats the current Date on the thread whose Looper it was created with and sets both texts.
 */
package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrivex.locker.reader.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the time and date. run() loops until its thread is interrupted, posting refresh messages to
 * the handler.
 */
@SuppressLint("SimpleDateFormat")
public class ClockView extends FrameLayout implements Runnable{
	private static final int HANDLER_CLOCK = 1;
	private TextView timeTextView;
	private TextView dateTextView;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd");
	private static Typeface typeface = null;
	Resources res;
	
	float clock_date_margin_left = 0f;
	float clock_date_margin_top = 0f;
	float clock_date_size = 0f;
	
	@SuppressLint("NewApi")
	public ClockView(Context context){
		super(context);
		 View unlockCalendarView = LayoutInflater.from(context).inflate(R.layout.unlock_info, null);
	     addView(unlockCalendarView);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so the text
	 * updates happen on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_CLOCK:
					Date date=new Date();
					setClockText(date);
					break;
			}
		}
	};
	
	private void setClockText(Date date){
		timeTextView.setText(timeFormat.format(date));
		res = getResources();
		String week = "";
		// getDay always returns 0 for Sunday through 6 for Saturday in the local time zone, so
		// exactly one case matches.
		switch(date.getDay()){
		case 0:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_sunday));
			break;
		case 1:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_monday));
			break;
		case 2:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_tuesday));
			break;
		case 3:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_wednesday));
			break;
		case 4:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_thursday));
			break;
		case 5:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_friday));
			break;
		case 6:
			week = String.valueOf(res.getText(R.string.pipe_clock_week_saturday));
			break;
		}
		// This gives a two-digit month, a space and a two-digit day, then a space and the weekday
		// name.
		dateTextView.setText(dateFormat.format(date) + " " + week);
		// requestLayout lets the view remeasure, since the new texts can change its width.
		this.requestLayout();
	}

	@Override
	public void run() {
		// Returns once the thread running it is interrupted.
		while(true){
			// Refreshing every 380 ms shows a minute change within half a second.
			handler.sendEmptyMessage(HANDLER_CLOCK);
			try {
				Thread.sleep(380);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
