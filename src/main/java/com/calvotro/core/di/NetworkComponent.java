/*
 * Exposes the configured OkHttpClient and base URL; its Builder needs a Context before build.
 */
package com.calvotro.core.di;

import android.content.Context;

import okhttp3.OkHttpClient;

public interface NetworkComponent {

  OkHttpClient okHttpClient();

  String baseURL();

  interface Builder {
    Builder context(Context context);

    NetworkComponent build();
  }
}
