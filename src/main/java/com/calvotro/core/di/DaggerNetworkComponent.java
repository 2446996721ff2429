/*
 * Wires the Dagger object graph that yields a configured OkHttpClient and a base URL string. The
 * builder collects a required Context and creates default module instances, and the constructor
 * runs initialize once. Initialize connects providers in dependency order: the context feeds the
 * Clover setting providers, and those feed a cached CloverInfo. CloverInfo, together with the key
 * and trust stores, leads to the SSL socket factory, the header interceptor and finally a cached
 * OkHttpClient. Providers not wrapped in DoubleCheck build a new value on every get, but they are
 * reached only while the cached client or CloverInfo is being built.
 */
package com.calvotro.core.di;

import android.content.Context;

import com.calvotro.core.AcceptLanguage;
import com.calvotro.core.AcceptLanguage_Factory;
import com.calvotro.core.di.module.CloverModule;
import com.calvotro.core.di.module.CloverModule_ProvideActiveEmployeeIdFactory;
import com.calvotro.core.di.module.CloverModule_ProvideBaseURLFactory;
import com.calvotro.core.di.module.CloverModule_ProvideDeviceIdFactory;
import com.calvotro.core.di.module.CloverModule_ProvideMerchantIdFactory;
import com.calvotro.core.di.module.CloverModule_ProvideSerialFactory;
import com.calvotro.core.di.module.CloverModule_ProvideTokenFactory;
import com.calvotro.core.di.module.CloverModule_ProvideUserAgentFactory;
import com.calvotro.core.di.module.NetworkModule;
import com.calvotro.core.di.module.NetworkModule_ProvideBaseURLFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideConnectionSpecFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideGzipRequestInterceptorFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideKeyManagerFactoryFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideLogInterceptorFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideOkHttpClientFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideSSLSocketFactoryFactory;
import com.calvotro.core.di.module.NetworkModule_ProvideTrustManagerFactoryFactory;
import com.calvotro.core.di.module.SecurityModule;
import com.calvotro.core.di.module.SecurityModule_HostnameVerifierFactory;
import com.calvotro.core.di.module.SecurityModule_ProvideKeyStoreFactory;
import com.calvotro.core.di.module.SecurityModule_ProvideTrustStoreFactory;
import com.calvotro.core.interceptor.CloverHeaderInterceptor;
import com.calvotro.core.interceptor.CloverHeaderInterceptor_Factory;
import com.calvotro.core.interceptor.GzipRequestInterceptor;
import com.calvotro.core.interceptor.LogInterceptor;
import com.calvotro.core.model.CloverInfo;
import com.calvotro.core.model.CloverInfo_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.security.KeyStore;
import java.util.List;

