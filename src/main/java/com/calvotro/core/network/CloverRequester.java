/*
 * Executes HTTP requests synchronously through an OkHttp client and returns response bodies as
 * strings. The nested builder fills in the client and base URL from CoreNetwork's shared defaults
 * when they are not set, and can swap in a new connection pool. For each call, exec resolves the
 * URL against the base, checks connectivity, builds an OkHttp request with headers and an optional
 * body, and runs it on the calling thread. A 2xx response yields its body. Anything else,
 * including I/O and disconnection problems, is turned into a RequestFailureException carrying a
 * RequestFailure. The response is closed on every path.
 */
package com.calvotro.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.core.CoreNetwork;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Simple executor of {@link Request Requests}.
 * <p>Use the {@link Builder} to declare an instance, then call {@code exec} to perform
 * server requests.</p>
 *
 * <p>Sample usage:</p>
 *
 * <pre>
 * {@code
 * private static class SomeApi
 * {
 *     private CloverRequester requester;
 *
 *     SomeApi(final Context context)
 *     {
 *         requester = new CloverRequester.Builder(context).build();
 *     }
 *
 *     // sync
 *     public String getResult() throws RequestFailureException
 *     {
 *         return requester.exec(new GetBuilder().url("/blah").build());
 *     }
 * }}</pre>
 */
public class CloverRequester {

    /**
     * Package-visible so HttpErrorDetails logs under the same tag.
     */
    static final String TAG = "CloverRequester";

    private final Context context;
    private final OkHttpClient httpClient;
    /**
     * Holds only scheme, host and port, because toBaseURL drops any path, query or fragment from
     * the configured string.
     */
    private final URL defaultBaseUrl;

    /**
     * Builder for {@link CloverRequester}.
     */
    public static class Builder
    {

        private final Context context;
        private OkHttpClient httpClient;
        private String defaultBaseUrl;
        private TimeUnit keepAliveUnit;
        private Long keepAliveDuration;

        public Builder(final Context context)
        {
            // The application context is kept so neither the builder nor the requester holds on to
            // a shorter-lived caller context.
            this.context = context.getApplicationContext();
        }

        public CloverRequester build()
        {
            CoreNetwork coreNetwork = CoreNetwork.getInstance(context);
            // Fields left null fall back to the shared CoreNetwork instance, so a builder with
            // nothing set uses the app-wide client and base URL.
            if (httpClient == null)
                httpClient = coreNetwork.okHttpClient();
            if (defaultBaseUrl == null)
                defaultBaseUrl = coreNetwork.baseURL();

            // The new client copies the existing client's configuration but gets a fresh pool,
            // whose idle limit is the old pool's current connection count: with 3 open connections
            // it keeps up to 3 idle, and with none it keeps none.
            if (keepAliveDuration != null)
            {
                int currentConnectionCount = httpClient.connectionPool().connectionCount();
                OkHttpClient.Builder b = httpClient.newBuilder();
                b.connectionPool(new ConnectionPool(currentConnectionCount,
                        keepAliveDuration,
                        keepAliveUnit));
                httpClient = b.build();
            }

            return new CloverRequester(context, httpClient, defaultBaseUrl);
        }
    }

    private CloverRequester(final Context context, OkHttpClient httpClient, final String urlString)
    {
        this.context = context;
        this.httpClient = httpClient;
        try
        {
            // A base URL that is not a valid absolute URI fails here, so build() throws
            // IllegalArgumentException rather than failing later on each request.
            this.defaultBaseUrl = toBaseURL(urlString);
        } catch (URISyntaxException | MalformedURLException e)
        {
            throw new IllegalArgumentException("Invalid urlString param: " + urlString, e);
        }
    }

    /**
     * Rebuilds the URL from protocol, host and port with an empty file part, so a configured path
     * such as /api/v1 and any query are discarded; a port of -1 (none given) keeps the scheme's
     * default.
     */
    private static URL toBaseURL(final String url) throws URISyntaxException, MalformedURLException
    {
        URI uri = new URI(url);
        URL u = uri.toURL();
        return new URL(u.getProtocol(), u.getHost(), u.getPort(), "", null);
    }

    /**
     * Execute and handle the given request, returning the response.  Only
     * successful HTTP responses will be returned.
     * @param request the details of the request.  Not {@code null}
     * @return the response body from a successful response
     * @throws com.calvotro.core.network.RequestFailureException in the event of an error
     */
    public String exec(final Request request) throws RequestFailureException {
        // The method is checked here because execute switches on it, and a null enum in a switch
        // would throw NullPointerException.
        if (request == null || request.getMethod() == null) {
            throw new IllegalArgumentException("null request or invalid request type");
        }

        // execute performs the call; handleResponse then owns the response and closes it.
        return handleResponse(request, execute(request));
    }

