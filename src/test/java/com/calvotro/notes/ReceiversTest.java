/*
 * Robolectric tests of the app's broadcast receivers, each run against a fresh Device whose
 * merchant is RECV1. push and boot send a broadcast and then call Device.settle, so the background
 * tasks, main-looper work and services the receiver sets going have all finished before a test
 * asserts. Results are read from the app's "com.calvotro.notes" preferences and from
 * Device.floatingNote, which is null while no note window is up.
 */
package com.calvotro.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.calvotro.host.Device;
import com.calvotro.sdk.v1.app.AppNotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  private Device device;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    device = new Device("RECV1");
    prefs = device.app.getSharedPreferences("com.calvotro.notes", 0);
  }

  private void push(String event, String payload) {
    device.app.sendBroadcast(new Intent(AppNotificationReceiver.ACTION_APP_NOTIFICATION)
        .putExtra(AppNotificationReceiver.EXTRA_APP_EVENT, event)
        .putExtra(AppNotificationReceiver.EXTRA_PAYLOAD, payload));
    device.settle();
  }

  private void boot() {
    device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    device.settle();
  }

  @Test
  public void aNoteUpdatePushFetchesTheNote() {
    Device.server().putNote("RECV1", "RECV1", "{\"id\":\"RECV1\",\"contents\":\"pushed\"}");

    // A push counts only when both its event and its payload are note_update; these two pushes
    // each match on one side only, so contents must stay unset.
    push("note_update", "other");
    push("other", "note_update");
    assertNull(prefs.getString("contents", null));

    push("note_update", "note_update");
    assertEquals("pushed", prefs.getString("contents", null));
  }

  @Test
  public void bootShowsTheNoteOnlyWhenShownAndProvisioned() {
    // The device is provisioned but show was never set, so boot must not float the note.
    Settings.Secure.putInt(device.app.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 1);
    boot();
    assertNull(device.floatingNote());

    prefs.edit().putBoolean("show", true).commit();
    Settings.Secure.putInt(device.app.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 0);
    boot();
    assertNull(device.floatingNote());

    Settings.Secure.putInt(device.app.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 1);
    boot();
    assertNotNull(device.floatingNote());
  }

  @Test
  public void clearWipesTheNoteAndStopsIt() {
    prefs.edit().putString("contents", "x").putBoolean("show", true).putInt("textSize", 30).commit();
    // The overlay is started first, so the clear broadcast finds a shown note and a running
    // service to stop.
    device.app.startService(new Intent(device.app, NotesOverlay.class));
    device.settle();

    device.app.sendBroadcast(new Intent("com.calvotro.intent.action.CLEAR_APP_DATA"));
    device.settle();

    // Every key must be gone, not just the three written above.
    assertTrue(prefs.getAll().isEmpty());
    assertNull(device.floatingNote());
  }
}
