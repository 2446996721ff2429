// Stand-in for the device SDK's AppNotificationReceiver: turns the device's app-notification
// broadcast into an AppNotification.
package com.calvotro.sdk.v1.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AppNotificationReceiver extends BroadcastReceiver {

  public static final String ACTION_APP_NOTIFICATION = "com.calvotro.sdk.app.intent.action.APP_NOTIFICATION";
  public static final String EXTRA_APP_EVENT = "app_event";
  public static final String EXTRA_PAYLOAD = "payload";

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (ACTION_APP_NOTIFICATION.equals(intent.getAction())) {
      onReceive(context, new AppNotification(intent.getStringExtra(EXTRA_APP_EVENT),
          intent.getStringExtra(EXTRA_PAYLOAD)));
    }
  }

  public abstract void onReceive(Context context, AppNotification notification);
}
