/*
 * Dagger factory that exposes CloverModule.provideToken as a Provider of String. Each get reads
 * the Context from its provider and rereads the auth_token setting without caching. When the token
 * is absent, the module logs a warning and the null or empty value is returned unchanged.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverModule_ProvideTokenFactory implements Factory<String> {
  private final CloverModule module;

  private final Provider<Context> contextProvider;

  public CloverModule_ProvideTokenFactory(
      CloverModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideToken(module, contextProvider.get());
  }

  public static CloverModule_ProvideTokenFactory create(
      CloverModule module, Provider<Context> contextProvider) {
    return new CloverModule_ProvideTokenFactory(module, contextProvider);
  }

  public static String provideToken(CloverModule instance, Context context) {
    return instance.provideToken(context);
  }
}
