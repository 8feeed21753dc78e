/*
 * Drives a lock-screen clock and weather panel. It inflates one layout holding two parallel sets
 * of time, date, week and weather views, and keeps them showing the same values. While the view is
 * attached to a window, a Timer runs a clock task every 300 ms and a weather task hourly. Both
 * fetch or compute off the UI thread and post view updates to the static handler. Other code sends
 * message codes to that handler, which reaches the latest layout through the static instance
 * field. Tapping the weather icon runs a one-shot refresh with a spinning placeholder, and the
 * static showToast shows a fading notice in place of second_locker.
 */
package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.locker.App;
import com.ixrivex.locker.action.AccountSecondAction;
import com.ixrivex.locker.action.ImageViewLoaderAction;
import com.ixrivex.locker.action.PositionAction;
import com.ixrivex.locker.api.domain.Weather;
import com.ixrivex.locker.api.sapi.WeatherApi;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.fragment.PositionSelectionFragment;
import com.ixrivex.locker.ui.widget.CircleImageView;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.IntentUtil;
import com.ixrivex.locker.util.SettingsUtil;
import com.ixrivex.locker.util.TypefaceUtil;
import com.ixrivex.locker.util.V4SharedPreferencesUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only the most recently constructed layout can be reached through the static fields. Each
 * constructor call overwrites instance, lockClockView, second_locker and the location label, so an
 * older layout stops receiving handler messages.
 */
public class V4LockerClockLayout extends FrameLayout
{

    /**
     * Message codes read by handler's switch. Codes 1 to 6 and 1001 to 1003 have cases there. A
     * message with any other code, HANDLER_SECOND_ICON or HANDLER_BACKGROUND_TITLE among them,
     * passes through without effect.
     */
    public static final int HANDLER_EDIT_SHORTHAND = 1;
    public static final int HANDLER_EDIT_SHORTHAND_CLOSE = 2;
    public static final int HANDLER_EDIT_SHORTHAND_SAVE = 3;
    public static final int HANDLER_HAND_POSITION = 4;
    public static final int HANDLER_AUT_POSITION = 5;
    public static final int HANDLER_SECOND_USERINFO = 6;
    public static final int HANDLER_SECOND_ICON = 7;
    public final static int HANDLER_SECOND_LOCKER_USERINFO = 1001;//二级用户信息
    public final static int HANDLER_NO_NET = 1002;//无网络
    public final static int HANDLER_NO_LOGIN = 1003;//未登录，无法抢红包
    public final static int HANDLER_BACKGROUND_TITLE = 100;//背景标题

    /**
     * These are static so that the static handler and showToast can reach views without holding a
     * layout reference.
     */
    public static V4SecondLockerLayout second_locker;
    private static CircleImageView second_locker_usericon;
    public static View lockClockView;
    public static V4LockerClockLayout instance;
    //提示
    static  TextView textView_notify;
    /**
     * Filled in by showToast each time it builds a notice. They stay null until the first notice
     * is shown.
     */
    static TextView textView_login;
    static AlphaAnimation aa;
    static RelativeLayout linearLayout_notify;

    /**
     * Built with the no-argument Handler constructor when the class loads, so it binds to the
     * Looper of the thread that first loads this class. All its cases and posted runnables touch
     * views, which requires that thread to be the UI thread.
     */
    public static Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_EDIT_SHORTHAND:
                    // instance stays null until a layout has been constructed, so messages that
                    // arrive before that are dropped.
                    if(instance != null){
                        instance.v4_locker_clock_edit_shorthandler.setVisibility(View.VISIBLE);
                    }

