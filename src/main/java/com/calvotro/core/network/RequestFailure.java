/*
 * Describes why a request failed, in four kinds built only through static factories: disconnected,
 * network error, HTTP error and other. Each factory wraps the problem in a new exception whose
 * message names the method and URL, for example "GET to /blah failed due to network error". The
 * disconnected kind sets both flags, the network-error kind sets only networkError, and the HTTP
 * and other kinds set neither. Only the HTTP kind carries HttpErrorDetails.
 */
package com.calvotro.core.network;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.Response;

public class RequestFailure
{

    private final Exception cause;
    private final boolean networkDisconnected;
    private final boolean networkError;
    // Only available if it's a failure with an actual HTTP response returned from the server.
    private final HttpErrorDetails httpErrorResponseDetails;

    public static RequestFailure createNetworkDisconnectedFailure(Request request)
    {
        SocketException networkDisconnected = new SocketException(buildExceptionMessage(request, "network unavailable"));
        // No real exception exists when offline, so a SocketException is made up to carry the
        // message, with no chained cause.
        return new RequestFailure(networkDisconnected, true, true, null);
    }

    public static RequestFailure createNetworkErrorFailure(Request request, Exception ex)
    {
        IOException ioException = new IOException(buildExceptionMessage(request, "network error"), ex);
        return new RequestFailure(ioException, false, true, null);
    }

    public static RequestFailure createHttpErrorFailure(Request request, Response response, String errorBody)
    {
        HttpErrorDetails httpErrorDetails = new HttpErrorDetails(response, errorBody);
        // The details' toString goes into the message, so status, reason, error body and retry
        // time all appear in logs.
        IOException ioException = new IOException(buildExceptionMessage(request, "server returned error: " + httpErrorDetails));
        return new RequestFailure(ioException, false, false, httpErrorDetails);
    }

    public static RequestFailure createOtherFailure(Request request, Exception ex)
    {
        // A null message from ex becomes the text "null" through string concatenation.
        Exception otherFailure = new Exception(buildExceptionMessage(request, ex.getMessage()), ex);
        return new RequestFailure(otherFailure, false, false, null);
    }

    private static String buildExceptionMessage(Request request, String message)
    {
        // A null request gives just the bare message, with no method or URL prefix.
        if (request == null) {
            return message;
        }

        return request.getMethod().name() + " to " + request.getUrl() + " failed due to " + message;
    }

    private RequestFailure(Exception cause, boolean networkDisconnected, boolean networkError, HttpErrorDetails httpErrorResponseDetails)
    {
        this.cause = cause;
        this.networkDisconnected = networkDisconnected;
        this.networkError = networkError;
        this.httpErrorResponseDetails = httpErrorResponseDetails;
    }

    /**
     * Returns the wrapping exception built by the factory. For network, other and, when available,
     * thrown failures, the original exception is that wrapper's own cause.
     */
    public Exception getCause()
    {
        return cause;
    }

    @Override
    public String toString()
    {
        return "RequestFailure{" +
            "cause=" + cause +
            ", networkDisconnected=" + networkDisconnected +
            ", networkError=" + networkError +
            ", httpErrorResponseDetails=" + httpErrorResponseDetails +
            '}';
    }
}
