/*
 * Supplies the trust store, key store and hostname verifier for the HTTP stack. Certificates come
 * from CloverConfig's cert keys, while the key store is always empty.
 */
package com.calvotro.core.di.module;

import android.content.Context;

import com.calvotro.config.C;
import com.calvotro.config.CloverConfig;
import com.calvotro.core.model.CloverInfo;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Key material for the HTTP stack. Errors are rethrown unchecked, so a bad store fails during
 * injection.
 */
public class SecurityModule {

  /**
   * Holds the certificates the config has, or is null when it has none, so the trust manager
   * factory falls back to the platform's CAs.
   */
  public KeyStore provideTrustStore(Context context) {
    CloverConfig config = CloverConfig.instance(context);
    KeyStore trustStore = null;
    // The store is created only when a first cert key is present, so a config with none returns
    // null; each present key is stored under its name, e.g. "ca".
    for (C.cert key : C.cert.values()) {
      if (config.has(key)) {
        if (trustStore == null) {
          trustStore = emptyKeyStore();
        }
        try {
          trustStore.setCertificateEntry(key.name(), config.get(key));
        } catch (GeneralSecurityException e) {
          throw new RuntimeException(e);
        }
      }
    }
    return trustStore;
  }

  /**
   * The device has no client certificate: an empty store lets KeyManagerFactory.init work.
   */
  public KeyStore provideKeyStore(CloverInfo cloverInfo, Context context) {
    return emptyKeyStore();
  }

  public HostnameVerifier hostnameVerifier() {
    // OkHttp's verifier matches the host against the names in the server certificate.
    return OkHostnameVerifier.INSTANCE;
  }

  private static KeyStore emptyKeyStore() {
    try {
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // load with a null stream and password initializes an empty store; without it,
      // setCertificateEntry throws KeyStoreException.
      keyStore.load(null, null);
      return keyStore;
    } catch (GeneralSecurityException | IOException e) {
      throw new RuntimeException(e);
    }
  }
}
