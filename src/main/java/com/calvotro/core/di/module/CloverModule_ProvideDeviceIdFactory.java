/*
 * Dagger factory that exposes CloverModule.provideDeviceId as a Provider of String. Each get reads
 * the Context from its provider and rereads the device_id setting, with no caching. An empty or
 * null result passes straight through after the module logs a warning.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverModule_ProvideDeviceIdFactory implements Factory<String> {
  private final CloverModule module;

  private final Provider<Context> contextProvider;

  public CloverModule_ProvideDeviceIdFactory(
      CloverModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideDeviceId(module, contextProvider.get());
  }

  public static CloverModule_ProvideDeviceIdFactory create(
      CloverModule module, Provider<Context> contextProvider) {
    return new CloverModule_ProvideDeviceIdFactory(module, contextProvider);
  }

  public static String provideDeviceId(CloverModule instance, Context context) {
    return instance.provideDeviceId(context);
  }
}
