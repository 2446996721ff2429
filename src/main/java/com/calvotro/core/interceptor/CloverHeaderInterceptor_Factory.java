/*
 * Factory pairing the CloverInfo and AcceptLanguage providers to construct CloverHeaderInterceptor
 * instances.
 */
package com.calvotro.core.interceptor;

import com.calvotro.core.AcceptLanguage;
import com.calvotro.core.model.CloverInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new interceptor on every get() from the providers' current values.
 */
public final class CloverHeaderInterceptor_Factory implements Factory<CloverHeaderInterceptor> {
  private final Provider<CloverInfo> cloverInfoProvider;
  private final Provider<AcceptLanguage> acceptLanguageProvider;

  public CloverHeaderInterceptor_Factory(Provider<CloverInfo> cloverInfoProvider,
      Provider<AcceptLanguage> acceptLanguageProvider) {
    this.cloverInfoProvider = cloverInfoProvider;
    this.acceptLanguageProvider = acceptLanguageProvider;
  }

  @Override
  public CloverHeaderInterceptor get() {
    // Providers are read in constructor order, CloverInfo first; each interceptor then keeps those
    // two objects for its lifetime.
    return new CloverHeaderInterceptor(cloverInfoProvider.get(), acceptLanguageProvider.get());
  }

  public static CloverHeaderInterceptor_Factory create(Provider<CloverInfo> cloverInfoProvider,
      Provider<AcceptLanguage> acceptLanguageProvider) {
    // create only wraps the providers; none of them is called until get.
    return new CloverHeaderInterceptor_Factory(cloverInfoProvider, acceptLanguageProvider);
  }
}
