/*
 * Checks EditNoteActivity against the Device test server and the notes preferences. It opens with
 * the stored text and enables Save only once background setup has settled. Save posts the note and
 * stores its text. The floating note stays hidden while the editor is open and comes back on
 * pause. Cancel and Up close the editor without posting.
 */
package com.calvotro.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calvotro.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditNoteActivityTest {
  private Device device;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    device = new Device("EDIT1");
    prefs = device.app.getSharedPreferences("com.calvotro.notes", 0);
    // Seeds the stored note, so the editor has text to show and the overlay has a note to display.
    prefs.edit().putString("contents", "old text").putBoolean("show", true).commit();
  }

  @Test
  public void saveIsEnabledOnceSetupCompletesAndPostsTheNote() {
    EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
    EditText text = activity.findViewById(R.id.edit_note_text);
    assertEquals("old text", text.getText().toString());
    // Save stays disabled until the work started by setup has run.
    assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());

    device.settle();
    assertTrue(activity.findViewById(R.id.btn_continue).isEnabled());
    text.setText("new text");
    activity.findViewById(R.id.btn_continue).performClick();
    device.settle();

    // The posted note's id is the device's id, EDIT1.
    assertEquals("{\"notes\":[{\"id\":\"EDIT1\",\"contents\":\"new text\"}]}", Device.server().notes("EDIT1"));
    assertEquals("new text", prefs.getString("contents", null));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theNoteIsStoppedWhileEditingAndShowsTheSavedTextAfter() {
    // The overlay is started first, so there is a floating note for the editor to hide.
    device.app.startService(new Intent(device.app, NotesOverlay.class));
    device.settle();
    ActivityController<EditNoteActivity> controller = Robolectric.buildActivity(EditNoteActivity.class).setup();
    device.settle();
    assertNull(device.floatingNote());

    // The text is changed in preferences directly, so the note shown on pause must come from
    // storage.
    prefs.edit().putString("contents", "edited").commit();
    controller.pause();
    device.settle();
    assertEquals("edited", device.floatingNote().getText().toString());
  }

  @Test
  public void cancelAndUpCloseWithoutPosting() {
    EditNoteActivity cancelled = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
    device.settle();
    // Requests are counted after setup settles, so only a request made by Cancel or Up would
    // change the count.
    int requests = Device.server().requestHeaders.size();
    cancelled.cancelEdit(null);
    assertTrue(cancelled.isFinishing());

    EditNoteActivity up = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
    device.settle();
    assertNotNull(up.getActionBar());
    shadowOf(up).clickMenuItem(android.R.id.home);
    assertTrue(up.isFinishing());
    device.settle();
    assertEquals(requests, Device.server().requestHeaders.size());
  }
}
