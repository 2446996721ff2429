package com.calvotro.common.merchant;

import android.content.Context;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common2.http.Callback;
import com.calvotro.common2.http.HttpRequestTask;
import com.calvotro.core.network.Request;
import com.calvotro.core.network.RequestFailure;

/**
 * Sends changes to the server off the main thread.
 */
public final class TaskQueueHelper {

  private TaskQueueHelper() {
  }

  /**
   * POSTs the payload to the path. Without a callback the outcome is only logged.
   */
  public static <T> void addPostAsync(Context context, String path, Object payload, int flags,
      Callback<T> callback) {
    Request.PostBuilder builder = new Request.PostBuilder().url(path);
    if (callback == null) {
      new HttpRequestTask<String>(context, builder, payload, new LoggingCallback(path)) {}.execute();
    } else {
      new HttpRequestTask<T>(context, builder, payload, callback) {}.execute();
    }
  }

  private static class LoggingCallback extends Callback<String> {
    private final String path;

    LoggingCallback(String path) {
      this.path = path;
    }

    @Override
    public void onSuccess(String result) {
      ALog.i(this, "posted to %s", path);
    }

    @Override
    public void onFailure(RequestFailure failure) {
      ALog.x(this, failure.getCause(), "failed to post to %s", path);
    }
  }
}
