/*
 * Shows a clock of hour, minute, weekday and date that refreshes itself while the view is attached
 * to a window. A Timer ticks every PERIOD_CLOCK ms from attach until detach. The shared task acts
 * only when the wall-clock second changes, and then posts one Runnable to the static handler. That
 * Runnable writes each TextView only when its text differs. The constructor must set every view
 * field before the first tick, because the posted Runnable reads them.
 */
package com.ixrivex.locker.ui.vreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.TypefaceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class VReaderTimeLayout extends FrameLayout {
	// Static and shared by every instance: four-digit year, two-digit month and two-digit day,
	// separated by slashes.
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	// Indexed by Date.getDay(), which returns 0 for Sunday up to 6 for Saturday, so the order must
	// stay Sunday first.
	private static final int WeekResList[] = { R.string.pipe_clock_week_sunday, R.string.pipe_clock_week_monday,
			R.string.pipe_clock_week_tuesday, R.string.pipe_clock_week_wednesday, R.string.pipe_clock_week_thursday,
			R.string.pipe_clock_week_friday, R.string.pipe_clock_week_saturday, };
	// Static, so every instance posts its updates here; the no-argument Handler binds to the
	// looper of the thread that first loads this class, and the posted Runnables run on that
	// thread. handleMessage acts on no message codes.
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	private TextView vreader_time_textview;
	private TextView vreader_time_textview_end;
	private TextView vreader_time_maohao;

	private TextView weekTextView;
	private TextView dateTextView;

	private Resources res;
	// With ticks 300 ms apart, a new second is noticed within about 300 ms of its start.
	private static final long PERIOD_CLOCK = 300; // 300毫秒执行一次
	private Timer timer;
	private TimerTask clockTimerTask = new TimerTask() {
		// Last whole second (epoch ms / 1000) that was handled; it starts at 0, so the first tick
		// always posts an update.
		private long timespan = 0;

		@Override
		public void run() {
			long ms = System.currentTimeMillis();
			long sec = ms / 1000;
			// Ticks in the same second do nothing, so at most one update is posted per second;
			// ticks at 1000300 ms and 1000600 ms both give second 1000, and only the first posts.
			if (timespan != sec) {
				timespan = sec;
				// Captured once, so all four views show the same instant.
				final Date date = new Date(ms);
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// getHours gives 0 to 23, so this is a 24-hour clock; %02d pads single
							// digits, so 7 becomes "07".
							final String timeString = String.format("%02d", date.getHours());
							final String timeString_end = String.format("%02d", date.getMinutes());
							// Comparing first skips setText on the ticks where only the second
							// moved and the shown text is unchanged.
							if (!timeString.equals(vreader_time_textview.getText().toString())) {
								vreader_time_textview.setText(timeString);
							}
							if (!timeString_end.equals(vreader_time_textview_end.getText().toString())) {
								vreader_time_textview_end.setText(timeString_end);
							}
							final String weekString = res.getString(WeekResList[date.getDay()]);
							if (!weekString.equals(weekTextView.getText().toString())) {
								weekTextView.setText(weekString);
							}
							final String dateString = dateFormat.format(date);
							if (!dateString.equals(dateTextView.getText().toString())) {
								dateTextView.setText(dateString);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}
	};

	public VReaderTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates the clock layout into this FrameLayout; the findViewById calls below rely on
		// it.
		LayoutInflater.from(context).inflate(R.layout.vreader_clock, this);
		res = context.getResources();

		// The thin typeface goes to the hour, minute and vreader_time_maohao views only; the week
		// and date views keep the layout's typeface.
		typefaceThin = TypefaceUtil.getTypeFace(TypefaceUtil.TYPE_ROBOTO_THIN);

		vreader_time_textview = (TextView) findViewById(R.id.vreader_clock_hour_textview);
		vreader_time_textview_end = (TextView) findViewById(R.id.vreader_clock_minute_textview);
		vreader_time_maohao = (TextView) findViewById(R.id.vreader_clock_maohao_textview);

		weekTextView = (TextView) findViewById(R.id.vreader_clock_week_textview);
		dateTextView = (TextView) findViewById(R.id.vreader_clock_date_textview);
		vreader_time_textview.setTypeface(typefaceThin);
		vreader_time_textview_end.setTypeface(typefaceThin);
		vreader_time_maohao.setTypeface(typefaceThin);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This starts at once with no delay and then repeats every PERIOD_CLOCK ms. A cancelled Timer
		// and a scheduled TimerTask can't be scheduled again, so each attach gets new ones.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				clockTimerTask.run();
			}
		}, 0, PERIOD_CLOCK);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// timer is only assigned in onAttachedToWindow, so this relies on an attach before each
		// detach. Cancelling stops further ticks, but a Runnable already posted to the handler may
		// still run once.
		timer.cancel();

	}

	private Typeface typefaceThin;

}
