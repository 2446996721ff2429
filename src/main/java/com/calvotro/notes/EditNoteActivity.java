/*
 * Screen for editing the note text. It loads the locally saved contents into a text field; on save
 * it posts them to the server through the task queue, stores them locally and closes. The overlay
 * service is stopped while this screen is in the foreground and started again on pause, so the
 * floating note disappears during editing and comes back showing the saved text.
 */
package com.calvotro.notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common.appcompat.CommonNavigationActivity;
import com.calvotro.common.merchant.TaskQueueHelper;
import com.calvotro.common.util.KeyboardHelper;
import com.calvotro.common2.LogConfig;
import com.calvotro.common2.MenuBuilder;
import com.calvotro.core.api.notes.Note;
import com.calvotro.core.api.notes.requests.CreateOrUpdateNoteRequest;

/**
 *Activity responsible for sending updated notes to the merchant's
 * dashboard by altering the Notes contents object and sending it
 * to the postToServer method
 *
 */

public class EditNoteActivity extends CommonNavigationActivity {
    private EditText noteEditText;
    private Button mSave;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_note_activity);
        noteEditText = (EditText) findViewById(R.id.edit_note_text);
        mSave = (Button) findViewById(R.id.btn_continue);
        // Same preferences file that the overlay, the sync service and the receivers read, so the
        // "contents" key written here is what they see.
        prefs = this.getSharedPreferences("com.calvotro.notes", this.MODE_PRIVATE);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        noteEditText.setText(prefs.getString("contents", ""));
        // Puts the cursor at the end of the loaded text.
        noteEditText.setSelection(prefs.getString("contents", "").length());
    }

    @Override
    protected boolean onSetupComplete() {
        // Save is enabled here, after setup completes; saveNote and the save path both read
        // getMerchant().
        mSave.setEnabled(true);
        return super.onSetupComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopService(new Intent(this, NotesOverlay.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        new KeyboardHelper(this).hideKeyboard(noteEditText);
        // Starting the overlay makes its onStartCommand reread contents and text size, so a note
        // just saved shows at once; apply() updates the in-memory preferences before it returns.
        startService(new Intent(this, NotesOverlay.class));
    }
    @Override
    public MenuBuilder createMenuBuilder() {
        MenuBuilder menuBuilder = super.createMenuBuilder();
        menuBuilder.showRefresh(false);
        return menuBuilder;
    }

    /**
     * Takes a View so it can serve as a click handler. The note id is set to the merchant id, so
     * the request path becomes /v2/merchant/{id}/notes/{id} with the same id twice. The local copy
     * is written after the post is queued, and finish() then leads to onPause, which restarts the
     * overlay.
     */
    public void saveNote(View view){
        Note note = new Note();
        note.setContents(noteEditText.getText().toString());
        note.setId(getMerchant().getId());
        if (LogConfig.DEBUG) {
            ALog.e(this, "This is the ID of the note %s", note.id);
        }
        postToServer(note);
        prefs.edit().putString("contents", note.contents).apply();
        finish();
    }

    public void cancelEdit(View view){
        finish();
    }

    private String getNoteSavePath(Note note) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v2/merchant/")
                .append(getMerchant().getId())
                .append("/notes/")
                .append(note.id);
        return sb.toString();
    }

    private void postToServer(Note note){
        CreateOrUpdateNoteRequest payload = CreateOrUpdateNoteRequest.createInstance(note);
        // Queued asynchronously; nothing here waits for or checks the result.
        TaskQueueHelper.addPostAsync(this, getNoteSavePath(note), payload, 0, null);
    }

    @Override
    public boolean isNavigationEnabled(Bundle savedInstanceState) {
        return false;
    }
}
