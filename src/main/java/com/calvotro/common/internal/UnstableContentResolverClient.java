/*
 * Wraps one provider URI and runs each query through a freshly acquired unstable client, which it
 * releases before returning.
 */
package com.calvotro.common.internal;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

/**
 * Queries another app's provider through an unstable client, so that provider dying does not take
 * this process with it.
 */
public class UnstableContentResolverClient {
  private final ContentResolver mResolver;
  private final Uri mUri;

  public UnstableContentResolverClient(ContentResolver resolver, Uri uri) {
    mResolver = resolver;
    mUri = uri;
  }

  /**
   * Null when no provider serves the uri.
   */
  @SuppressWarnings("deprecation")
  public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder)
      throws RemoteException {
    // A client is acquired for each call and never kept between calls.
    ContentProviderClient client = mResolver.acquireUnstableContentProviderClient(mUri);
    if (client == null) {
      return null;
    }
    try {
      return client.query(mUri, projection, selection, selectionArgs, sortOrder);
    } finally {
      // Runs whether query returns or throws, so every acquire is paired with a release; a
      // provider that dies mid-query reaches the caller as RemoteException.
      client.release();
    }
  }
}
