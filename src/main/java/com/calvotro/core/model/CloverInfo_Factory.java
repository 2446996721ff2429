/*
 * Holds one Provider per CloverInfo field and, on each get, asks all seven for their current
 * values to construct a new CloverInfo.
 */
package com.calvotro.core.model;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a CloverInfo from the seven value providers on every get(); the component wraps it in
 * DoubleCheck so one instance is shared.
 */
public final class CloverInfo_Factory implements Factory<CloverInfo> {
  private final Provider<String> deviceIdProvider;
  private final Provider<String> merchantIdProvider;
  private final Provider<String> serialProvider;
  private final Provider<String> tokenProvider;
  private final Provider<String> userAgentProvider;
  /**
   * Feeds CloverInfo's url field, which getUrl returns as the server base URL.
   */
  private final Provider<String> baseURLProvider;
  private final Provider<String> activeEmployeeIdProvider;

  public CloverInfo_Factory(Provider<String> deviceIdProvider, Provider<String> merchantIdProvider,
      Provider<String> serialProvider, Provider<String> tokenProvider, Provider<String> userAgentProvider,
      Provider<String> baseURLProvider, Provider<String> activeEmployeeIdProvider) {
    this.deviceIdProvider = deviceIdProvider;
    this.merchantIdProvider = merchantIdProvider;
    this.serialProvider = serialProvider;
    this.tokenProvider = tokenProvider;
    this.userAgentProvider = userAgentProvider;
    this.baseURLProvider = baseURLProvider;
    this.activeEmployeeIdProvider = activeEmployeeIdProvider;
  }

  @Override
  public CloverInfo get() {
    // The arguments are positional and all String, so the order here must match CloverInfo's
    // constructor; a swap compiles but mixes up the values, e.g. the serial landing in the token
    // slot.
    return new CloverInfo(deviceIdProvider.get(), merchantIdProvider.get(), serialProvider.get(),
        tokenProvider.get(), userAgentProvider.get(), baseURLProvider.get(), activeEmployeeIdProvider.get());
  }

  public static CloverInfo_Factory create(Provider<String> deviceIdProvider,
      Provider<String> merchantIdProvider, Provider<String> serialProvider, Provider<String> tokenProvider,
      Provider<String> userAgentProvider, Provider<String> baseURLProvider,
      Provider<String> activeEmployeeIdProvider) {
    // create passes the providers through in the same order; none of them is called until get.
    return new CloverInfo_Factory(deviceIdProvider, merchantIdProvider, serialProvider, tokenProvider,
        userAgentProvider, baseURLProvider, activeEmployeeIdProvider);
  }
}
