/*
 * OkHttp interceptor that copies the request and sets authorization, device and language headers
 * from the injected CloverInfo and AcceptLanguage before passing it on.
 */
package com.calvotro.core.interceptor;

import android.text.TextUtils;

import com.calvotro.core.AcceptLanguage;
import com.calvotro.core.model.CloverInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device's identity to every request. A value the device does not have is left out
 * rather than sent blank.
 */
public class CloverHeaderInterceptor implements Interceptor {
  private final CloverInfo cloverInfo;
  private final AcceptLanguage acceptLanguage;

  public CloverHeaderInterceptor(CloverInfo cloverInfo, AcceptLanguage acceptLanguage) {
    this.cloverInfo = cloverInfo;
    this.acceptLanguage = acceptLanguage;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    if (!TextUtils.isEmpty(cloverInfo.getToken())) {
      // E.g. token "abc" gives "Bearer abc"; an empty or null token sends no Authorization header.
      builder.header("Authorization", "Bearer " + cloverInfo.getToken());
    }
    setHeader(builder, "User-Agent", cloverInfo.getUserAgent());
    setHeader(builder, "X-Clover-Device-Id", cloverInfo.getDeviceId());
    setHeader(builder, "X-Clover-Serial", cloverInfo.getSerial());
    setHeader(builder, "X-Clover-Employee-Id", cloverInfo.getActiveEmployeeId());
    // Read on each request, so a locale change reaches the next request, while the CloverInfo
    // values stay as they were first read.
    setHeader(builder, "Accept-Language", acceptLanguage.get());
    return chain.proceed(builder.build());
  }

  private static void setHeader(Request.Builder builder, String name, String value) {
    if (!TextUtils.isEmpty(value)) {
      // header replaces any value of the same name already on the request instead of adding a
      // second one.
      builder.header(name, value);
    }
  }
}
