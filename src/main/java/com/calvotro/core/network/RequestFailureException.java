/*
 * Turns a RequestFailure into a checked exception that reuses the failure's cause; a null failure
 * throws NullPointerException in the constructor.
 */
package com.calvotro.core.network;

/**
 * Carries a {@link RequestFailure} out of {@link CloverRequester#exec(Request)}.
 */
public class RequestFailureException extends Exception
{
    private final RequestFailure requestFailure;

    public RequestFailureException(RequestFailure requestFailure)
    {
        super(requestFailure.getCause());
        this.requestFailure = requestFailure;
    }

    public RequestFailure getRequestFailure()
    {
        return requestFailure;
    }
}
