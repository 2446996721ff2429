/*
 * Fetches the merchant's notes from the server, stores the first note's contents locally, and
 * restarts the overlay if the note is set to show. Each intent is handled in turn on the
 * IntentService worker thread: it replaces the connector, reads the merchant through it, and
 * starts an asynchronous GET whose callback parses the reply. The connector kept in the field is
 * disconnected when the next intent arrives or when the service is destroyed.
 */
package com.calvotro.notes;

import android.accounts.Account;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common2.clover.Clover;
import com.calvotro.common2.clover.CloverConnector;
import com.calvotro.common2.http.Callback;
import com.calvotro.common2.http.HttpRequestTask;
import com.calvotro.core.api.notes.Note;
import com.calvotro.core.api.notes.responses.NoteListResponse;
import com.calvotro.core.network.RequestFailure;
import com.calvotro.sdk.Json;
import com.calvotro.sdk.util.CloverAccount;
import com.calvotro.sdk.v1.BindingException;
import com.calvotro.sdk.v1.ClientException;
import com.calvotro.sdk.v1.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * Service for handling get network calls via the HttpRequestTasks
 * Contains callback logic for success or failure of network calls
 *
 */


public class NoteSyncIntentService extends IntentService {

  /**
   * Created for each intent in onHandleIntent, and disconnected when the next intent replaces it or
   * in onDestroy.
   */
  private CloverConnector mCloverConnector = null;

  public NoteSyncIntentService() {
    super(NoteSyncIntentService.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    Account account = CloverAccount.getAccount(this);
    // Without an account, no connector is made and the request is skipped.
    if (account == null) {
      ALog.e(this, "unable to retrieve account, can not retrieve notes");
      return;
    }

    if (mCloverConnector != null) {
      mCloverConnector.disconnect();
    }
    mCloverConnector = new CloverConnector(this, CloverAccount.getAccount(this), null);
    try {
      Clover clover = mCloverConnector.getClover();
      final SharedPreferences prefs = getSharedPreferences("com.calvotro.notes", MODE_PRIVATE);
      // Read once when the request is built, so the callback uses the flag as it was then, not as
      // it is when the reply arrives.
      final Boolean show = prefs.getBoolean("show", false);

      Callback<String> callback = new Callback<String>() {
        @Override
        public void onSuccess(String string) {
          // Stays null if parsing throws or the list is null or empty; then nothing is stored and
          // the overlay is not started.
          Note noteResult = null;
          try {
            NoteListResponse note = Json.mapper.readValue(string, NoteListResponse.class);
            List<Note> noteList = note.notes;
            if ((noteList != null) && (!noteList.isEmpty())) {
              noteResult = noteList.get(0);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
          if (noteResult != null) {
            prefs.edit().putString("contents", noteResult.contents).apply();
            if (show) {
              // Starting an already running overlay reruns its onStartCommand, which reloads the
              // contents just saved.
              startService(new Intent(getApplicationContext(), NotesOverlay.class));
            }

          }
        }

        @Override
        public void onFailure(RequestFailure failure) {
          // Only logs; the stored note stays as it was.
          ALog.x(this, failure.getCause(), "Failed to fetch merchant: %s notes", clover.getMerchant().getId());
        }
      };
      HttpRequestTask<String> task = HttpRequestTask.newGetRequest(this,
          String.format("/v2/merchant/%s/notes/",
          clover.getMerchant().getId()), callback);

      // execute() returns without waiting for the reply; the callback above handles it.
      task.execute();

    } catch (RemoteException | ClientException | ServiceException | BindingException e) {
      // A failure getting the connector's service or the merchant is printed, and the intent ends
      // without a request.
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    if(mCloverConnector != null) {
      mCloverConnector.disconnect();
      mCloverConnector = null;
    }
    super.onDestroy();
  }
}
