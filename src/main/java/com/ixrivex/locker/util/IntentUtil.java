/*
 * Opens system and vendor settings screens and hands lock-screen launches to PipeService. Most
 * methods first ask the PackageManager which activities match an intent, and pick a fallback when
 * none does. startActivity is the shared helper that does this check. It uses
 * startActivityForResult for an Activity context, or a plain start with NEW_TASK otherwise, and
 * reports whether it launched. Failures are caught and printed, except in
 * startNotificationAccessActivity and the startLockActivity overloads.
 */
package com.ixrivex.locker.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.ixrivex.locker.api.service.NotificationItem;
import com.ixrivex.locker.receiver.ScreenLockDeviceAdminReceiver;
import com.ixrivex.locker.service.PipeService;

import java.util.List;

/**
 * 系统Intent工具类
 */
public class IntentUtil {

    /**
     * Action string of the notification-listener settings screen, used directly as the fallback
     * target in two methods.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS
            = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public static void startDeviceManagerActivity(Context ctx) {
        try {
            ComponentName cn = new ComponentName(ctx, ScreenLockDeviceAdminReceiver.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);
            //这里只进行查询，不进行启动
            List<ResolveInfo> infoList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // When no activity can take the device-admin request, the notification-listener
            // settings screen opens instead, without the admin extra.
            if (null == infoList || 0 == infoList.size()) {
                intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
            }
            ctx.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void startAccessibilityActivity(Context ctx) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void startNotificationAccessActivity(Context ctx) {
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //这里只进行查询，不进行启动
        List<ResolveInfo> infoList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Without a notification-listener settings screen, the accessibility settings open
        // instead; otherwise the launch goes through startActivity with request code 0.
        if (null == infoList || 0 == infoList.size()) {
            startAccessibilityActivity(ctx);
        } else {
            startActivity(ctx, intent, 0);
        }
    }

    public static void startSysChooseLockerActivity(Context ctx, int requestCode) {
        Intent intent = new Intent("/");
        ComponentName lockSettings = new ComponentName("com.android.settings", "com.android.settings.Settings$LockSettingsActivity");
        intent.setComponent(lockSettings);
        // Tries two settings components in order and stops at the first that resolves and starts;
        // if neither does, the developer settings screen is the last resort.
        if (!startActivity(ctx, intent, requestCode)) {
            ComponentName chooseLock = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
            intent.setComponent(chooseLock);
            if (!startActivity(ctx, intent, requestCode)) {
                Intent developmentIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(ctx, developmentIntent, requestCode);
            }
        }
    }

    /**
     * @param ctx
     * @param intent
     * @return 是否成功
     */
    public static boolean startActivity(Context ctx, Intent intent, int requestCode) {
        boolean result = false;
        try {
            //这里只进行查询，不进行启动
            List<ResolveInfo> infoList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // setFlags replaces any flags the caller already put on the intent. An Activity starts it
            // for its result, which NEW_TASK would cancel at once, so only other contexts get it.
            intent.setFlags(ctx instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty match list means nothing can handle the intent, so nothing starts and false
            // is returned; an exception thrown by the start also leaves false.
            if (null == infoList || 0 == infoList.size()) {
                result = false;
            } else {
                if (ctx instanceof Activity) {
                    ((Activity) ctx).startActivityForResult(intent, requestCode);
                } else {
                    ctx.startActivity(intent);
                }
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Opens a vendor security-center permission editor for this package; returns false when the
     * device has no such activity.
     */
    public static boolean startFloatWndActivity(Context ctx, int requestCode) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", ctx.getPackageName());
        return startActivity(ctx, intent, requestCode);
    }

    /**
     * Same check for a vendor auto-start management screen; the intent has no action and relies
     * only on its component.
     */
    public static boolean startAutoStartActivity(Context ctx, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        return startActivity(ctx, intent, requestCode);
    }

    public static void startLockActivity(Context ctx, Intent intent) {
        if (ctx == null) {
            return;
        }
        // Four flags are added to whatever the caller set; if the flagged intent resolves to no
        // activity, setFlags drops every flag but NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        List<ResolveInfo> resolveInfoList = ctx.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent is not started here but queued on the PipeService instance.
        PipeService.getInstance().scheduleIntent(intent);
    }

    public static void startLockActivity(Context ctx, NotificationItem notificationItem) {
        if (ctx == null) {
            return;
        }
        // ctx is only checked for null; the notification item goes straight to PipeService.
        PipeService.getInstance().sechduleNotificationItem(notificationItem);
    }

} //class IntentUtil end.
