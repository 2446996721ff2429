/*
 * On boot completion, starts the note overlay service when the saved "show" flag is set and the
 * device reports itself provisioned.
 */
package com.calvotro.notes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * BroadcastReceiver that triggers show of notesOverlay at boot if
 * the user has checked off the "show" box in the interface
 */

public class BootReceiver extends BroadcastReceiver {

@Override
  public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
          SharedPreferences prefs = context.getSharedPreferences("com.calvotro.notes", context.MODE_PRIVATE);
          // Defaults to false, so an install with no saved preference starts nothing at boot.
          Boolean prevCheckBoxChecked = prefs.getBoolean("show", false);
          // Starts at 1 so that a missing provisioning setting counts as provisioned; only a
          // stored 0 blocks the start.
          int isProvisioned = 1;
          try {
              isProvisioned = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED);
          } catch (Settings.SettingNotFoundException e) {e.printStackTrace();}

         if(prevCheckBoxChecked && isProvisioned!=0) {
              Intent serviceIntent = new Intent(context, NotesOverlay.class);
              context.startService(serviceIntent);
          }
      }
   }
}
