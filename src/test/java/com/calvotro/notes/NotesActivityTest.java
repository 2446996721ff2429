/*
 * Checks the NotesActivity dashboard against the notes preferences and the floating note. With
 * empty preferences, it shows the note with its controls enabled. The row toggles show, and the
 * seek bar sets the text size. The note is fetched once when setup first completes, and again on
 * Refresh.
 */
package com.calvotro.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.calvotro.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
  private Device device;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    device = new Device("DASH1");
    prefs = device.app.getSharedPreferences("com.calvotro.notes", 0);
  }

  /**
   * Settling after setup lets the background setup finish, which enables the controls and hides
   * the setup menu item.
   */
  private ActivityController<NotesActivity> launch() {
    ActivityController<NotesActivity> controller = Robolectric.buildActivity(NotesActivity.class).setup();
    device.settle();
    return controller;
  }

  @Test
  public void startShowsTheNoteWithItsControlsAndHidesSetup() {
    NotesActivity activity = launch().get();

    assertTrue(device.app instanceof NotesApplication);
    assertTrue(((CheckBox) activity.findViewById(R.id.note_check_box)).isChecked());
    assertTrue(activity.findViewById(R.id.edit_btn).isEnabled());
    // Progress 6 is the starting position when nothing is stored.
    assertEquals(6, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());
    assertEquals(View.GONE, activity.findViewById(R.id.menu_setup).getVisibility());
    assertNotNull(device.floatingNote());
  }

  @Test
  public void theRowHidesAndShowsTheNote() {
    NotesActivity activity = launch().get();
    // The row is the check box's parent, and clicking it flips show.
    View row = (View) activity.findViewById(R.id.note_check_box).getParent();

    row.performClick();
    device.settle();
    assertFalse(prefs.getBoolean("show", true));
    assertNull(device.floatingNote());
    assertFalse(activity.findViewById(R.id.edit_btn).isEnabled());
    // Hiding the note disables both the Edit button and the seek bar.
    assertFalse(activity.findViewById(R.id.seekbar).isEnabled());

    row.performClick();
    device.settle();
    assertTrue(prefs.getBoolean("show", false));
    assertNotNull(device.floatingNote());
    assertTrue(activity.findViewById(R.id.seekbar).isEnabled());
  }

  @Test
  public void theSeekBarSizesTheShownNote() {
    NotesActivity activity = launch().get();

    ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(20);
    device.settle();

    // Progress 20 is stored as text size 30, so the size is progress plus 10, and the shown note
    // takes it at once.
    assertEquals(30, prefs.getInt("textSize", 0));
    assertEquals(30f, device.floatingNote().getTextSize(), 0.01f);
  }

  @Test
  public void theNoteIsFetchedWhenSetupFirstCompletesAndOnRefresh() {
    Device.server().putNote("DASH1", "DASH1", "{\"id\":\"DASH1\",\"contents\":\"first\"}");
    ActivityController<NotesActivity> controller = launch();
    assertEquals("first", prefs.getString("contents", null));
    assertEquals("first", device.floatingNote().getText().toString());

    Device.server().putNote("DASH1", "DASH1", "{\"id\":\"DASH1\",\"contents\":\"second\"}");
    // Pausing and resuming does not fetch again, so the stored text stays at first.
    controller.pause().resume();
    device.settle();
    assertEquals("first", prefs.getString("contents", null));

    // Refresh fetches again, and the floating note shows second.
    shadowOf(controller.get()).clickMenuItem(R.id.menu_refresh);
    device.settle();
    assertEquals("second", device.floatingNote().getText().toString());
  }
}