                    break;
                case HANDLER_EDIT_SHORTHAND_CLOSE:
                    if(instance != null){
                        instance.v4_locker_clock_edit_shorthandler.setVisibility(View.GONE);
                    }
                    break;
                case HANDLER_EDIT_SHORTHAND_SAVE:
                    if(instance != null){
                        try {
                            instance.v4_locker_clock_edit_shorthandler.setVisibility(View.GONE);

                            // A non-empty stored note is shown in white. A null or empty one is
                            // replaced by a prompt in color16, so the label is never blank.
                            if(instance.v4_shorthand_text!=null) {

                                if (V4SharedPreferencesUtil.getShortHandText() != null
                                        && !V4SharedPreferencesUtil.getShortHandText().isEmpty()) {
                                    instance.v4_shorthand_text.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                                    instance.v4_shorthand_text.setText(V4SharedPreferencesUtil.getShortHandText());
                                } else {
                                    instance.v4_shorthand_text.setTextColor(App.getInstance().getResources().getColor(R.color.color16));
                                    instance.v4_shorthand_text.setText("快速添加便签");
                                }
                            }
                        }catch(Exception ex){

                        }
                    }
                    break;
                case HANDLER_HAND_POSITION:       //手动选择的位置
                    // The label is assigned only in the constructor, so this case does nothing
                    // before a layout exists.
                    if(weatherLocationTextView == null)
                        break;
                    // Reads the manually chosen place from the "position" preferences file, the
                    // same source the constructor uses in manual mode.
                    String hand_position = App.getInstance().getSharedPreferences("position", Context.MODE_PRIVATE).getString("position","");
                    if(hand_position == null){
                        weatherLocationTextView.setText("北京市");
                    }else{
                        weatherLocationTextView.setText(hand_position);
                    }
                    break;
                case HANDLER_AUT_POSITION:
                    // The auto-located place lives under its own file and key, "autposition".
                    // Unlike the manual case, there is no fallback text here.
                    String position = App.getInstance().
                            getSharedPreferences("autposition", Context.MODE_PRIVATE).
                            getString("autposition","");
                    if(weatherLocationTextView != null){
                        weatherLocationTextView.setText(position);
                    }
                    break;
                case HANDLER_SECOND_USERINFO:
                    // This case only reveals second_locker and never hides it. showToast is what
                    // hides it.
                    if(second_locker != null){
                        if(second_locker.getVisibility() == View.GONE) {
                            second_locker.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case HANDLER_SECOND_LOCKER_USERINFO://二级用户信息
                    if(lockClockView != null) {
                        // Starts a fresh AccountSecondAction on the latest inflated view, the same
                        // call the constructor makes during setup.
                        new AccountSecondAction(App.getInstance().getApplicationContext(), lockClockView).start();
                    }
                    break;
                case HANDLER_NO_NET://无网络
                    // The false flag makes showToast hide the login link and restore second_locker
                    // at once.
                    showToast("哎呀！没网络怎么抢红包啊！",false);
                    break;
                case HANDLER_NO_LOGIN://未登录，无法抢红包
                    // The true flag makes the notice carry a login link that opens the
                    // registration flow.
                    showToast("只有登录后才能抢红包！",true);
                    break;
            }
        };
    };

    private TextView pipe_clock_time_textview;
    private TextView pipe_clock_time_textview_end;
    private TextView pipe_clock_time_maohao;
    private TextView dateTextView;
    private TextView weekTextView;
    private TextView weatherTextView;
    private ImageView weatherImageView;
    private TextView pipe_temperature_textview;
    private TextView pipe_weather_real_temp_textview;
    private TextView textView_fuhao;

    private TextView pipe_clock_time_textview_two;
    private TextView pipe_clock_time_textview_end_two;
    private TextView pipe_clock_time_maohao_two;
    private TextView dateTextView_two;
    private TextView weekTextView_two;
    private TextView weatherTextView_two;
    private ImageView weatherImageView_two;
    private TextView pipe_temperature_textview_two;

    private View v4_locker_clock_edit_shorthandler;
    private View lock_first;
    private View lock_two;
    private TextView v4_shorthand_text;//快速添加便签

    private Resources res;

    private Timer timer;

    /**
     * A 300 ms tick is short enough that a new second is noticed within 300 ms. clockTimerTask
     * still posts at most one UI update per second.
     */
    private static final  long PERIOD_CLOCK = 300l;
    /**
     * 1000 × 60 × 60 = 3,600,000 ms, which is one hour between weather fetches.
     */
    private static final long PERIOD_WEATHER = 1000l * 60l * 60l;

    /**
     * This static formatter is shared by all layouts, but it is used only inside handler-posted
     * runnables, which run on one thread. For example, March 5 formats to "03月05日".
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Indexed by Date.getDay(), which returns 0 for Sunday through 6 for Saturday, so the entries
     * must stay in this Sunday-first order.
     */
    private static final int[] WeekResList = {R.string.pipe_clock_week_sunday,R.string.pipe_clock_week_monday,
            R.string.pipe_clock_week_tuesday,R.string.pipe_clock_week_wednesday,R.string.pipe_clock_week_thursday,
            R.string.pipe_clock_week_friday,R.string.pipe_clock_week_saturday,};
    private Typeface typeface,typefaceLight;

    //天气图标旋转
    private RotateAnimation loadingAnimation;
    private RelativeLayout pipe_weather_RL;
    private RelativeLayout weather_loading;
    private ImageView loadingImage;

    /**
     * Setup runs in a fixed order. The layout registers itself as instance, inflates, finds both
     * view sets, fills the location label, wires click handlers, and builds the loading animation.
     * inflate with this as root attaches the layout and returns this frame, so lockClockView is
     * this view itself.
     */
    public V4LockerClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.res = context.getResources();
        // Set first, so that handler messages processed after construction find this layout's
        // views.
        V4LockerClockLayout.instance = this;

        lockClockView = LayoutInflater.from(context).inflate(R.layout.v4_locker_clock_layout, this);
        second_locker_usericon = (CircleImageView) lockClockView.findViewById(R.id.second_locker_usericon);
        v4_locker_clock_edit_shorthandler = lockClockView.findViewById(R.id.v4_locker_clock_edit_shorthandler);
        lock_first = findViewById(R.id.lockerclocklayout_first);
        lock_two = findViewById(R.id.lockerclocklayout_two);

        typeface = TypefaceUtil.getDefaultTypeface();
        typefaceLight = TypefaceUtil.getTypeFace(TypefaceUtil.TYPE_ROBOTO_LIGHT);

        //分别是时,分,:,日期,周几,天气,地点,温度(atuo)
        this.pipe_clock_time_textview = (TextView) this.findViewById(R.id.pipe_clock_time_textview);
        pipe_clock_time_textview.setTypeface(typeface);
        this.pipe_clock_time_textview_end = (TextView) this.findViewById(R.id.pipe_clock_time_textview_end);
        pipe_clock_time_textview_end.setTypeface(typefaceLight);
        this.pipe_clock_time_maohao = (TextView) this.findViewById(R.id.pipe_clock_time_textview_maohao);
        pipe_clock_time_maohao.setTypeface(typefaceLight);
        pipe_clock_time_maohao.setVisibility(View.VISIBLE);
        this.dateTextView = (TextView) this.findViewById(R.id.pipe_clock_date_textview);
        dateTextView.setTypeface(typefaceLight);
        this.weekTextView = (TextView) this.findViewById(R.id.pipe_clock_week_textview);
        // The label must be found before the position branch below writes into it.
        weatherLocationTextView = (TextView) this.findViewById(R.id.pipe_weather_location_textview);
        //地址选择进行设置
        if(SettingsUtil.getSelectPosition()){   //获取是否自动定位
            new PositionAction(context, lockClockView, PositionSelectionFragment.GETLOCATION,"","firstLock").start();
        }else{  //手动选择的位置
            String position = App.getInstance().
                    getSharedPreferences("position", Context.MODE_PRIVATE).
                    getString("position","");
            if(position == null){
                weatherLocationTextView.setText("北京市");
            }else{
                weatherLocationTextView.setText(position);
            }
        }
        this.weatherTextView = (TextView) this.findViewById(R.id.pipe_weather_textview);
        this.weatherImageView = (ImageView) this.findViewById(R.id.pipe_weather_imageview);
        this.pipe_temperature_textview = (TextView) this.findViewById(R.id.pipe_temperature_textview);
        this.pipe_weather_real_temp_textview = (TextView) this.findViewById(R.id.pipe_weather_real_temp_textview);
        this.textView_fuhao = (TextView) this.findViewById(R.id.textView_fuhao);
        textView_fuhao.setTypeface(typeface);


        //分别是时,分,:,日期,周几,天气,地点,温度（two）
        this.pipe_clock_time_textview_two = (TextView) this.findViewById(R.id.pipe_clock_time_textview_two);
        pipe_clock_time_textview_two.setTypeface(typeface);
        this.pipe_clock_time_textview_end_two = (TextView) this.findViewById(R.id.pipe_clock_time_textview_end_two);
        pipe_clock_time_textview_end_two.setTypeface(typefaceLight);
        this.pipe_clock_time_maohao_two = (TextView) this.findViewById(R.id.pipe_clock_time_textview_maohao_two);
        pipe_clock_time_maohao_two.setTypeface(typefaceLight);
        pipe_clock_time_maohao_two.setVisibility(View.VISIBLE);
        this.dateTextView_two = (TextView) this.findViewById(R.id.pipe_clock_date_textview_two);
        dateTextView_two.setTypeface(typefaceLight);
        this.weekTextView_two = (TextView) this.findViewById(R.id.pipe_clock_week_textview_two);
        this.weatherTextView_two = (TextView) this.findViewById(R.id.pipe_weather_textview_two);
        this.weatherImageView_two = (ImageView) this.findViewById(R.id.pipe_weather_imageview_two);
        this.pipe_temperature_textview_two = (TextView) this.findViewById(R.id.pipe_temperature_textview_two);


        v4_shorthand_text = (TextView) findViewById(R.id.v4_shorthand_text);

        second_locker = (V4SecondLockerLayout) findViewById(R.id.second_locker);
        // Records the tap as an event before opening the account screen through toAccount.
        second_locker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStatService.pushEvent("V4_SECOND_LOCK_LOGIN_ACCOUNT", null);
                if(UserService.getInstance().isLogined()){
                    toAccount();
                }else{
                    toAccount();
                }
            }
        });
        new AccountSecondAction(App.getInstance().getApplicationContext(), lockClockView).start();

        //天气图标旋转
        pipe_weather_RL = (RelativeLayout) findViewById(R.id.pipe_weather_RL);
        weather_loading = (RelativeLayout) findViewById(R.id.weather_loading);
        loadingImage = (ImageView) findViewById(R.id.weather_loading_image);

        // A rotation from 0 to 3600 degrees is ten full turns about the image centre (0.5, 0.5
        // relative to itself) over 20,000 ms, so 2 s per turn. An infinite repeat count keeps it
        // spinning until onPostExecute cancels it.
        loadingAnimation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        loadingAnimation.setDuration(1000*20);
        loadingAnimation.setRepeatMode(Animation.INFINITE);
        loadingAnimation.setRepeatCount(Animation.INFINITE);

        // The network check comes first. With a connection, the weather block is swapped for the
        // spinner and WeatherRefreshTask starts. Without one, only a toast appears, no request is
        // made and the views are left as they were.
        weatherImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean netAva = DeviceUtil.isNetOk(getContext());
                if(netAva){
                    pipe_weather_RL.setVisibility(GONE);
                    weather_loading.setVisibility(VISIBLE);
                    loadingImage.startAnimation(loadingAnimation);
                    // The string argument only passes from doInBackground to onPostExecute, which
                    // does not use it.
                    new WeatherRefreshTask().execute("test");
                }else {
                    Toast.makeText(getContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Written on the AsyncTask background thread and read in onPostExecute on the UI thread.
     * AsyncTask orders these two steps, so the read sees the fetched value. Every refresh task of
     * this layout shares this one field.
     */
    Weather weathernew = null;

    class WeatherRefreshTask extends AsyncTask<String,String,String> {
        @Override
        protected String doInBackground(String... strings) {
            // Makes a single attempt, unlike the hourly task, which tries up to five times. A null
            // result leaves the labels untouched.
            weathernew = WeatherApi.getInstance().getWeatherNew();

            return strings[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is hidden and the weather block, with its icon to try again, restored
            // whatever arrived.
            loadingAnimation.cancel();
            pipe_weather_RL.setVisibility(VISIBLE);
            weather_loading.setVisibility(GONE);

            if(weathernew ==null){
                Toast.makeText(getContext(),"null",Toast.LENGTH_SHORT).show();
            }else {
                // The real temperature is written only to the first view set, and the icon below
                // is reloaded only into weatherImageView. The hourly task also loads the second
                // image.
                if (weatherTextView != null) {
                    weatherTextView.setText(weathernew.getWeather());
                    weatherTextView_two.setText(weathernew.getWeather());
                }
                if (pipe_temperature_textview != null) {
                    pipe_temperature_textview.setText(weathernew.getTemperature());
                    pipe_temperature_textview_two.setText(weathernew.getTemperature());
                }
                if (pipe_weather_real_temp_textview != null) {
                    pipe_weather_real_temp_textview.setTypeface(typeface);
                    pipe_weather_real_temp_textview.setText(weathernew.getReal_temp());
                }
                // The "°C" sign is written only when an icon URL is present. A malformed URL is
                // caught and printed, and the old icon stays.
                if (weathernew.getIcon() != null && !weathernew.getIcon().isEmpty()) {
                    textView_fuhao.setTypeface(typeface);
                    textView_fuhao.setText("°C");
                    try {
                        new ImageViewLoaderAction(weatherImageView, new URL(weathernew.getIcon())).start();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs on the Timer thread every 300 ms but posts to the UI only when the whole second
     * changes. For example, clock 1000500 gives cur 1000 and posts. The tick at 1000800 gives 1000
     * again and is skipped, and the tick at 1001100 gives 1001 and posts.
     */
    private TimerTask clockTimerTask = new TimerTask(){
        // Kept in the field task object, which outlives each Timer, so the last second seen
        // carries over across detach and re-attach.
        private long timespan = 0l;
        @Override
        public void run() {
            final long clock = System.currentTimeMillis();
            final long cur = clock/1000;
            if(timespan != cur){
                timespan = cur;
                // The Date is captured on the Timer thread and read later on the handler thread.
                // It is never changed after this, so sharing it is consistent.
                final Date date = new Date(clock);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // getHours is local 24-hour time, and %02d zero-pads, so 9:05 becomes
                            // "09" and "05".
                            String hourText = String.format("%02d", date.getHours());
                            String minuteText = String.format("%02d", date.getMinutes());
                            //小时
                            if (!hourText.equals(V4LockerClockLayout.this.pipe_clock_time_textview.getText().toString())) {
                                V4LockerClockLayout.this.pipe_clock_time_textview.setText(hourText);
                                V4LockerClockLayout.this.pipe_clock_time_textview_two.setText(hourText);
                            }
                            //分钟
                            if (!minuteText.equals(V4LockerClockLayout.this.pipe_clock_time_textview_end.getText().toString())) {
                                V4LockerClockLayout.this.pipe_clock_time_textview_end.setText(minuteText);
                                V4LockerClockLayout.this.pipe_clock_time_textview_end_two.setText(minuteText);
                            }
                            String week = V4LockerClockLayout.this.res.getString(WeekResList[date.getDay()]);
                            if (!week.equals(V4LockerClockLayout.this.weekTextView.getText().toString())) {
                                V4LockerClockLayout.this.weekTextView.setText(week);
                                V4LockerClockLayout.this.weekTextView_two.setText(week);
                            }
                            String dateStr = dateFormat.format(date);
                            if (!dateStr.equals(V4LockerClockLayout.this.dateTextView.getText().toString())) {
                                V4LockerClockLayout.this.dateTextView.setText(dateStr);
                                V4LockerClockLayout.this.dateTextView_two.setText(dateStr);
                            }
                        }catch(Exception exx){

                        }
                    }
                });
            }

        }
    };

    /**
     * Makes blocking network calls on the Timer thread. It retries immediately, with no delay, up
     * to maxRetry (5) times and stops at the first non-null result. If all five calls return null,
     * nothing is posted and the views keep their old values until the next hourly run.
     */
    private TimerTask weatherTimerTask = new TimerTask() {

        private int maxRetry = 5;
        @Override
        public void run() {
            Weather weather = null;
            for(int i = 0 ; i < maxRetry ; ++i){
                weather = WeatherApi.getInstance().getWeather();
                if(weather != null) break;
            }
            if(weather != null){
                final Weather w = weather;
                // 投递到主线程执行
                V4LockerClockLayout.handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(V4LockerClockLayout.this.weatherTextView != null){
                            V4LockerClockLayout.this.weatherTextView.setText(w.getWeather());
                            V4LockerClockLayout.this.weatherTextView_two.setText(w.getWeather());
                        }
                        if(V4LockerClockLayout.this.pipe_temperature_textview != null) {
                            V4LockerClockLayout.this.pipe_temperature_textview.setText(w.getTemperature());
                            V4LockerClockLayout.this.pipe_temperature_textview_two.setText(w.getTemperature());
                        }
                        if(V4LockerClockLayout.this.pipe_weather_real_temp_textview != null){
                            V4LockerClockLayout.this.pipe_weather_real_temp_textview.setTypeface(typeface);
                            V4LockerClockLayout.this.pipe_weather_real_temp_textview.setText(w.getReal_temp());
                        }

                        // Unlike the tap-triggered refresh, this path loads the icon into both
                        // image views.
                        if(w.getIcon() != null && !w.getIcon().isEmpty()){
                            V4LockerClockLayout.this.textView_fuhao.setTypeface(typeface);
                            V4LockerClockLayout.this.textView_fuhao.setText("°C");
                            try {
                                new ImageViewLoaderAction(weatherImageView, new URL(w.getIcon())).start();
                                new ImageViewLoaderAction(weatherImageView_two, new URL(w.getIcon())).start();

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both tasks share one Timer thread, and java.util.Timer runs its tasks one after another.
        // While the weather task makes its up to five blocking calls, clock ticks wait. A cancelled
        // Timer and a scheduled TimerTask can't be scheduled again, so each attach gets new ones.
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Calls the field task's run instead of scheduling the field task itself, so the
                // same clockTimerTask and its timespan can be reused after a cancelled Timer.
                clockTimerTask.run();
            }
        }, 0, PERIOD_CLOCK);
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                weatherTimerTask.run();
            }
        }, 0, PERIOD_WEATHER);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling discards both scheduled tasks and ends the timer thread. The next attach
        // starts a new one.
        this.timer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * The to-account flag is set before the activity starts. The Intent is built from the
     * application context, but the launch goes through this view's context.
     */
    public void toAccount(){
        Intent it = new Intent(App.getInstance().getApplicationContext(),SlideMenuActivity.class);
        SettingsUtil.setToAccount(true);
        IntentUtil.startLockActivity(getContext(), it);
    }

    /**
     * Posting to the handler lets callers on any thread use this method. A new notice is built
     * only when aa is null or has not started, so calls made while a fade is running are ignored.
     * The notice replaces second_locker, stays opaque for 5 s, fades over 2 s, and then
     * second_locker returns.
     */
    public static void showToast(final String msg , final Boolean isLogin){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(aa==null  || aa.hasStarted() == false) {
                    // The panel goes from opaque to transparent. The 5000 ms offset plus the 2000
                    // ms duration is 7 s in total, and fillAfter holds it transparent until
                    // onAnimationEnd sets it GONE.
                    aa = new AlphaAnimation(1f, 0f);//渐变效果：有1—0
                    aa.setStartOffset(5000);//5秒后执行
                    aa.setDuration(2000);//设置持续时间
                    aa.setFillAfter(true);
                    if (lockClockView != null) {
                        linearLayout_notify = (RelativeLayout) lockClockView.findViewById(R.id.linearLayout_notify);
                        // Every visibility change of second_locker here is bracketed by
                        // setVisibilityOn(true) and setVisibilityOn(false), and the same pairing
                        // is used in each branch.
                        V4SecondLockerLayout.setVisibilityOn(true);
                        second_locker.setVisibility(View.GONE);
                        linearLayout_notify.setVisibility(View.VISIBLE);
                        V4SecondLockerLayout.setVisibilityOn(false);
                        textView_notify = (TextView) lockClockView.findViewById(R.id.textView_notify);
                        textView_notify.setText(msg);
                        textView_login = (TextView) lockClockView.findViewById(R.id.textView_login);
                        if (isLogin) {
                            textView_login.setVisibility(View.VISIBLE);
                            textView_login.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Records the tap, sets the register flag, and opens the
                                    // account activity from the application context, because this
                                    // static code has no view context of its own.
                                    EventStatService.pushEvent("V4_SECOND_LOCK_LOGIN", null);
                                    Intent it = new Intent(App.getInstance().getApplicationContext(), SlideMenuActivity.class);
                                    SettingsUtil.setToRegister(true);
                                    IntentUtil.startLockActivity(App.getInstance().getApplicationContext(), it);
                                }
                            });
                        } else {
                            textView_login.setVisibility(View.GONE);
                            V4SecondLockerLayout.setVisibilityOn(true);
                            second_locker.setVisibility(View.VISIBLE);
                            V4SecondLockerLayout.setVisibilityOn(false);
                        }
                        linearLayout_notify.startAnimation(aa);
                        // The listener is attached right after startAnimation. The animation
                        // begins only on the next drawn frame, so onAnimationEnd still fires.
                        aa.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                V4SecondLockerLayout.setVisibilityOn(true);
                                second_locker.setVisibility(View.VISIBLE);
                                linearLayout_notify.setVisibility(View.GONE);
                                V4SecondLockerLayout.setVisibilityOn(false);
                                // Clearing aa lets the next showToast call build a fresh notice.
                                aa = null;
                            }
                        });

                    }
                }
            }
        });
    }


    // Weather: 天气。
    private static TextView weatherLocationTextView; // 天气地点.

    /**
     * Reports whether the edit panel is VISIBLE or GONE, as last set by handler codes 1 to 3.
     */
    public int getEditShortVisibility(){
        return v4_locker_clock_edit_shorthandler.getVisibility();
    }
}
