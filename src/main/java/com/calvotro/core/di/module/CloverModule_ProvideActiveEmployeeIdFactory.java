/*
 * Dagger factory that exposes CloverModule.provideActiveEmployeeId as a Provider of String.
 * Nothing is cached: each get reads the current Context from its provider and reruns the employee
 * query, so results can differ between calls. The static method lets callers invoke the module
 * method without creating a factory.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverModule_ProvideActiveEmployeeIdFactory implements Factory<String> {
  private final CloverModule module;

  private final Provider<Context> contextProvider;

  public CloverModule_ProvideActiveEmployeeIdFactory(
      CloverModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideActiveEmployeeId(module, contextProvider.get());
  }

  public static CloverModule_ProvideActiveEmployeeIdFactory create(
      CloverModule module, Provider<Context> contextProvider) {
    return new CloverModule_ProvideActiveEmployeeIdFactory(module, contextProvider);
  }

  public static String provideActiveEmployeeId(CloverModule instance, Context context) {
    return instance.provideActiveEmployeeId(context);
  }
}
