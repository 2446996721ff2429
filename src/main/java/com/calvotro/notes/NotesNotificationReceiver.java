package com.calvotro.notes;

import android.content.Context;
import android.content.Intent;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common2.LogConfig;
import com.calvotro.sdk.v1.app.AppNotification;
import com.calvotro.sdk.v1.app.AppNotificationReceiver;

/**
 * BroadcastReceiver for notes, utilizes AppEvents to trigger
 * a getNote when a notification comes in from the Channel
 * note_update
 */

public class NotesNotificationReceiver extends AppNotificationReceiver {

    @Override
    public void onReceive(Context context, AppNotification event) {
        // A sync starts only when both the app event and its payload are "note_update"; any other
        // event is ignored.
        if (event.appEvent.equals("note_update")) {
            if (event.payload.equals("note_update")) {
                if (LogConfig.DEBUG) {
                    ALog.v(this, "notification received with payload %s", event.payload);
                }
                context.startService(new Intent(context, NoteSyncIntentService.class));
            }
        }
    }
}
