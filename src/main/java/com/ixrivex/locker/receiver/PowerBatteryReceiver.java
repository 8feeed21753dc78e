/*
 * Starts PipeService and turns battery and power-cable broadcasts into messages for
 * PipeBatteryWaveLayout.handler. A battery change carries the charging status and a percentage.
 * Connecting or disconnecting the cable sends an empty message. Any other action only starts the
 * service.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.ui.PipeBatteryWaveLayout;

public class PowerBatteryReceiver extends BroadcastReceiver {
	
	private static Handler handler = new Handler();
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Intent in = new Intent(context, PipeService.class);
		if(context != null && in != null){
			context.startService(in);
		}
		if(intent != null){
			if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
				// When the extras are missing, the defaults are status -1, level 0 and scale 100,
				// which gives 0 percent.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			    // Integer percentage, truncated: level 45 with scale 50 gives 4500 / 50 = 90, and
			    // level 1 with scale 3 gives 33.
			    int currentLevel = level * 100 / scale;
		        Message msg = PipeBatteryWaveLayout.handler.obtainMessage(PipeBatteryWaveLayout.HANDLER_BATTERY_CHANGE);
				// arg1 holds the raw BatteryManager status and arg2 the computed percentage.
				msg.arg1 = status;
				msg.arg2 = currentLevel;
				PipeBatteryWaveLayout.handler.sendMessage(msg);
			}else if(Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){
				PipeBatteryWaveLayout.handler.sendEmptyMessage(PipeBatteryWaveLayout.HANDLER_POWER_DISCONNECTED);
			}else if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())){
				PipeBatteryWaveLayout.handler.sendEmptyMessage(PipeBatteryWaveLayout.HANDLER_POWER_CONNECTED);
			}
		}
	}
}
