/*
 * Notification listener service with no overrides of its own, started when the phone rings.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotificationReceiverService extends NotificationListenerService {
}
