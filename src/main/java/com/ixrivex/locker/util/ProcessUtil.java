/*
 * Finds the top activity of the app in front by combining the running-process list with the
 * running-task list. getForegroundApp walks the processes and asks getActivityForApp about each
 * one. That method returns the top activity of the first task whose base package equals the
 * process name. A foreground-importance match wins; otherwise the first non-null answer is
 * returned, or null.
 */
package com.ixrivex.locker.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.ixrivex.locker.App;

import java.util.Iterator;
import java.util.List;

public class ProcessUtil {

    /**
     * 获取当前最上层窗口ComponentName
     */
    public static ComponentName getForegroundApp() {
        ComponentName foregroundActivity = null;
        Context context = App.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = procInfoList.iterator();
        context.getPackageManager();
        // The result is the top activity of the foreground process with a matching
        // task, else that of the first listed process that has one.
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
            // Kept only until a foreground match replaces it; for example, a background process
            // listed before the foreground one supplies this fallback.
            if (foregroundActivity == null) {
                foregroundActivity = getActivityForApp(procInfo);
            }
            if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && getActivityForApp(procInfo) != null) {
                foregroundActivity = getActivityForApp(procInfo);
                break;
            }

        }
        return foregroundActivity;
    }

    private static ComponentName getActivityForApp(ActivityManager.RunningAppProcessInfo target) {
        if (null == target) {
            return null;
        }
        ComponentName topActivity = null;
        Context context = App.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        // Asks for up to 9999 tasks, in effect all of them; the first task matching the process
        // name decides, and later ones are ignored.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(9999);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity.getPackageName().equals(target.processName)) {
                topActivity = task.topActivity;
                break;
            }
        }
        return topActivity;
    }
}
