/*
 * Compresses each outgoing body into an in-memory buffer and rebuilds the request with the gzipped
 * bytes, keeping the original method and content type.
 */
package com.calvotro.core.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip and says so in Content-Encoding. Requests without a body, or
 * already encoded, pass unchanged.
 */
public class GzipRequestInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    RequestBody body = request.body();
    // A Content-Encoding header means the body is already encoded, so compressing it again would
    // wrap it twice.
    if (body == null || request.header("Content-Encoding") != null) {
      return chain.proceed(request);
    }
    Buffer compressed = new Buffer();
    BufferedSink gzipSink = Okio.buffer(new GzipSink(compressed));
    body.writeTo(gzipSink);
    // Closing writes the gzip trailer into the buffer; reading before close would give an
    // incomplete stream.
    gzipSink.close();
    MediaType contentType = body.contentType();
    // The new body is a fixed ByteString, so its length is the compressed size.
    Request gzipped = request.newBuilder()
        .header("Content-Encoding", "gzip")
        .method(request.method(), RequestBody.create(contentType, compressed.readByteString()))
        .build();
    return chain.proceed(gzipped);
  }
}
