/*
 * A settings screen that hosts one fragment at a time in R.id.settings_layout. onCreate publishes
 * the activity through a static instance and starts a release update check. When the launching
 * intent's data path is not one of two known paths, onCreate also starts PipeService and hands its
 * handler a message. switchFragment builds fragments by reflection and carries arguments over from
 * the previous fragment. The back key is routed to the current fragment through IFragmentBack.
 */
package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ixrivex.locker.action.VersionUpdateAction;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.ui.fragment.IFragmentBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置Activity
 */
@SuppressLint("NewApi")
public class SettingsActivity extends Activity {
	private static final String TAG = "SettingsActivity";
    /** 全局实例. */
    private static SettingsActivity instance = null;
    
    private List<Fragment> mFragmentList;
    private FragmentManager fm;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private Fragment currentFragment = null;
    private ImageView title_left;
    /**
     * Static, so it is fetched on the first onCreate only and then reused by later instances.
     */
    private static InputMethodManager inputMethodManager;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before anything else so getInstance returns this activity to code triggered during
		// creation.
		instance = this;
        setContentView(R.layout.activity_settings);


        new VersionUpdateAction(AppApi.UPDATE_TYPE_RELEASE, this).start();
        if(inputMethodManager==null){
        	inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        }
        mFragmentList = new ArrayList<Fragment>();

        if(!parseIntentAction(getIntent())){
            Intent intent = new Intent(this, PipeService.class);
            startService(intent);
            Message msg = new Message();
            msg.what = 2;
            // dispatchMessage runs the handler's handleMessage on the calling thread right away
            // instead of queuing the message, so PipeService.handler must already exist at this
            // point.
            PipeService.handler.dispatchMessage(msg);
        }
	}

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


	
	/**
	 * Returns true only when the intent carries data whose path is exactly "/cash" or "/login"; an
	 * intent with no data returns false, which leads onCreate to start the service.
	 */
	private boolean parseIntentAction(Intent intent) {
        boolean isPipe = false;
		if(intent != null && intent.getData() != null){

			Uri uri = intent.getData();
			String path = uri.getPath();
			if (path.equals("/cash")) {
                isPipe = true;
			} else if (path.equals("/login")) {
                isPipe = true;
			}

		}
        return isPipe;
	}
	
	/*
        获取当前Activity实例
     */
    public static SettingsActivity getInstance() {
        return instance;
    }

    public void switchFragment(Class fragment) {
        // Passes an empty Bundle, so the merge below adds nothing and the new fragment receives
        // the current fragment's arguments, or an empty bundle if there is no current fragment.
        switchFragment(fragment, new Bundle());
    }

    public void switchFragment(Class fragment, Bundle args) {
        Fragment f;
        try {
            // Needs a public no-argument constructor; an instantiation or access failure is logged
            // and the switch is abandoned.
            Object object = fragment.newInstance();
            if (object instanceof Fragment) {
                f = (Fragment) object;
            } else {
                Log.e(TAG, String.format("can not use class cast to Fragment", fragment.getName()));
                return;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();

            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        if (currentFragment != null) {
            if (args == null) {
                f.setArguments(currentFragment.getArguments());
            } else {
                Bundle cArguments = currentFragment.getArguments();
                if (cArguments != null) {
                    // The current fragment's own bundle is changed in place, and values in args
                    // overwrite matching keys: for example, {a:1} merged with {a:2, b:3} becomes
                    // {a:2, b:3}, and that same bundle is given to the new fragment.
                    cArguments.putAll(args);
                    f.setArguments(cArguments);
                } else {
                	f.setArguments(args);
                }
            }
        } else {
            f.setArguments(args);
        }

        fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A replace with no addToBackStack, so the system back stack never holds the previous
        // fragment; backStack is the only return path.
        ft.replace(R.id.settings_layout, f);
        currentFragment = f;

        // Hides the keyboard before the swap.
        if (inputMethodManager != null && getCurrentFocus() != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ft.commit();

    }





    /**
        可根据触发的事件做处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean rlt = false;
        // A back press going down is not passed to super, so the activity's own back handling
        // never sees it; the current fragment decides what happens. Every other event goes to
        // super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
           backStack();
        } else {
            rlt = super.dispatchKeyEvent(event);
        }
        return rlt;
    }


    public void backStack(){
        // If the fragment does not implement IFragmentBack, back presses do nothing.
        if(currentFragment != null && currentFragment instanceof IFragmentBack){
                ((IFragmentBack) currentFragment).onKeyBack();
        }
    }
    

}
