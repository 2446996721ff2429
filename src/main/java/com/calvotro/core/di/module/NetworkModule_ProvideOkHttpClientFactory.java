/*
 * Dagger factory that assembles the OkHttp client from seven providers: connection specs, trust
 * manager factory, SSL socket factory, three interceptors and a hostname verifier. On each get()
 * it reads every provider once, in the order of the module method's parameters. It hands those
 * values to NetworkModule.provideOkHttpClient, which builds a new client each time. The factory
 * holds only the module and the providers, so any sharing of the client's parts comes from those
 * providers.
 */
package com.calvotro.core.di.module;

import com.calvotro.core.interceptor.CloverHeaderInterceptor;
import com.calvotro.core.interceptor.GzipRequestInterceptor;
import com.calvotro.core.interceptor.LogInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  /**
   * Providers are kept rather than values, so each dependency is resolved only when get() runs,
   * not when the factory is constructed.
   */
  private final Provider<List<ConnectionSpec>> connectionSpecProvider;
  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;
  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;
  private final Provider<CloverHeaderInterceptor> cloverHeaderInterceptorProvider;
  private final Provider<LogInterceptor> logInterceptorProvider;
  private final Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider;
  private final Provider<HostnameVerifier> hostnameVerifierProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<List<ConnectionSpec>> connectionSpecProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<CloverHeaderInterceptor> cloverHeaderInterceptorProvider,
      Provider<LogInterceptor> logInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<HostnameVerifier> hostnameVerifierProvider) {
    this.module = module;
    this.connectionSpecProvider = connectionSpecProvider;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.cloverHeaderInterceptorProvider = cloverHeaderInterceptorProvider;
    this.logInterceptorProvider = logInterceptorProvider;
    this.gzipRequestInterceptorProvider = gzipRequestInterceptorProvider;
    this.hostnameVerifierProvider = hostnameVerifierProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are called in argument order, so one that throws, such as trust or key setup
    // failing with a RuntimeException, stops construction before later providers run. The trust
    // manager factory and the SSL socket factory come from separate providers, and the client
    // pairs the socket factory with the first trust manager of whatever factory this provider
    // returns.
    return provideOkHttpClient(
        module,
        connectionSpecProvider.get(),
        trustManagerFactoryProvider.get(),
        sslSocketFactoryProvider.get(),
        cloverHeaderInterceptorProvider.get(),
        logInterceptorProvider.get(),
        gzipRequestInterceptorProvider.get(),
        hostnameVerifierProvider.get());
  }

  /**
   * create takes the same arguments as the constructor, in the same order, and only stores them;
   * nothing is resolved until get().
   */
  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule instance,
      Provider<List<ConnectionSpec>> connectionSpecProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<CloverHeaderInterceptor> cloverHeaderInterceptorProvider,
      Provider<LogInterceptor> logInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<HostnameVerifier> hostnameVerifierProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(instance, connectionSpecProvider, trustManagerFactoryProvider, sslSocketFactoryProvider, cloverHeaderInterceptorProvider, logInterceptorProvider, gzipRequestInterceptorProvider, hostnameVerifierProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, List<ConnectionSpec> connectionSpecs, TrustManagerFactory trustManagerFactory, SSLSocketFactory sslSocketFactory, CloverHeaderInterceptor cloverHeaderInterceptor, LogInterceptor logInterceptor, GzipRequestInterceptor gzipRequestInterceptor, HostnameVerifier hostnameVerifier) {
    // Builds a client from ready values without providers; a null client from the module would
    // become a NullPointerException with the given message.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(
            connectionSpecs,
            trustManagerFactory,
            sslSocketFactory,
            cloverHeaderInterceptor,
            logInterceptor,
            gzipRequestInterceptor,
            hostnameVerifier),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
