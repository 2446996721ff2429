/*
 * Builds a TLS-capable OkHttp client and its parts for injection. A key store becomes a
 * KeyManagerFactory and a trust store becomes a TrustManagerFactory. Both initialise a TLSv1.2
 * SSLContext whose socket factory is wrapped in Tls12SocketFactory. provideOkHttpClient then joins
 * that socket factory with the connection specs, three interceptors and a hostname verifier. The
 * methods keep no state, call order follows only which results feed which parameters, and checked
 * security exceptions are rethrown as RuntimeException.
 */
package com.calvotro.core.di.module;

import com.calvotro.core.interceptor.CloverHeaderInterceptor;
import com.calvotro.core.interceptor.GzipRequestInterceptor;
import com.calvotro.core.interceptor.LogInterceptor;
import com.calvotro.core.model.CloverInfo;
import com.calvotro.core.util.Tls12SocketFactory;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class NetworkModule {

    public String provideBaseURL(CloverInfo cloverInfo) {
        return cloverInfo.getUrl();
    }

    public OkHttpClient provideOkHttpClient(
            List<ConnectionSpec> connectionSpecs,
            TrustManagerFactory trustManagerFactory,
            SSLSocketFactory sslSocketFactory,
            CloverHeaderInterceptor cloverHeaderInterceptor,
            LogInterceptor logInterceptor,
            GzipRequestInterceptor gzipRequestInterceptor,
            HostnameVerifier hostnameVerifier) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the first trust manager is handed to OkHttp, cast to X509TrustManager; if the
        // factory's first entry is of another type, the cast throws ClassCastException.
        builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
        builder.connectionSpecs(connectionSpecs);
        // Interceptors run in the order added: header, then gzip, then log. The log interceptor
        // therefore sees the request after both earlier ones have changed it, and responses pass
        // back through them in reverse.
        builder.addInterceptor(cloverHeaderInterceptor);
        builder.addInterceptor(gzipRequestInterceptor);
        builder.addInterceptor(logInterceptor);
        // With both switches off, a 3xx response reaches the caller as it is instead of being
        // followed.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.hostnameVerifier(hostnameVerifier);
        return builder.build();
    }

    public List<ConnectionSpec> provideConnectionSpec() {
        List<ConnectionSpec> connectionSpecs = new ArrayList<>();
        // Narrows OkHttp's MODERN_TLS spec to TLS 1.2 only, while allEnabledCipherSuites accepts
        // any suite the socket itself has enabled.
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.tlsVersions(TlsVersion.TLS_1_2);
        builder.allEnabledCipherSuites();
        ConnectionSpec connectionSpec = builder.build();
        connectionSpecs.add(connectionSpec);
        connectionSpecs.add(ConnectionSpec.CLEARTEXT);
        return connectionSpecs;
    }

    public SSLSocketFactory provideSSLSocketFactory(KeyManagerFactory keyManagerFactory,
                                                    TrustManagerFactory trustManagerFactory) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // The null SecureRandom makes JSSE use its default source of randomness.
            sslContext.init(keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(),
                    null);
            return new Tls12SocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
    }

    public TrustManagerFactory provideTrustManagerFactory(KeyStore trustStore) {
        try {
            // Put the trustStore into TrustManagerFactory so that it is used.
            TrustManagerFactory trustManagerFactory
                    = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null trustStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init(trustStore);
            return trustManagerFactory;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    public KeyManagerFactory provideKeyManagerFactory(KeyStore keyStore) {
        try {
            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // No password is given for the key entries; any GeneralSecurityException from lookup
            // or init is rethrown unchecked.
            keyManagerFactory.init(keyStore, null);
            return keyManagerFactory;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

    }

    public LogInterceptor provideLogInterceptor() {
        return new LogInterceptor();
    }

    public GzipRequestInterceptor provideGzipRequestInterceptor() {
        return new GzipRequestInterceptor();
    }
}
