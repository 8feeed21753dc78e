package com.ixrivex.locker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.john.waveview.WaveView;
import com.ixrivex.locker.reader.R;

/**
 * Shows the charge level as a wave while power is connected. It caches the last reading in statics
 * so that a new layout can replay it.
 */
public class PipeBatteryWaveLayout extends RelativeLayout {
    
    private static PipeBatteryWaveLayout instance;
    
    public final static int HANDLER_BATTERY_CHANGE = 1;
    
    public final static int HANDLER_POWER_CONNECTED = 2;
    
    public final static int HANDLER_POWER_DISCONNECTED = 3;
    
    public static boolean powerConnected = false;
    
    /**
     * -1 means no battery reading has arrived yet, so nothing is replayed.
     */
    private static int lastStatus = -1;
    
    private static int lastLevelPercent = 0;
    
    private Resources res;
    
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class.
     * Only the latest instance receives updates.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_BATTERY_CHANGE:
                    // arg1 carries the BatteryManager status and arg2 the level in percent.
                    lastStatus = msg.arg1;
                    lastLevelPercent = msg.arg2;
                    if (instance != null) {
                        instance.onBatteryChange(msg.arg1, msg.arg2);
                    }
                    break;
                case HANDLER_POWER_CONNECTED:
                    powerConnected = true;
                    if (instance != null) {
                        instance.onPowerConnection(true);
                    }
                    break;
                case HANDLER_POWER_DISCONNECTED:
                    powerConnected = false;
                    if (instance != null) {
                        instance.onPowerConnection(false);
                    }
                    break;
            }
        }
    };
    
    private WaveView waveView;
    
    private TextView percentTextView;
    
    private TextView tipsTextView;
    
    public PipeBatteryWaveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        res = context.getResources();
        instance = this;
        LayoutInflater.from(context).inflate(R.layout.pipe_waveview_layout, this);
        waveView = (WaveView) findViewById(R.id.wave_view);
        percentTextView = (TextView) findViewById(R.id.pipe_waveview_percent_textview);
        tipsTextView = (TextView) findViewById(R.id.pipe_waveview_tips_textview);
        if (powerConnected) {
            setVisibility(View.VISIBLE);
        } else {
            // Uses INVISIBLE here, while a later disconnect uses GONE.
            setVisibility(View.INVISIBLE);
        }
        if (powerConnected) {
            if (lastStatus != -1) {
                onBatteryChange(lastStatus, lastLevelPercent);
            }
        }
    }
    
    private void onBatteryChange(int status, int levelPercent) {
        lastStatus = status;
        lastLevelPercent = levelPercent;
        waveView.setProgress(levelPercent);
        percentTextView.setText(String.valueOf(levelPercent));
        percentTextView.invalidate();
        // While charging, 100 uses the full colours, 10 to 99 the charge colours, and below 10 the
        // warning colours. Other statuses update the percentage but keep the previous colour and
        // tips.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                if (levelPercent == 100) {
                    waveView.setWaveColor(res.getColor(R.color.pipe_battery_finish_above), res.getColor(R.color.pipe_battery_finish_blow));
                    tipsTextView.setText(R.string.pipe_battery_full_text);
                } else if (levelPercent >= 10) {
                    waveView.setWaveColor(res.getColor(R.color.pipe_battery_charge_above), res.getColor(R.color.pipe_battery_charge_blow));
                    tipsTextView.setText(R.string.pipe_battery_charge_text);
                } else {
                    waveView.setWaveColor(res.getColor(R.color.pipe_battery_warning_above), res.getColor(R.color.pipe_battery_warning_blow));
                    tipsTextView.setText(R.string.pipe_battery_charge_text);
                }
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                waveView.setWaveColor(res.getColor(R.color.pipe_battery_finish_above), res.getColor(R.color.pipe_battery_finish_blow));
                tipsTextView.setText(R.string.pipe_battery_full_text);
                break;
            default:
                break;
        }
    }
    
    private void onPowerConnection(boolean connected) {
        // Visibility changes before the static flag is updated.
        setVisibility(connected ? View.VISIBLE : View.GONE);
        powerConnected = connected;
    }
    
}
