/*
 * A RelativeLayout that shows the time, date and weekday alongside a weather panel. While the view
 * is attached to a window, one Timer runs a clock task every 300 ms and a weather task every hour.
 * Both tasks do their timing or network work on the Timer thread and post view updates through the
 * static handler. Tapping the weather icon swaps the panel for a spinning loader and fetches fresh
 * weather in a WeatherRefreshTask, whose onPostExecute restores the panel and fills the same
 * views. Detaching cancels the Timer, and the next attach builds a new one.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.locker.action.ImageViewLoaderAction;
import com.ixrivex.locker.api.domain.Weather;
import com.ixrivex.locker.api.sapi.WeatherApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.TypefaceUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PipeWeatherClockLayout extends RelativeLayout {
	/**
	 * Shared by all instances, but in the code shown it is only used inside runnables posted to
	 * handler, so its calls run one at a time on that thread.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	
	/**
	 * Indexed by Date.getDay(), which returns 0 for Sunday through 6 for Saturday, so the order
	 * must stay Sunday first.
	 */
	private static final int[] WeekResList = {
		R.string.pipe_clock_week_sunday,
		R.string.pipe_clock_week_monday,
		R.string.pipe_clock_week_tuesday,
		R.string.pipe_clock_week_wednesday,
		R.string.pipe_clock_week_thursday,
		R.string.pipe_clock_week_friday,
		R.string.pipe_clock_week_saturday,
	};
	/**
	 * A Handler built without a Looper argument binds to the Looper of the thread that creates it,
	 * which here is the thread that first loads this class; posted runnables touch the views on
	 * that thread.
	 */
	public static Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private Resources res;
	private TextView pipe_clock_time_textview;
	private TextView pipe_clock_time_textview_end;
	private TextView pipe_clock_time_maohao;
	private TextView dateTextView;
	private TextView weekTextView;
	private TextView weatherLocationTextView;
	private TextView weatherTextView;
	private ImageView weatherImageView;
	private TextView pipe_temperature_textview;
	private TextView pipe_weather_real_temp_textview;
	private TextView textView_fuhao;
	private RelativeLayout pipe_weather_RL;
		
	private RelativeLayout weather_loading;
	private ImageView loadingImage;
	private RotateAnimation loadingAnimation;
	private Timer timer;
	private Typeface typeface,typefaceLight;
	/**
	 * Written by WeatherRefreshTask.doInBackground on a worker thread and read back in its
	 * onPostExecute.
	 */
	Weather weathernew = null;
	/**
	 * Ticking every 300 ms shows each new second within about a third of a second; the task itself
	 * ignores ticks that fall in a second it has already handled.
	 */
	private static final long PERIOD_CLOCK = 300;
	/**
	 * One hour between scheduled weather fetches, which is 3,600,000 ms.
	 */
	private static final long PERIOD_WEATHER = 60 * 60 * 1000;
	
	private TimerTask clockTimerTask = new TimerTask() {
		// Last whole second handled; it starts at 0, so the first tick always posts an update.
		private long timespan = 0;
		@Override
		public void run() {
			long millis = System.currentTimeMillis();
			long time = millis / 1000;
			// Ticks at 1,000,100 ms and 1,000,400 ms both give second 1000, so the second tick
			// returns here and posts nothing.
			if (this.timespan == time) return;
			this.timespan = time;
			
			// Captured once, so the posted runnable formats the same instant that the second check
			// used.
			final Date date = new Date(millis);
			handler.post(new Runnable() {
				@Override
				public void run() {
					String hours = String.format("%02d", date.getHours());
					String minutes = String.format("%02d", date.getMinutes());
					// Each field is set only when its text differs, so most ticks change nothing
					// on screen.
					if (!hours.equals(pipe_clock_time_textview.getText().toString())) {
						pipe_clock_time_textview.setText(hours);
					}
					if (!minutes.equals(pipe_clock_time_textview_end.getText().toString())) {
						pipe_clock_time_textview_end.setText(minutes);
					}
					String week = res.getString(WeekResList[date.getDay()]);
					if (!week.equals(weekTextView.getText().toString())) {
						weekTextView.setText(week);
					}
					
					String day = dateFormat.format(date);
					if (!day.equals(dateTextView.getText().toString())) {
						dateTextView.setText(day);
					}
				}
			});
		}
	};
	
	private TimerTask weatherTimerTask = new TimerTask() {
		// The attempts run back to back with no delay. If all five return null, nothing is posted
		// and the views keep their old values until the next hourly run.
		private int maxRetry = 5;
		@Override
		public void run() {
			Weather weather = null;
			for (int i = 0; i < this.maxRetry; i++) {
				weather = WeatherApi.getInstance().getWeather();
				if (weather != null) break;
			}
			
			if (weather != null) {
				final Weather weatherNew = weather;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (weatherLocationTextView != null) {
							weatherLocationTextView.setText(weatherNew.getLocation());
						}
						if(weatherTextView != null) {
							weatherTextView.setText(weatherNew.getWeather());
	                    }
						if (pipe_temperature_textview != null) {
							pipe_temperature_textview.setText(weatherNew.getTemperature());
						}
						if(pipe_weather_real_temp_textview!=null){
							pipe_weather_real_temp_textview.setTypeface(typeface);
							pipe_weather_real_temp_textview.setText(weatherNew.getReal_temp());
						}
						// Without an icon URL, the degree symbol and the icon are left as they
						// were.
						if (weatherNew.getIcon() == null || weatherNew.getIcon().isEmpty()) return;
						
						textView_fuhao.setTypeface(typeface);
						textView_fuhao.setText("°C");
						
						try {
							// ImageViewLoaderAction is handed the target view and the parsed URL;
							// a malformed URL is caught and only logged.
							ImageViewLoaderAction action = new ImageViewLoaderAction(weatherImageView, new URL(weatherNew.getIcon()));
							action.start();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	};
	
	/**
	 * The layout is inflated into this view itself, so each findViewById below searches its
	 * children. The clock, date and weekday views are used without null checks, so their ids must
	 * exist in that layout.
	 */
	public PipeWeatherClockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.res = context.getResources();
		LayoutInflater.from(context).inflate(R.layout.pipe_weather_clock_layout, this);
		typeface = TypefaceUtil.getDefaultTypeface();
		typefaceLight = TypefaceUtil.getTypeFace(TypefaceUtil.TYPE_ROBOTO_LIGHT);
		this.pipe_clock_time_textview = (TextView)this.findViewById(R.id.pipe_clock_time_textview);
		this.pipe_clock_time_textview. setTypeface(typeface);
		this.pipe_clock_time_textview_end=(TextView)this.findViewById(R.id.pipe_clock_time_textview_end);
		this.pipe_clock_time_textview_end.setTypeface(typefaceLight);
		this.pipe_clock_time_maohao=(TextView)this.findViewById(R.id.pipe_clock_time_textview_maohao);
		this.pipe_clock_time_maohao.setTypeface(typefaceLight);
		this.pipe_clock_time_maohao.setVisibility(View.VISIBLE);
		this.dateTextView = (TextView)this.findViewById(R.id.pipe_clock_date_textview);
		this.dateTextView.setTypeface(typefaceLight);
		this.weekTextView = (TextView)this.findViewById(R.id.pipe_clock_week_textview);
		this.weatherLocationTextView = (TextView)this.findViewById(R.id.pipe_weather_location_textview);
		this.weatherTextView = (TextView)this.findViewById(R.id.pipe_weather_textview);
		this.weatherImageView = (ImageView)this.findViewById(R.id.pipe_weather_imageview);
		this.pipe_temperature_textview=(TextView)this.findViewById(R.id.pipe_temperature_textview);
		this.pipe_weather_real_temp_textview=(TextView)this.findViewById(R.id.pipe_weather_real_temp_textview);
		this.textView_fuhao=(TextView)this.findViewById(R.id.textView_fuhao);
		
		textView_fuhao.setTypeface(typeface);
		
		this.pipe_weather_RL = (RelativeLayout)this.findViewById(R.id.pipe_weather_RL);
			
		this.weather_loading = (RelativeLayout)this.findViewById(R.id.weather_loading);
		this.loadingImage = (ImageView) this.findViewById(R.id.weather_loading_image);
		// 3600 degrees over 20,000 ms is ten turns, one every two seconds, about the centre of the
		// image (0.5 of its own width and height).
		this.loadingAnimation = new RotateAnimation(0f, 3600f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    this.loadingAnimation.setDuration(20000L);
	    this.loadingAnimation.setRepeatMode(Animation.INFINITE);
	    this.loadingAnimation.setRepeatCount(Animation.INFINITE);
		
		this.weatherImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// When offline, a tap only shows a toast and leaves the panel in place.
				if(DeviceUtil.isNetOk(getContext())){
					pipe_weather_RL.setVisibility(RelativeLayout.GONE);
					weather_loading.setVisibility(RelativeLayout.VISIBLE);
					loadingImage.startAnimation(loadingAnimation);
					
					// The string argument passes through doInBackground to onPostExecute, which
					// does not use it.
					new WeatherRefreshTask().execute("test");
				}else{
					Toast.makeText(getContext(), "无网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	} 
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Both tasks share one Timer thread, so a slow weather fetch delays the clock ticks. A
		// TimerTask cannot be scheduled twice and a cancelled Timer takes no new tasks, so each
		// attach starts a new Timer with new tasks that run the two above.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				clockTimerTask.run();
			}
		}, 0, PERIOD_CLOCK);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				weatherTimerTask.run();
			}
		}, 0, PERIOD_WEATHER);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stops future ticks; runnables already posted to handler still run.
		timer.cancel();
		super.onDetachedFromWindow();
	}
	
	class WeatherRefreshTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Calls getWeatherNew rather than the getWeather used by the hourly task, and makes a
			// single attempt with no retries.
			weathernew=WeatherApi.getInstance().getWeatherNew();
			return params[0];
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The spinner is swapped back for the weather panel whatever the result, so its icon can
			// be tapped again.
			loadingAnimation.cancel();
			pipe_weather_RL.setVisibility(RelativeLayout.VISIBLE);
			weather_loading.setVisibility(RelativeLayout.GONE);
			// On null, the previous weather stays on screen and only a toast is shown.
			if (weathernew == null) {
				Toast.makeText(getContext(), "null", Toast.LENGTH_SHORT).show();
				return;
			}
		
			if (weatherLocationTextView != null) {
				weatherLocationTextView.setText(weathernew.getLocation());
			}
			if(weatherTextView != null) {
				weatherTextView.setText(weathernew.getWeather());
            }
			if (pipe_temperature_textview != null) {
				pipe_temperature_textview.setText(weathernew.getTemperature());
			}
			if(pipe_weather_real_temp_textview!=null){
				pipe_weather_real_temp_textview.setTypeface(typeface);
				pipe_weather_real_temp_textview.setText(weathernew.getReal_temp());
			}
			// Same early return as the hourly task: with no icon, the degree symbol and image are
			// not touched.
			if (weathernew.getIcon() == null || weathernew.getIcon().isEmpty()) return;
			
			textView_fuhao.setTypeface(typeface);
			textView_fuhao.setText("°C");
			
			try {
				ImageViewLoaderAction action = new ImageViewLoaderAction(weatherImageView, new URL(weathernew.getIcon()));
				action.start();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		
		}
		
	}
	
}
