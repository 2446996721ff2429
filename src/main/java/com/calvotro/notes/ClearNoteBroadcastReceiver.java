package com.calvotro.notes;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvotro.common.analytics.ALog;

public class ClearNoteBroadcastReceiver extends BroadcastReceiver {

  /**
   * Clears every key in the notes preferences (contents, show, textSize, x, y) before stopping the
   * overlay.
   */
  @SuppressLint("ApplySharedPref")
  @Override
  public void onReceive(Context context, Intent intent) {
    ALog.i(this, "clearing note data and stopping NotesOverlay");
    SharedPreferences prefs =  context.getSharedPreferences("com.calvotro.notes", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Clear all app state
    editor.clear();
    // Use commit because it runs synchronously, most other saves in this app are done with apply()
    // which runs asynchronously.
    editor.commit();

    // Stop the notes overlay
    context.stopService(new Intent(context, NotesOverlay.class));
  }
}
