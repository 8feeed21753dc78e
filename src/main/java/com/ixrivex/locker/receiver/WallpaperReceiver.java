package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.ui.vreader.VReaderMainLayout;

public class WallpaperReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
		Message msg = new Message();
		msg.what = VReaderMainLayout.HANDLER_WALLPAPER_CHANGED;
		if(VReaderMainLayout.handler!=null){
			// dispatchMessage runs the handler on this thread at once instead of queueing.
			// HANDLER_WALLPAPER_CHANGED is sent for every broadcast.
			VReaderMainLayout.handler.dispatchMessage(msg);
		}
	}
}
