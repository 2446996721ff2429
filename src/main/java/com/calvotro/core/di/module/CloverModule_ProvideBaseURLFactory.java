/*
 * Dagger factory that exposes CloverModule.provideBaseURL as a Provider of String. Each get
 * fetches the Context from its provider and asks the module again, with no caching here. In this
 * graph only the cached CloverInfo reads it, so in practice it runs once.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverModule_ProvideBaseURLFactory implements Factory<String> {
  private final CloverModule module;

  private final Provider<Context> contextProvider;

  public CloverModule_ProvideBaseURLFactory(
      CloverModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideBaseURL(module, contextProvider.get());
  }

  public static CloverModule_ProvideBaseURLFactory create(
      CloverModule module, Provider<Context> contextProvider) {
    return new CloverModule_ProvideBaseURLFactory(module, contextProvider);
  }

  public static String provideBaseURL(CloverModule instance, Context context) {
    return instance.provideBaseURL(context);
  }
}