import javax.inject.Provider;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public final class DaggerNetworkComponent implements NetworkComponent {
  private Provider<List<ConnectionSpec>> provideConnectionSpecProvider;

  private Provider<KeyStore> provideTrustStoreProvider;

  /**
   * Wraps the single Context passed to the builder, so every get returns that same object.
   */
  private Provider<Context> contextProvider;

  private Provider<TrustManagerFactory> provideTrustManagerFactoryProvider;

  private Provider<String> provideDeviceIdProvider;

  private Provider<String> provideMerchantIdProvider;

  private Provider<String> provideSerialProvider;

  private Provider<String> provideTokenProvider;

  private Provider<String> provideUserAgentProvider;

  private Provider<String> provideBaseURLProvider;

  private Provider<String> provideActiveEmployeeIdProvider;

  private Provider<KeyManagerFactory> provideKeyManagerFactoryProvider;

  private Provider<KeyStore> provideKeyStoreProvider;

  /**
   * Cached through DoubleCheck, so the header interceptor and baseURL share one CloverInfo for the
   * life of this component.
   */
  private Provider<CloverInfo> cloverInfoProvider;

  private Provider<SSLSocketFactory> provideSSLSocketFactoryProvider;

  private Provider<AcceptLanguage> acceptLanguageProvider;

  private Provider<CloverHeaderInterceptor> cloverHeaderInterceptorProvider;

  private Provider<LogInterceptor> provideLogInterceptorProvider;

  private Provider<GzipRequestInterceptor> provideGzipRequestInterceptorProvider;

  private Provider<HostnameVerifier> hostnameVerifierProvider;

  /**
   * Cached through DoubleCheck, so okHttpClient hands out the same client on every call once it
   * has been built.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Kept past initialize because baseURL calls the module's provider method directly each time
   * instead of going through a stored provider.
   */
  private final NetworkModule networkModule;

  private DaggerNetworkComponent(
      NetworkModule networkModuleParam,
      SecurityModule securityModuleParam,
      CloverModule cloverModuleParam,
      Context contextParam) {
    this.networkModule = networkModuleParam;
    initialize(networkModuleParam, securityModuleParam, cloverModuleParam, contextParam);
  }

  /**
   * Callers must set a context on the returned builder before calling build.
   */
  public static NetworkComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: the factories capture provider references when they are created, so
   * each provider must be assigned before any factory that takes it, or a null reference would be
   * captured.
   */
  private void initialize(
      final NetworkModule networkModuleParam,
      final SecurityModule securityModuleParam,
      final CloverModule cloverModuleParam,
      final Context contextParam) {
    this.provideConnectionSpecProvider =
        NetworkModule_ProvideConnectionSpecFactory.create(networkModuleParam);
    // contextProvider is assigned inside this call, before the Clover setting providers below read
    // the field.
    this.provideTrustStoreProvider =
        SecurityModule_ProvideTrustStoreFactory.create(
            securityModuleParam, contextProvider = InstanceFactory.create(contextParam));
    this.provideTrustManagerFactoryProvider =
        NetworkModule_ProvideTrustManagerFactoryFactory.create(
            networkModuleParam, provideTrustStoreProvider);
    // The seven Clover setting providers are unscoped; each get reruns the matching CloverModule
    // lookup against the current settings.
    this.provideDeviceIdProvider =
        CloverModule_ProvideDeviceIdFactory.create(cloverModuleParam, contextProvider);
    this.provideMerchantIdProvider =
        CloverModule_ProvideMerchantIdFactory.create(cloverModuleParam, contextProvider);
    this.provideSerialProvider =
        CloverModule_ProvideSerialFactory.create(cloverModuleParam, contextProvider);
    this.provideTokenProvider =
        CloverModule_ProvideTokenFactory.create(cloverModuleParam, contextProvider);
    this.provideUserAgentProvider =
        CloverModule_ProvideUserAgentFactory.create(cloverModuleParam, contextProvider);
    this.provideBaseURLProvider =
        CloverModule_ProvideBaseURLFactory.create(cloverModuleParam, contextProvider);
    this.provideActiveEmployeeIdProvider =
        CloverModule_ProvideActiveEmployeeIdFactory.create(cloverModuleParam, contextProvider);
    // cloverInfoProvider is assigned inline here, which must happen before the header interceptor
    // provider and baseURL use it; the key store is built from that CloverInfo and the context.
    this.provideKeyStoreProvider =
        SecurityModule_ProvideKeyStoreFactory.create(
            securityModuleParam,
            cloverInfoProvider =
                DoubleCheck.provider(
                    CloverInfo_Factory.create(
                        provideDeviceIdProvider,
                        provideMerchantIdProvider,
                        provideSerialProvider,
                        provideTokenProvider,
                        provideUserAgentProvider,
                        provideBaseURLProvider,
                        provideActiveEmployeeIdProvider)),
            contextProvider);
    this.provideKeyManagerFactoryProvider =
        NetworkModule_ProvideKeyManagerFactoryFactory.create(
            networkModuleParam, provideKeyStoreProvider);
    // Combines key managers derived from the key store with trust managers derived from the trust
    // store.
    this.provideSSLSocketFactoryProvider =
        NetworkModule_ProvideSSLSocketFactoryFactory.create(
            networkModuleParam, provideKeyManagerFactoryProvider, provideTrustManagerFactoryProvider);
    // Unscoped, so each get yields a new AcceptLanguage with its context already injected.
    this.acceptLanguageProvider = AcceptLanguage_Factory.create(contextProvider);
    this.cloverHeaderInterceptorProvider =
        CloverHeaderInterceptor_Factory.create(cloverInfoProvider, acceptLanguageProvider);
    this.provideLogInterceptorProvider =
        NetworkModule_ProvideLogInterceptorFactory.create(networkModuleParam);
    this.provideGzipRequestInterceptorProvider =
        NetworkModule_ProvideGzipRequestInterceptorFactory.create(networkModuleParam);
    this.hostnameVerifierProvider = SecurityModule_HostnameVerifierFactory.create(securityModuleParam);
    // Wrapped in DoubleCheck so the client is assembled once from its connection specs, SSL setup,
    // three interceptors and hostname verifier, and then reused.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(
            networkModuleParam,
            provideConnectionSpecProvider,
            provideTrustManagerFactoryProvider,
            provideSSLSocketFactoryProvider,
            cloverHeaderInterceptorProvider,
            provideLogInterceptorProvider,
            provideGzipRequestInterceptorProvider,
            hostnameVerifierProvider));
  }

  @Override
  public OkHttpClient okHttpClient() {
    // The first call triggers building the whole SSL and interceptor chain; later calls return the
    // cached client.
    return provideOkHttpClientProvider.get();
  }

  @Override
  public String baseURL() {
    // Not cached: the module method runs on every call, though it always receives the same cached
    // CloverInfo.
    return NetworkModule_ProvideBaseURLFactory.provideBaseURL(networkModule, cloverInfoProvider.get());
  }

  /**
   * Only build assigns the module fields, creating each one with its no-argument constructor; the
   * context is the only value a caller sets.
   */
  private static final class Builder implements NetworkComponent.Builder {
    private NetworkModule networkModule;

    private SecurityModule securityModule;

    private CloverModule cloverModule;

    private Context context;

    private Builder() {
    }

    @Override
    public NetworkComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (securityModule == null) {
        this.securityModule = new SecurityModule();
      }
      if (cloverModule == null) {
        this.cloverModule = new CloverModule();
      }
      // Throws when context was never set, so a Context is mandatory before building.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerNetworkComponent(networkModule, securityModule, cloverModule, context);
    }

    @Override
    public Builder context(Context context) {
      // Delegates to setContext, which rejects a null context immediately rather than at build
      // time.
      return setContext(context);
    }

    public Builder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
