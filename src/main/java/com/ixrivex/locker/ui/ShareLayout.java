/*
 * A full-size share panel that offers WeChat, WeChat Moments and QQ targets. Each target tap first
 * scans the launcher activities to see whether the matching package is installed. If it is, the
 * tap starts BridgeActivity with a "statue" extra naming the share kind and a "lockerMessage"
 * extra, then hides the panel, unlocks the screen through PipeService and ends the stats page. A
 * tap on the panel's back control, the back key, or a tap on the panel itself hides it.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.LockerMessageEntity;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.service.PipeService;

import java.util.List;

public class ShareLayout extends RelativeLayout implements  View.OnClickListener{

	private Intent intent ;
	public TextView left_tv;
	public static final  int STATU = 0;
	public static final int APPLIST = 1;
	public static final int WEBDETAILS = 2;

	/**
	 * Static, so every instance sees the same values; a value of 0 means the package was found.
	 * They start at 1, and nothing here sets them back to 1.
	 */
	public static int NO_QQ= 1;
	public static int NO_WX = 2;

	LockerMessageEntity lockerMessage;
	
	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so touches on the panel are consumed here and do not reach the views behind
		// it.
		this.setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.share_dialog, this);
		this.findViewById(R.id.share_wx_RL).setOnClickListener(this);
		this.findViewById(R.id.share_wx_friends_RL).setOnClickListener(this);
		this.findViewById(R.id.share_qq_RL).setOnClickListener(this);
		this.findViewById(R.id.share_dialog_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
				
			}
		});
		// A tap anywhere on the panel outside its children hides it, without the slide-out
		// animation that the back control uses.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.getVisibility() == View.VISIBLE) {
			this.setVisibility(View.GONE);
			this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
		}
        return super.dispatchKeyEvent(event);
	}

	public void setTitleLeftText(String msg){
		left_tv.setText(msg);
	}
	public void setEntity(LockerMessageEntity lockerMessage){
		this.lockerMessage = lockerMessage;
		// After setEntity the field is never null, so the extra always carries an entity; before
		// the first call, it is null.
		if(lockerMessage == null){
			this.lockerMessage = new LockerMessageEntity();
		}
	}
	@Override
	public void onClick(View v) {
		intent = new Intent(getContext(), BridgeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("lockerMessage", lockerMessage);

		PackageManager packageManager = App.getInstance().getApplicationContext().getPackageManager();
		Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher list is queried on every tap. A match only ever sets a flag to 0, so an app
		// that was uninstalled later still counts as present.
		List list = packageManager.queryIntentActivities(mIntent,0);
		for(Object o : list){
			ResolveInfo info = (ResolveInfo)o;
			String pkgName = info.activityInfo.packageName;
			if(pkgName.equals("com.tencent.mm")){
				NO_WX = 0;
			}
			if(pkgName.equals("com.tencent.mobileqq")){
				NO_QQ = 0;
			}
		}
		
		switch (v.getId()) {
			case R.id.share_wx_RL:
				if(NO_WX == 0){
					// The "statue" value tells BridgeActivity which kind of share to perform.
					intent.putExtra("statue", BridgeActivity.WX_SHARE);

					getContext().startActivity(intent);
					this.setVisibility(View.GONE);
					setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
					// Unlocking and ending the stats page happen only after a share has started; a
					// tap on a missing app's target does nothing.
					PipeService.getInstance().screenUnlock();
					EventStatService.onPageEnd("V4_PIPETWOLAYOUT");
				}
				break;
			case R.id.share_wx_friends_RL:
				if(NO_WX == 0){
					intent.putExtra("statue", BridgeActivity.WX_F_SHARE);

					getContext().startActivity(intent);
					this.setVisibility(View.GONE);
					setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
					PipeService.getInstance().screenUnlock();
					EventStatService.onPageEnd("V4_PIPETWOLAYOUT");
				}
				break;
			case R.id.share_qq_RL:
				if(NO_QQ == 0){
					intent.putExtra("statue", BridgeActivity.QQ_SHARE);
					getContext().startActivity(intent);
					this.setVisibility(View.GONE);
					PipeService.getInstance().screenUnlock();
					setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
					EventStatService.onPageEnd("V4_PIPETWOLAYOUT");
				}
			default:
				break;
		}
		
	}

}
