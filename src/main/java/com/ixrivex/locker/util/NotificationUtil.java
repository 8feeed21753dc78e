/*
 * Reaches a notification service class by name through reflection, so this code compiles without
 * that class. The list and clear calls invoke its static methods. cancelNotification first fetches
 * its instance through getInstance. Any failure is swallowed, leaving an empty list or doing
 * nothing.
 */
package com.ixrivex.locker.util;

import android.util.Log;

import com.ixrivex.locker.api.service.NotificationItem;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class NotificationUtil {
    private static final String SERVICE_CLASS_NAME = "com.ixrivex.locker.service.NotificationActionService";

    @SuppressWarnings("unchecked")
    public static List<NotificationItem> getNotificationItemList() {
        // Returned unchanged when the class or method is missing or the call throws; this list is
        // immutable.
        List<NotificationItem> result = Collections.emptyList();
        try {
            Class<?> cls = getNotificationActionServiceClass();
            Method method = cls.getMethod("getNotificationItemList");
            result = (List<NotificationItem>) method.invoke(null);
        } catch (Exception ex) {
        }
        return result;
    }

    public static void clearAllNotifications() {
        try {
            Class<?> cls = getNotificationActionServiceClass();
            Method method = cls.getMethod("clearAllNotifications");
            method.invoke(null);
        } catch (Exception ex) {
        }
    }

    private static Class<?> getNotificationActionServiceClass() throws ClassNotFoundException {
        return Class.forName(SERVICE_CLASS_NAME);
    }

    /**
     * 取消通知
     *
     * @param packageName
     * @param tag
     * @param id
     */
    public static void cancelNotification(String packageName, String tag, int id) {
        // Logged on every call, before the reflective lookup.
        Log.e("test", String.format("cancelNotification:[%s] tag[%s] id[%d]",
                packageName, tag, id));
        try {
            Class<?> cls = getNotificationActionServiceClass();
            Method getInstanceMethod = cls.getMethod("getInstance");
            Object serviceObj = getInstanceMethod.invoke(null);

            // A null instance skips the cancel without error.
            if (serviceObj != null) {
                // The signature must match String, String, int exactly, or getMethod throws and
                // the cancel is silently dropped.
                Method method = cls.getMethod("cancelNotification", String.class, String.class, int.class);
                method.invoke(serviceObj, packageName, tag, id);
            }

        } catch (Exception ex) {
        }
    }

}
