/*
 * Immutable set of seven strings, set once in the constructor and read through getters;
 * CloverHeaderInterceptor puts several of them into headers.
 */
package com.calvotro.core.model;

/**
 * The device and merchant values that every request carries, read once when the component first
 * needs them.
 */
public class CloverInfo {
  private final String deviceId;
  private final String merchantId;
  private final String serial;
  /**
   * Sent as a Bearer Authorization header by CloverHeaderInterceptor when it is not empty.
   */
  private final String token;
  private final String userAgent;
  private final String url;
  private final String activeEmployeeId;

  /**
   * Values may be null or empty; CloverHeaderInterceptor leaves such headers out, so nothing here
   * checks them.
   */
  public CloverInfo(String deviceId, String merchantId, String serial, String token, String userAgent,
      String url, String activeEmployeeId) {
    this.deviceId = deviceId;
    this.merchantId = merchantId;
    this.serial = serial;
    this.token = token;
    this.userAgent = userAgent;
    this.url = url;
    this.activeEmployeeId = activeEmployeeId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getSerial() {
    return serial;
  }

  public String getToken() {
    return token;
  }

  public String getUserAgent() {
    return userAgent;
  }

  /** The base URL of the server. */
  public String getUrl() {
    return url;
  }

  public String getActiveEmployeeId() {
    return activeEmployeeId;
  }
}
