package com.ixrivex.locker.api.service;

/**
 * A notification handed to the lock screen (IntentUtil.startLockActivity, NotificationUtil).
 */
public class NotificationItem {
}
