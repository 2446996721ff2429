/*
 * Static-only helper that builds a POST request for a path and hands it, with the payload and
 * callback, to an HttpRequestTask it starts at once.
 */
package com.calvotro.common.merchant;

import android.content.Context;

import com.calvotro.common2.http.Callback;
import com.calvotro.common2.http.HttpRequestTask;
import com.calvotro.core.network.Request;

/**
 * Sends changes to the server off the main thread.
 */
public final class TaskQueueHelper {

  private TaskQueueHelper() {
  }

  /**
   * POSTs the payload to the path.
   */
  public static <T> void addPostAsync(Context context, String path, Object payload, int flags,
      Callback<T> callback) {
    Request.PostBuilder builder = new Request.PostBuilder().url(path);
    new HttpRequestTask<T>(context, builder, payload, callback) {}.execute();
  }
}
