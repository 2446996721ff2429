/*
 * Main screen for the note. A checkbox turns the floating overlay on or off, a seek bar sets its
 * text size, and buttons open the editor or fetch the note again. Both settings are saved in the
 * shared preferences file, and the overlay service is started so it rereads them; unchecking stops
 * the service, which removes the note. The note is fetched from the server through the sync
 * service once after first setup and again on each system-wide refresh.
 */
package com.calvotro.notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.calvotro.common.appcompat.CommonNavigationActivity;
import com.calvotro.common.appcompat.CommonNavigationView;

/**
 *
 * Dashboard for note, allows user to toggle note on/off
 * as well as control note size and trigger edit activity
 */

public class NotesActivity extends CommonNavigationActivity {

    private CheckBox checkbox;
    private Button mEditBtn;
    private SeekBar mSeekBar;
    private Intent notesOverlay;
    private SharedPreferences prefs;
    /**
     * Mirror of the saved "show" flag, so the seek bar listener can tell whether the overlay
     * should be restarted.
     */
    private boolean show;
    
    /**
     * True until the first onSetupComplete, so the initial fetch happens once per activity
     * instance.
     */
    boolean mInit = true;

    private CheckBox.OnCheckedChangeListener noteCheckBoxListener =
            new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        show = true;
                        prefs.edit().putBoolean("show", true).apply();
                        startService(notesOverlay);
                    } else {
                        show = false;
                        prefs.edit().putBoolean("show", false).apply();
                        stopService(notesOverlay);
                    }
                }
            };

    private SeekBar.OnSeekBarChangeListener noteSeekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0..72 maps to text sizes 10..82; for example, progress 6 stores
                    // size 16, the default.
                    prefs.edit().putInt("textSize", progress + 10).apply();
                    if (show) {
                        // Starting the running overlay makes its onStartCommand apply the new
                        // size; while the note is hidden, nothing is started.
                        startService(notesOverlay);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_activity);
        notesOverlay = new Intent(this, NotesOverlay.class);
        prefs = this.getSharedPreferences("com.calvotro.notes", this.MODE_PRIVATE);
        // Defaults to true here, so on first launch the checkbox is checked and the overlay
        // started.
        show = prefs.getBoolean("show", true);
        checkbox = (CheckBox) findViewById(R.id.note_check_box);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mEditBtn = (Button) findViewById(R.id.edit_btn);
        int progress = prefs.getInt("textSize", 16);
        mSeekBar.setMax(72);
        // The default size 16 becomes progress 6. The listener is attached only after this, so
        // setting the starting position writes nothing back.
        mSeekBar.setProgress(progress - 10);
        mSeekBar.setOnSeekBarChangeListener(noteSeekBarListener);
        checkbox.setOnCheckedChangeListener(noteCheckBoxListener);
        if(show){
            // Runs after the checkbox listener is attached, so checking it also saves show=true
            // and starts the overlay. When show is false, the checkbox is not changed here.
            checkbox.setChecked(true);
        }
        updateUI();
    }

    @Override
    protected boolean onSetupComplete() {
        if (mInit) {
            getNote();
            mInit = false;
        }
        return super.onSetupComplete();
    }

    @Override
    protected void onCreateNavigationView(Bundle savedInstanceState, CommonNavigationView view) {
        super.onCreateNavigationView(savedInstanceState, view);
        view.findViewById(R.id.menu_setup).setVisibility(View.GONE);
    }

    @Override
    public void systemWideRefresh() {
        super.systemWideRefresh();
        getNote();
    }


    /**
     * Toggling fires the checkbox listener, which saves the flag and starts or stops the overlay;
     * updateUI then brings the other controls in line.
     */
    public void toggleNote(View view){
        checkbox.toggle();
        updateUI();
    }

    /**
     * The edit button and size bar are usable only while the checkbox is checked.
     */
    private void updateUI() {
        if (checkbox.isChecked()) {
            mEditBtn.setEnabled(true);
            mSeekBar.setEnabled(true);
        }
        else {
            mEditBtn.setEnabled(false);
            mSeekBar.setEnabled(false);
        }
    }

    public void editNote(View view) {
        startActivity(new Intent(this, EditNoteActivity.class));
    }

    public void getNote(){
        startService(new Intent(this, NoteSyncIntentService.class));
    }

    @Override
    public boolean isNavigationEnabled(Bundle savedInstanceState) {
        return true;
    }
}
