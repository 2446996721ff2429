// The start: launches the app as the launcher would on a provisioned device, under Robolectric as
// the host, and prints what the dashboard and the floating note show. It asserts nothing and is
// kept out of the plain test run (mvn -B test -Dtest=NotesStart).
package com.calvotro.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvotro.notes.NotesActivity;
import com.calvotro.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NotesStart {

  @Test
  public void start() throws Exception {
    Device device = new Device("MERCHANT1");
    device.server().putNote("MERCHANT1", "MERCHANT1",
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

    WindowManager wm = (WindowManager) device.app.getSystemService(Context.WINDOW_SERVICE);
    System.out.println("Floating note:");
    for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
      if (view instanceof ScrollView) {
        TextView note = (TextView) ((ScrollView) view).getChildAt(0);
        System.out.println("  \"" + note.getText() + "\" at " + note.getTextSize() + "px");
      }
    }
  }
}
