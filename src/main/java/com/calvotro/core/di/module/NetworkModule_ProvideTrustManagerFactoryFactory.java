/*
 * Dagger factory that turns the trust store KeyStore from its provider into an initialised
 * TrustManagerFactory via NetworkModule.provideTrustManagerFactory.
 */
package com.calvotro.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;
import javax.net.ssl.TrustManagerFactory;

public final class NetworkModule_ProvideTrustManagerFactoryFactory implements Factory<TrustManagerFactory> {
  private final NetworkModule module;
  private final Provider<KeyStore> trustStoreProvider;

  public NetworkModule_ProvideTrustManagerFactoryFactory(NetworkModule module, Provider<KeyStore> trustStoreProvider) {
    this.module = module;
    this.trustStoreProvider = trustStoreProvider;
  }

  @Override
  public TrustManagerFactory get() {
    // Each get() reads the store again and builds a fresh factory; if the provider yields null,
    // the factory falls back to the platform's default trusted certificates.
    return provideTrustManagerFactory(module, trustStoreProvider.get());
  }

  public static NetworkModule_ProvideTrustManagerFactoryFactory create(
      NetworkModule instance, Provider<KeyStore> trustStoreProvider) {
    return new NetworkModule_ProvideTrustManagerFactoryFactory(instance, trustStoreProvider);
  }

  public static TrustManagerFactory provideTrustManagerFactory(
      NetworkModule instance, KeyStore trustStore) {
    // A null result from the module throws NullPointerException with the message below, while
    // algorithm or key store errors arrive as RuntimeException.
    return Preconditions.checkNotNull(
        instance.provideTrustManagerFactory(trustStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
