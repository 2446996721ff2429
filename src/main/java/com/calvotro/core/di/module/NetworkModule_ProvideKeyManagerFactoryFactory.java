/*
 * Dagger factory that turns a KeyStore from its provider into an initialised KeyManagerFactory via
 * NetworkModule.provideKeyManagerFactory.
 */
package com.calvotro.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;
import javax.net.ssl.KeyManagerFactory;

public final class NetworkModule_ProvideKeyManagerFactoryFactory implements Factory<KeyManagerFactory> {
  private final NetworkModule module;
  private final Provider<KeyStore> keyStoreProvider;

  public NetworkModule_ProvideKeyManagerFactoryFactory(NetworkModule module, Provider<KeyStore> keyStoreProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public KeyManagerFactory get() {
    // The key store is pulled from the provider at each get(), and the module builds and
    // initialises a new KeyManagerFactory from it every time; setup errors escape as
    // RuntimeException.
    return provideKeyManagerFactory(module, keyStoreProvider.get());
  }

  public static NetworkModule_ProvideKeyManagerFactoryFactory create(
      NetworkModule instance, Provider<KeyStore> keyStoreProvider) {
    return new NetworkModule_ProvideKeyManagerFactoryFactory(instance, keyStoreProvider);
  }

  public static KeyManagerFactory provideKeyManagerFactory(NetworkModule instance, KeyStore keyStore) {
    // The static form takes a KeyStore directly, with no provider; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideKeyManagerFactory(keyStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
