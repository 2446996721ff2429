// The start: launches the app as the launcher would on a provisioned device, under Robolectric as
// the host, and prints what the dashboard and the floating note show. It asserts nothing and is
// kept out of the plain test run (mvn -B test -Dtest=NotesStart).
package com.calvotro.host;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvotro.notes.NotesActivity;
import com.calvotro.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesStart {

  @Test
  public void start() {
    Device device = new Device("MERCHANT1");
    Device.server().putNote("MERCHANT1", "MERCHANT1",
        "{\"id\":\"MERCHANT1\",\"contents\":\"Order more receipt paper\"}");

    NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
    device.settle();

    CheckBox show = activity.findViewById(R.id.note_check_box);
    SeekBar size = activity.findViewById(R.id.seekbar);
    Button edit = activity.findViewById(R.id.edit_btn);
    System.out.println("Dashboard:");
    System.out.println("  [" + (show.isChecked() ? "x" : " ") + "] " + show.getText());
    System.out.println("  text size " + (size.getProgress() + 10) + (size.isEnabled() ? "" : " (disabled)"));
    System.out.println("  [" + edit.getText() + "]" + (edit.isEnabled() ? "" : " (disabled)"));
    System.out.println("  setup item " + (activity.findViewById(R.id.menu_setup).getVisibility() == View.VISIBLE
        ? "shown" : "hidden"));

    TextView note = device.floatingNote();
    System.out.println("Floating note: " + (note == null ? "not shown"
        : "\"" + note.getText() + "\" at " + note.getTextSize() + "px"));
  }
}
