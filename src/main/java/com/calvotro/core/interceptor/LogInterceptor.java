/*
 * Logs the method and URL before proceeding, then the status code and message once the response
 * arrives, at info level under the tag LogInterceptor.
 */
package com.calvotro.core.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response.
 */
public class LogInterceptor implements Interceptor {
  private static final String TAG = LogInterceptor.class.getSimpleName();

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Log.i(TAG, request.method() + " " + request.url());
    // If proceed throws, the exception propagates and only the first line is logged.
    Response response = chain.proceed(request);
    Log.i(TAG, response.code() + " " + response.message() + " for " + request.method() + " " + request.url());
    return response;
  }
}
