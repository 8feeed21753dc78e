/*
 * Looks up details of an installed package through the PackageManager taken from the constructor's
 * Context: icon, version name, label, requested permissions and first signature. Each public
 * lookup catches NameNotFoundException and returns null, so callers must handle null for a package
 * that is not installed.
 */
package com.ixrivex.locker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import com.ixrivex.locker.App;

public class StartAppItemInfoUtil {

	Context context;
	PackageManager pm; 
	
	public StartAppItemInfoUtil(Context context) {
		this.context = context;
		pm = context.getPackageManager();
	}
	
	public Drawable getAppIcon(String packname) {
		try {
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			return info.loadIcon(pm);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getAppVersion(String packname) {
		try{  
            PackageInfo packinfo = pm.getPackageInfo(packname, 0);  
            return packinfo.versionName;  
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
        }  
		return null;  
	}
	
	public String getAppName(String packname) { 
		try {
			ApplicationInfo info;
			
			info = pm.getApplicationInfo(packname, 0);
			return info.loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String[] getAppPermission(String packname) {
		 try{  
	            // GET_PERMISSIONS fills requestedPermissions. The Android framework leaves that
	            // array null for an app that requests no permissions, so null can also mean an
	            // installed app with nothing requested.
	            PackageInfo packinfo = pm.getPackageInfo(packname, android.content.pm.PackageManager.GET_PERMISSIONS);  
	            return packinfo.requestedPermissions;  
	        } catch (NameNotFoundException e) {  
	            e.printStackTrace();  
	        }  
			return null;  
	}
	
	public String getAppSignature(String packname){
        try{  
            // GET_SIGNATURES must be requested for signatures to be filled. Only the first
            // signature is returned, as the hex text from Signature.toCharsString.
            PackageInfo packinfo = pm.getPackageInfo(packname, android.content.pm.PackageManager.GET_SIGNATURES);  
            Signature sig = packinfo.signatures[0];  
            return sig.toCharsString();  
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
        }  
		return null;  
	}
	
	private void startactivity_plug() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName("包名", "包名和Mainactivity");
		intent.setComponent(cn);
		App.getInstance().startActivity(intent);
	}
}
