/*
 * Resolves CloverInfo and Context from their providers, passes them to
 * SecurityModule.provideKeyStore, and rejects a null result.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import com.calvotro.core.model.CloverInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

/**
 * Dagger factory for the key store. The providers are asked again on every get().
 */
public final class SecurityModule_ProvideKeyStoreFactory implements Factory<KeyStore> {
  private final SecurityModule module;
  private final Provider<CloverInfo> cloverInfoProvider;
  private final Provider<Context> contextProvider;

  public SecurityModule_ProvideKeyStoreFactory(SecurityModule module,
      Provider<CloverInfo> cloverInfoProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.cloverInfoProvider = cloverInfoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyStore get() {
    // Each call returns a new empty KeyStore from the module, not a shared one, and asks both
    // providers again.
    return provideKeyStore(module, cloverInfoProvider.get(), contextProvider.get());
  }

  public static SecurityModule_ProvideKeyStoreFactory create(SecurityModule module,
      Provider<CloverInfo> cloverInfoProvider, Provider<Context> contextProvider) {
    return new SecurityModule_ProvideKeyStoreFactory(module, cloverInfoProvider, contextProvider);
  }

  public static KeyStore provideKeyStore(SecurityModule instance, CloverInfo cloverInfo, Context context) {
    // The non-null check turns a null from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.provideKeyStore(cloverInfo, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
