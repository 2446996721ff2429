/*
 * Wraps another SSLSocketFactory so that each socket it hands out, if it is an SSLSocket, is
 * limited to TLS 1.2 and, where a host name is known, gets SNI set. Every createSocket overload
 * forwards its arguments to the delegate and passes the result through patch. The cipher-suite
 * queries go straight to the delegate.
 */
package com.calvotro.core.util;

import android.util.Log;

import com.calvotro.core.interceptor.CloverHeaderInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.TlsVersion;

/**
 *     SSLSocketFactory that enables only TLS 1.2 on the sockets it creates
 *     and sets the SNI hostname where supported.
 */
public class Tls12SocketFactory extends SSLSocketFactory {
  private static final String TAG = CloverHeaderInterceptor.class.getSimpleName();

  /**
   * Single-entry protocol list given to setEnabledProtocols, built from OkHttp's TlsVersion so the
   * name matches the JSSE protocol string.
   */
  private static final String[] TLS_V12_ONLY = { TlsVersion.TLS_1_2.javaName() };

  final SSLSocketFactory delegate;

  public Tls12SocketFactory(SSLSocketFactory base) {
    this.delegate = base;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket() throws IOException {
    // An unconnected socket has no host yet, so null is passed and patch skips SNI.
    return patch(delegate.createSocket(), null);
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    return patch(delegate.createSocket(s, host, port, autoClose), host);
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return patch(delegate.createSocket(host, port), host);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return patch(delegate.createSocket(host, port, localHost, localPort), host);
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    // getHostName on an InetAddress may do a reverse DNS lookup when the address was not created
    // from a name.
    return patch(delegate.createSocket(host, port), host.getHostName());
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return patch(delegate.createSocket(address, port, localAddress, localPort), address.getHostName());
  }

  /**
   * Non-SSL sockets come back untouched. SNI is set by reflection through a setHostname method on
   * the socket's runtime class. If the class lacks that method or the call throws, the failure is
   * only logged and the socket is still returned, just without SNI.
   */
  private Socket patch(Socket s, String hostname) {
    if (s instanceof SSLSocket) {
      ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);

      if(hostname != null) {
        try {
          s.getClass().getMethod("setHostname", String.class).invoke(s, hostname);
        } catch (Exception e) {
          // lots of caught exceptions because SNI is not always supported
          Log.w(TAG, "SNI not usable...", e);
        }
      }
    }
    return s;
  }

}
