/*
 * Checks NoteSyncIntentService, which fetches the merchant's note from the Device test server into
 * the notes preferences. It leaves the stored note alone when there is no note, the fetch fails or
 * no account exists.
 */
package com.calvotro.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvotro.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoteSyncIntentServiceTest {

  /**
   * Seeds contents and show, runs the service, and lets its work settle before the preferences are
   * read.
   */
  private static SharedPreferences sync(Device device, String contents, boolean show) {
    SharedPreferences prefs = device.app.getSharedPreferences("com.calvotro.notes", 0);
    prefs.edit().putString("contents", contents).putBoolean("show", show).commit();
    device.app.startService(new Intent(device.app, NoteSyncIntentService.class));
    device.settle();
    return prefs;
  }

  @Test
  public void aFetchedNoteIsStoredAndOnlyAShownNoteIsRestarted() {
    // An unknown extra field does not stop the note from being read.
    Device.server().putNote("SYNC1", "SYNC1", "{\"id\":\"SYNC1\",\"contents\":\"fetched\",\"extra\":1}");

    assertEquals("fetched", sync(new Device("SYNC1"), "old", false).getString("contents", null));
    // show was false, so the fetch does not bring up a floating note.
    assertNull(new Device("SYNC1").floatingNote());
  }

  @Test
  public void noNoteAFailureOrNoAccountKeepsTheStoredNote() {
    assertEquals("kept", sync(new Device("SYNC2"), "kept", true).getString("contents", null));

    // An id the server does not know makes the fetch fail, and a warning carrying the id is logged
    // by the service's first anonymous inner class.
    assertEquals("kept", sync(new Device("no/such"), "kept", true).getString("contents", null));
    assertTrue(ShadowLog.getLogsForTag("NoteSyncIntentService$1").stream()
        .anyMatch(log -> log.type == Log.WARN && log.msg.contains("no/such")));

    Device device = new Device("SYNC1");
    shadowOf(AccountManager.get(device.app)).removeAllAccounts();
    assertEquals("kept", sync(device, "kept", true).getString("contents", null));
  }
}
