/*
 * Checks NotesOverlay, the service that shows the stored note as a floating window using the saved
 * text, size and position. The note hides under customer mode and, with customer rotation, in
 * portrait. It can be dragged only after a long press, which saves the new position. A double tap
 * opens the dashboard unless the PIN login screen is on top.
 */
package com.calvotro.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvotro.host.Device;
import com.calvotro.sdk.util.CustomerMode;
import com.calvotro.sdk.util.Platform2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotesOverlayTest {
  private Device device;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    device = new Device("OVER1");
    prefs = device.app.getSharedPreferences("com.calvotro.notes", 0);
    // Seeds the text, size 20 and window position 5,7 that the overlay reads on start.
    prefs.edit().putString("contents", "call the supplier").putInt("textSize", 20)
        .putInt("x", 5).putInt("y", 7).commit();
  }

  private NotesOverlay start() {
    device.app.startService(new Intent(device.app, NotesOverlay.class));
    device.settle();
    return device.service(NotesOverlay.class);
  }

  private void feature(Platform2.Feature feature) {
    // Features are turned on as package manager system features, which is where the overlay checks
    // them.
    shadowOf(device.app.getPackageManager()).setSystemFeature(feature.systemFeature(), true);
  }

  private static void touch(View view, int action, float x, float y) {
    // Down time, event time and meta state are all 0; only the action and coordinates vary between
    // calls.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  @Test
  public void theNoteShowsItsContentsAtTheSavedSizeAndPosition() {
    start();
    TextView note = device.floatingNote();

    assertEquals("call the supplier", note.getText().toString());
    assertEquals(20f, note.getTextSize(), 0.01f);
    // The position lives in the window layout params of the note's root view.
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) note.getRootView().getLayoutParams();
    assertEquals(5, params.x);
    assertEquals(7, params.y);
  }

  @Test
  public void customerModeHidesTheNote() {
    feature(Platform2.Feature.CUSTOMER_MODE);
    // With the feature present and the setting at 1, the note starts hidden.
    Settings.System.putInt(device.app.getContentResolver(), CustomerMode.SETTING, 1);
    start();
    assertNull(device.floatingNote());

    Intent broadcast = new Intent("clover.intent.action.CUSTOMER_MODE");
    // The broadcast's state extra switches the note: DISABLED shows it, and ENABLED hides it
    // again.
    device.app.sendBroadcast(broadcast.putExtra(CustomerMode.EXTRA_STATE, "DISABLED"));
    device.settle();
    assertNotNull(device.floatingNote());

    device.app.sendBroadcast(broadcast.putExtra(CustomerMode.EXTRA_STATE, "ENABLED"));
    device.settle();
    assertNull(device.floatingNote());
  }

  @Test
  public void aLongPressLetsTheNoteBeDragged() {
    start();
    TextView note = device.floatingNote();

    touch(note, MotionEvent.ACTION_DOWN, 100, 100);
    touch(note, MotionEvent.ACTION_MOVE, 300, 300);
    // Before a long press, a move does not drag, so x stays 5.
    assertEquals(5, prefs.getInt("x", 0));

    note.performLongClick();
    // A long press dims the note to half alpha and arms dragging.
    assertEquals(0.5f, note.getAlpha(), 0.01f);
    touch(note, MotionEvent.ACTION_MOVE, 140, 130);
    // The move is measured from the down point at 100,100: x becomes 5 plus 40 and y becomes 7
    // plus 30, saved both to preferences and to the window params.
    assertEquals(45, prefs.getInt("x", 0));
    assertEquals(37, prefs.getInt("y", 0));
    assertEquals(45, ((WindowManager.LayoutParams) note.getRootView().getLayoutParams()).x);

    touch(note, MotionEvent.ACTION_UP, 140, 130);
    // Lifting the finger ends the drag and restores full alpha.
    assertEquals(1f, note.getAlpha(), 0.01f);
  }

  @Test
  public void aDoubleTapOpensTheDashboardUnlessThePinScreenIsOnTop() throws InterruptedException {
    start();
    TextView note = device.floatingNote();
    ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
    top.topActivity = new ComponentName("com.calvotro.engine", "com.calvotro.engine.authenticator.PinLoginActivity");
    ActivityManager am = (ActivityManager) device.app.getSystemService(Context.ACTIVITY_SERVICE);
    shadowOf(am).setTasks(Collections.singletonList(top));

    // Two lifts with no delay make a double tap, which is ignored while PinLoginActivity is on
    // top.
    touch(note, MotionEvent.ACTION_UP, 0, 0);
    touch(note, MotionEvent.ACTION_UP, 0, 0);
    assertNull(shadowOf(device.app).getNextStartedActivity());

    top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
    Thread.sleep(300); // the app reads the wall clock: a tap 300 ms after the last is a single tap
    touch(note, MotionEvent.ACTION_UP, 0, 0);
    assertNull(shadowOf(device.app).getNextStartedActivity());
    // This lift follows the previous one at once, so it completes a double tap and the dashboard
    // starts.
    touch(note, MotionEvent.ACTION_UP, 0, 0);
    assertEquals(NotesActivity.class.getName(),
        shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void withCustomerRotationTheNoteIsHiddenInPortrait() {
    NotesOverlay overlay = start();
    Configuration config = new Configuration();
    config.orientation = Configuration.ORIENTATION_PORTRAIT;
    overlay.onConfigurationChanged(config);
    // Without the customer rotation feature, portrait leaves the note visible.
    assertEquals(View.VISIBLE, device.floatingNote().getRootView().getVisibility());

    feature(Platform2.Feature.CUSTOMER_ROTATION);
    overlay.onConfigurationChanged(config);
    // With the feature, portrait hides the root view, and landscape shows it again.
    assertEquals(View.GONE, device.floatingNote().getRootView().getVisibility());
    config.orientation = Configuration.ORIENTATION_LANDSCAPE;
    overlay.onConfigurationChanged(config);
    assertEquals(View.VISIBLE, device.floatingNote().getRootView().getVisibility());
  }
}
