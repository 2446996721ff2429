/*
 * Dagger factory that yields the SSL socket factory. It takes a KeyManagerFactory and a
 * TrustManagerFactory from their providers and combines them through
 * NetworkModule.provideSSLSocketFactory, which builds a TLSv1.2 SSLContext and wraps its socket
 * factory.
 */
package com.calvotro.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class NetworkModule_ProvideSSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final NetworkModule module;
  private final Provider<KeyManagerFactory> keyManagerFactoryProvider;
  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  public NetworkModule_ProvideSSLSocketFactoryFactory(NetworkModule module,
      Provider<KeyManagerFactory> keyManagerFactoryProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    this.module = module;
    this.keyManagerFactoryProvider = keyManagerFactoryProvider;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
  }

  @Override
  public SSLSocketFactory get() {
    // The key manager provider is resolved before the trust manager provider, and a new SSLContext
    // is created on each get(). Failure to obtain a TLSv1.2 context or to initialise it surfaces
    // as a RuntimeException from the module.
    return provideSSLSocketFactory(module, keyManagerFactoryProvider.get(), trustManagerFactoryProvider.get());
  }

  public static NetworkModule_ProvideSSLSocketFactoryFactory create(NetworkModule instance,
      Provider<KeyManagerFactory> keyManagerFactoryProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    // create only stores the module and both providers; nothing is resolved until get().
    return new NetworkModule_ProvideSSLSocketFactoryFactory(instance, keyManagerFactoryProvider, trustManagerFactoryProvider);
  }

  public static SSLSocketFactory provideSSLSocketFactory(NetworkModule instance,
      KeyManagerFactory keyManagerFactory, TrustManagerFactory trustManagerFactory) {
    // A null socket factory from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideSSLSocketFactory(keyManagerFactory, trustManagerFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
