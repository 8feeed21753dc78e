package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.locker.App;
import com.ixrivex.locker.action.SendPhoneInfoAction;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.receiver.HomeWatcherReceiver;
import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.util.IntentUtil;
import com.ixrivex.locker.util.SettingsUtil;

/**
 * Keeps the guide's switch images in step with the static enable flags, and updates them as
 * messages arrive on the shared handler.
 */
@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GuideSettingLayout extends RelativeLayout {
    
    public final static int HANDLER_NOTICE_SETTINGS_ON = 1;
    
    public final static int HANDLER_NOTICE_SETTINGS_OFF = 2;
	
	public final static int HANDLER_FLOAT_SETTINGS_ON = 3;
	
	public final static int HANDLER_AUTOSTART_SETTINGS_ON = 4;
	
	public final static int HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON = 5;
	
	/**
	 * The most recently constructed layout. Handler messages update only this one, and only while
	 * it is non-null.
	 */
	private static GuideSettingLayout instance;
	
    /**
     * These flags are static, so they survive re-inflation and seed the image states in each new
     * layout's constructor.
     */
    public static boolean noticeEnable = false;
    
    public static boolean floatEnable = false;
    
    public static boolean autostartEnable = false;
    
    public static boolean syslockerEnable = false;
    
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so that thread must be the UI thread for the view calls below.
     */
    public static final Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                super.handleMessage(msg);
            }
            switch (msg.what) {
                // The notice cases redraw every switch, while the float, autostart and syslocker
                // cases set only their own image.
                case HANDLER_NOTICE_SETTINGS_ON:
                    noticeEnable = true;
                    if (instance != null) {
                        instance.flushUI();
                    }
                    break;
                case HANDLER_NOTICE_SETTINGS_OFF:
                    noticeEnable = false;
                    if (instance != null) {
                        instance.flushUI();
                    }
                    break;
				case HANDLER_FLOAT_SETTINGS_ON:
					floatEnable = true;
					if(instance != null){
						instance.handleFloatSetting();
					}
					break;
				case HANDLER_AUTOSTART_SETTINGS_ON:
					autostartEnable = true;
					if(instance != null){
						instance.handleAutostartSetting();
					}
					break;
				case HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON:
					syslockerEnable = true;
					if(instance != null){
						instance.handleCloseSyslockerSetting();
					}
					break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    View floatWndLayout;
    
    ImageView floatWndImage;
    
    View autostartLayout;
    
    ImageView autostartImage;
    
    View noticeLayout;
    
    ImageView noticeImage;
    
    View sysLockerLayout;
    
    ImageView sysLockerImage;
    
    private Context context;
    
    GuideConfirmLayout confirmView;
    
    private KeyguardManager keyguardManager;
    
    private OnFinishedListener onFinishedListener;
    
    public GuideSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Replaces any earlier instance, so handler updates go to this layout from now on.
        instance = this;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.initial_setting_layout, this);
        
        floatWndLayout = findViewById(R.id.initial_Setting_floating_window_RL);
        floatWndImage = (ImageView) findViewById(R.id.initial_Setting_floating_window_imageview);
		if(floatWndImage != null)
		{
			floatWndImage.setEnabled(floatEnable);
		}
        autostartLayout = findViewById(R.id.initial_Setting_self_starting_RL);
        autostartImage = (ImageView) findViewById(R.id.initial_Setting_self_starting_imageview);
		if(autostartImage != null)
		{
			autostartImage.setEnabled(autostartEnable);
		}
        noticeLayout = findViewById(R.id.initial_Setting_notice_RL);
        noticeImage = (ImageView) findViewById(R.id.initial_Setting_notice_imageview);
        if (noticeImage != null) {
            noticeImage.setEnabled(noticeEnable);
        }
		sysLockerLayout = findViewById(R.id.initial_Setting_close_RL);
        sysLockerImage = (ImageView) findViewById(R.id.initial_Setting_close_imageview);
        if (sysLockerImage != null) {
            sysLockerImage.setEnabled(syslockerEnable);
        }

        Log.e("test", "dectet mobile");

        // The confirm overlay's finish callback does its work only if a listener was set here.
        confirmView = (GuideConfirmLayout) findViewById(R.id.guide_confirm_layout);
        if (confirmView != null) {
            confirmView.setOnFinishedListener(new GuideConfirmLayout.OnFinishedListener() {
                @Override
                public void onFinished() {
                    if (onFinishedListener != null) {
                        onFinishedListener.onFinished();
                        // This flag is what isNoticeEnabled later returns.
                        SettingsUtil.setSettingClose(true);
                        PipeService.getInstance().screenLock(true);
                    }
                }
            });
        }
       
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        instance = this;
       
        // Runs on each attach. Setting the listeners again replaces the earlier ones rather than
        // stacking them.
        findViewById(R.id.initial_Setting_experience_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmView != null) {
                            // Finishing is allowed only when the float switch image is enabled.
                            // The notice state does not affect it.
                            boolean usageEnable = floatWndImage.isEnabled();
                            confirmView.setFinishEnabled(usageEnable);
                            confirmView.setVisibility(View.VISIBLE);
                        }
                    }
                });
		
		//浮窗显示引导页
		floatWndLayout.setOnClickListener(new OnClickListener(){
			GuideFloatLayout layout;
            @Override
            public void onClick(View v) {
            	// The flag is set when the row is clicked, before the settings screen opens, not
            	// when the user actually enables anything there. The message is queued, so the
            	// image updates after this click returns.
            	handler.sendEmptyMessage(HANDLER_FLOAT_SETTINGS_ON);
            	IntentUtil.startFloatWndActivity(context, SlideMenuActivity.REQUEST_CODE_GUIDE_FLOAT);
				
            	// Each click builds a new overlay. This field holds only the latest one, which is
            	// the one the Home key hides.
            	layout = new GuideFloatLayout(context);
				layout.setVisibility(VISIBLE);
				HomeWatcherReceiver.setOnHomeKeyListener(new HomeWatcherReceiver.OnHomeKeyListener() {
	                @Override
	                public void onHomeKey() {
	                	layout.setVisibility(GONE);  
	                }
	            });
                
            }
        });
		
		//自启引导页
		autostartLayout.setOnClickListener(new OnClickListener(){
			GuideAutoStartLayout layout;
            @Override
            public void onClick(View v) {
            	handler.sendEmptyMessage(HANDLER_AUTOSTART_SETTINGS_ON);
            	IntentUtil.startAutoStartActivity(getContext(), SlideMenuActivity.REQUEST_CODE_GUIDE_AUTOSTART);
				layout = new GuideAutoStartLayout(context);
				layout.setVisibility(VISIBLE);
				HomeWatcherReceiver.setOnHomeKeyListener(new HomeWatcherReceiver.OnHomeKeyListener() {
	                @Override
	                public void onHomeKey() {
	                	layout.setVisibility(GONE);
	                }
	            });
                
            }
        });
		
		//通知栏引导页
		noticeLayout.setOnClickListener(new OnClickListener(){
			GuideNoticeLayout layout;
			
            @Override
            public void onClick(View v) {
            	handler.sendEmptyMessage(HANDLER_NOTICE_SETTINGS_ON);  
            	
            	IntentUtil.startNotificationAccessActivity(getContext());
                layout = new GuideNoticeLayout(context);
				layout.setVisibility(VISIBLE);
				HomeWatcherReceiver.setOnHomeKeyListener(new HomeWatcherReceiver.OnHomeKeyListener() {
	                @Override
	                public void onHomeKey() {
	                	layout.setVisibility(GONE);    
	                }
	            });
            }
        });
                
		//关闭系统锁屏引导页
		sysLockerLayout.setOnClickListener(new OnClickListener(){
			GuideSysLockerLayout layout;
            @Override
            public void onClick(View v) {
            	handler.sendEmptyMessage(HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON);
            	IntentUtil.startSysChooseLockerActivity(getContext(), SlideMenuActivity.REQUEST_CODE_GUIDE_CLOSE_SYSLOCKER);
				layout = new GuideSysLockerLayout(context);
				layout.setVisibility(VISIBLE);
				HomeWatcherReceiver.setOnHomeKeyListener(new HomeWatcherReceiver.OnHomeKeyListener() {
	                @Override
	                public void onHomeKey() {
	                	layout.setVisibility(GONE);  
	                }
	            });
                
            }
        });
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Releases this layout once it leaves its window; the handler still records the flags,
        // and a new attach registers the layout again.
        if (instance == this) {
            instance = null;
        }
        super.onDetachedFromWindow();
    }
    
    /**
     * Rereads all four flags so the switches match the static state. Called on focus changes,
     * which covers returning from a settings screen.
     */
    private void flushUI() {		
        if (floatWndImage != null) {
            floatWndImage.setEnabled(floatEnable);
        }
        if (noticeImage != null) {
            noticeImage.setEnabled(noticeEnable);
        }
        if (autostartImage != null) {
            autostartImage.setEnabled(autostartEnable);
        }
        if (sysLockerImage != null) {
            sysLockerImage.setEnabled(syslockerEnable);
        }
        // The keyguard state overrides syslockerEnable. The switch is disabled while the keyguard
        // is showing or is secure, and enabled otherwise.
        if (keyguardManager.inKeyguardRestrictedInputMode() || keyguardManager.isKeyguardSecure())
        {
        	sysLockerImage.setEnabled(false);
        }
        else
        {
        	sysLockerImage.setEnabled(true);
        }
        
        invalidate();
    }
    
    public GuideSettingLayout.OnFinishedListener getOnFinishedListener() {
        return onFinishedListener;
    }
    
    public void setOnFinishedListener(GuideSettingLayout.OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus returns when a launched settings screen closes, so this is where the switches
        // catch up.
        super.onWindowFocusChanged(hasWindowFocus);
        flushUI();
    }
	
	private void handleFloatSetting(){
		floatWndImage.setEnabled(true);
	}
	
	private void handleAutostartSetting(){
		autostartImage.setEnabled(true);
	}
	
	private void handleCloseSyslockerSetting(){
		sysLockerImage.setEnabled(true);
	}
    
    public static interface OnFinishedListener {
        public void onFinished();
    }

    /**
     * Returns the setting-close flag stored when the confirm overlay finishes. It also starts a
     * SendPhoneInfoAction on every call.
     */
    public static boolean isNoticeEnabled() {
        sendPhoneInfo();
        return SettingsUtil.getSettingClose();
    }

    public static void sendPhoneInfo() {
        SendPhoneInfoAction sendPhoneInfoAction = new SendPhoneInfoAction(App.getInstance().getApplicationContext());
        sendPhoneInfoAction.start();
    }

}
