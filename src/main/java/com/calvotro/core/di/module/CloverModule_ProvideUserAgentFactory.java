/*
 * Dagger factory that exposes CloverModule.provideUserAgent as a Provider of String. Each get
 * takes the Context from its provider and rebuilds the package-name-plus-version string. If
 * package info cannot be found, the module falls back to the bare package name instead of failing.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverModule_ProvideUserAgentFactory implements Factory<String> {
  private final CloverModule module;

  private final Provider<Context> contextProvider;

  public CloverModule_ProvideUserAgentFactory(
      CloverModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideUserAgent(module, contextProvider.get());
  }

  public static CloverModule_ProvideUserAgentFactory create(
      CloverModule module, Provider<Context> contextProvider) {
    return new CloverModule_ProvideUserAgentFactory(module, contextProvider);
  }

  public static String provideUserAgent(CloverModule instance, Context context) {
    return instance.provideUserAgent(context);
  }
}
