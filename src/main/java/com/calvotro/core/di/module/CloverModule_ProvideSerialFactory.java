/*
 * Dagger factory that exposes CloverModule.provideSerial as a Provider of String. Each get takes
 * the current Context from its provider and delegates to the module, which passes it to
 * DeviceSerial. Nothing is stored between calls, and the static method serves callers that have no
 * factory instance.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverModule_ProvideSerialFactory implements Factory<String> {
  private final CloverModule module;

  private final Provider<Context> contextProvider;

  public CloverModule_ProvideSerialFactory(
      CloverModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideSerial(module, contextProvider.get());
  }

  public static CloverModule_ProvideSerialFactory create(
      CloverModule module, Provider<Context> contextProvider) {
    return new CloverModule_ProvideSerialFactory(module, contextProvider);
  }

  public static String provideSerial(CloverModule instance, Context context) {
    return instance.provideSerial(context);
  }
}
