/*
 * Holds one process-wide NetworkComponent and exposes its OkHttpClient and base URL. The first
 * getInstance call builds the component from the given context's application context, and
 * okHttpClient and baseURL simply forward to that component.
 */
package com.calvotro.core;

import android.content.Context;

import com.calvotro.core.di.DaggerNetworkComponent;
import com.calvotro.core.di.NetworkComponent;

import okhttp3.OkHttpClient;

public class CoreNetwork {

  private static CoreNetwork sCoreNetwork;

  private volatile NetworkComponent networkComponent;

  private CoreNetwork(Context context) {
    networkComponent = createNetworkComponent(context);
  }

  /**
   * Synchronized so concurrent first calls build only one instance; the context passed on any
   * later call is ignored.
   */
  public synchronized static CoreNetwork getInstance(Context context) {
    if (sCoreNetwork == null) {
      sCoreNetwork = new CoreNetwork(context);
    }
    return sCoreNetwork;
  }

  private static NetworkComponent createNetworkComponent(Context context) {
    NetworkComponent.Builder networkBuilder = DaggerNetworkComponent.builder()
      .context(context.getApplicationContext());
    return networkBuilder.build();
  }

  public OkHttpClient okHttpClient() {
    return networkComponent.okHttpClient();
  }

  public String baseURL() {
    return networkComponent.baseURL();
  }
}