    /**
     * Resolve a URL for the given path. If the path is already a full URL, then it is not resolved further.
     *
     * @param path a path or full URL
     * @return a URL
     */
    public URL resolve(String path) {
        // URI.create throws IllegalArgumentException for a string with invalid syntax. A string
        // with a scheme is used as it stands, and anything else is resolved against the host-only
        // base URL.
        try {
            URI uri = URI.create(path);
            return uri.isAbsolute() ? uri.toURL() : new URL(defaultBaseUrl, path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return true if there is no active connected network; false otherwise.
     */
    public boolean isNetworkDisconnected()
    {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // disconnected, as does a network that exists but is not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo == null || !activeNetworkInfo.isConnected());
    }

    private okhttp3.Response execute(Request request) throws RequestFailureException
    {
        // The URL is resolved before the connectivity check, so a malformed path throws
        // IllegalArgumentException even while offline.
        URL url = resolve(request.getUrl());
        if (isNetworkDisconnected()) {
            // An offline device fails fast without touching the HTTP client, and the failure is
            // flagged as both disconnected and a network error.
            throw new RequestFailureException(RequestFailure.createNetworkDisconnectedFailure(request));
        }
        Log.i(TAG, String.format("Executing %s on %s", request.getMethod(), url));

        okhttp3.Request.Builder httpRequestBuilder = new okhttp3.Request.Builder();
        httpRequestBuilder.url(url);
        // The body is built for every method but only attached for POST and PUT; it is null when
        // the request has no body.
        RequestBody reqBody = toRequestBody(request);
        populateHeaders(httpRequestBuilder, request.getAccountId(), request.isTesting());
        // Optional headers go in after the standard ones, and header() replaces values with the
        // same name, so an optional header can override the account or testing header.
        populateOptionalHeaders(request, httpRequestBuilder);

        switch(request.getMethod())
        {
            case POST:
                httpRequestBuilder.post(reqBody);
                break;
            case PUT:
                httpRequestBuilder.put(reqBody);
                break;
            case GET:
                httpRequestBuilder.get();
                break;
            case DELETE:
                httpRequestBuilder.delete();
                break;
            case HEAD:
                httpRequestBuilder.head();
                break;
            default:
                throw new IllegalArgumentException("Unsupported method: " + request.getMethod());
        }

        try
        {
            // The call blocks the calling thread until the response headers arrive, so it must not
            // run on Android's main thread.
            return this.httpClient.newCall(httpRequestBuilder.build()).execute();
        } catch (IOException e)
        {
            // Connection failures, timeouts and other I/O errors during the call become a
            // network-error failure that wraps the original exception.
            throw new RequestFailureException(RequestFailure.createNetworkErrorFailure(request, e));
        }
    }

    private RequestBody toRequestBody(Request request)
    {
        RequestBody reqBody = null;
        if (request.getBody() != null) {
            MediaType mediaType = null;
            if (request.getContentType() != null)
            {
                mediaType = buildMediaType(request.getContentType(), request.getEncrypted());
            }
            // The JSON type is used when no content type was given or MediaType.parse could not
            // parse it (it returns null). For example, "text/plain" with encryption becomes
            // "text/plain; encrypted=pgp".
            reqBody = RequestBody.create(mediaType != null ? mediaType : buildJsonMediaType(request), request.getBody());
        }
        return reqBody;
    }

    private MediaType buildJsonMediaType(Request request)
    {
        return buildMediaType("application/json; charset=utf-8", request.getEncrypted());
    }

    private MediaType buildMediaType(String mimeType, boolean encrypted)
    {
        StringBuilder sb = new StringBuilder(mimeType);
        if (encrypted)
        {
            // The encryption flag is sent as a media-type parameter, so it applies to explicit and
            // default JSON types alike.
            sb.append("; encrypted=pgp");
        }
        return MediaType.parse(sb.toString());
    }

    private void populateOptionalHeaders(Request request, okhttp3.Request.Builder httpRequestBuilder)
    {
        // A null or empty header array adds nothing.
        if (request.getOptionalHeaders() != null && request.getOptionalHeaders().length>0)
        {
            Header[] headers = request.getOptionalHeaders();
            for (int i=0; i<headers.length; i++)
            {
                httpRequestBuilder.header(headers[i].getName(), headers[i].getValue());
            }
        }
    }

    private void populateHeaders(okhttp3.Request.Builder httpRequestBuilder, String accountId, boolean testing)
    {
        // TextUtils.isEmpty treats both null and "" as absent, so no account header is sent in
        // either case.
        if (!TextUtils.isEmpty(accountId))
        {
            httpRequestBuilder.header("X-Clover-Account-Id", accountId);
        }

        if (testing)
        {
            httpRequestBuilder.header("X-Clover-Pay-Testing", "true");
        }
    }

    public static boolean isStatusSuccess(int statusCode)
    {
        // Integer division keeps only the hundreds digit: 204 / 100 = 2 passes, while 199 gives 1
        // and 304 gives 3, so both fail.
        return (statusCode / 100) == 2;
    }

    private String handleResponse(Request request, Response response) throws RequestFailureException
    {
        try
        {
            if (isStatusSuccess(response.code())) {
                // A successful response with no body returns null, not an empty string.
                return readBody(request, response);
            }

            String errorBody;
            try
            {
                // The error body is read on a best-effort basis. Any failure leaves it null, so
                // the HTTP error is still reported instead of a read error.
                errorBody = readBody(request, response);
            } catch (Exception e)
            {
                errorBody = null;
            }

            throw new RequestFailureException(RequestFailure.createHttpErrorFailure(request, response, errorBody));
        } finally
        {
            // Closing in finally releases the connection on the success, error and exception paths
            // alike.
            response.close();
        }
    }

    private String readBody(Request request, Response response) throws RequestFailureException
    {
        String body = null;
        ResponseBody responseBody = response.body();
        // OkHttp can report no body, and that case is passed back as null.
        if (responseBody == null) return null;

        try
        {
            // string() reads the whole body into memory and decodes it with the charset from the
            // response's content type, or UTF-8 by default.
            body = responseBody.string();
        } catch (IOException e)
        {
            throw new RequestFailureException(RequestFailure.createNetworkErrorFailure(request, e));
        }
        return body;
    }

}
