/*
 * Passes the current Context to SecurityModule.provideTrustStore on every get, so the store is
 * rebuilt from CloverConfig each time.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import dagger.internal.Factory;

import java.security.KeyStore;

import javax.inject.Provider;

/**
 * Dagger factory for the trust store. The binding is nullable: null means the platform's CAs.
 */
public final class SecurityModule_ProvideTrustStoreFactory implements Factory<KeyStore> {
  private final SecurityModule module;
  private final Provider<Context> contextProvider;

  public SecurityModule_ProvideTrustStoreFactory(SecurityModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyStore get() {
    return provideTrustStore(module, contextProvider.get());
  }

  public static SecurityModule_ProvideTrustStoreFactory create(
      SecurityModule module, Provider<Context> contextProvider) {
    return new SecurityModule_ProvideTrustStoreFactory(module, contextProvider);
  }

  public static KeyStore provideTrustStore(SecurityModule instance, Context context) {
    // Unlike the key store factory, this has no non-null check, so a config without certificates
    // passes null through to the caller.
    return instance.provideTrustStore(context);
  }
}
