/*
 * Dagger factory for the gzip request interceptor that delegates to
 * NetworkModule.provideGzipRequestInterceptor.
 */
package com.calvotro.core.di.module;

import com.calvotro.core.interceptor.GzipRequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGzipRequestInterceptorFactory implements Factory<GzipRequestInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideGzipRequestInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GzipRequestInterceptor get() {
    // The module creates a new interceptor on each call, so repeated get() calls return distinct
    // objects.
    return provideGzipRequestInterceptor(module);
  }

  /**
   * create only stores the module; nothing is built until get() runs.
   */
  public static NetworkModule_ProvideGzipRequestInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGzipRequestInterceptorFactory(module);
  }

  public static GzipRequestInterceptor provideGzipRequestInterceptor(NetworkModule instance) {
    // A null interceptor from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideGzipRequestInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
