/*
 * Holds the fixed data of one HTTP request (method, URL, acting account, testing flag and extra
 * headers), set once by a subclass through the protected constructor and read back through the
 * getters, with no setters.
 */
package com.calvotro.core.network;

/**
 * What every request has: its method, its URL, the account it acts for, the testing flag and any
 * optional headers.
 */
public class BaseRequest
{
    public enum Method
    {
        GET, POST, PUT, DELETE, HEAD
    }

    private final Method method;
    private final String url;
    private final String accountId;
    private final boolean testing;
    private final Header[] optionalHeaders;

    /**
     * No argument is checked, so nulls are stored as given, and the headers array is kept by
     * reference rather than copied.
     */
    protected BaseRequest(final Method method, final String url, final String accountId, final boolean testing,
                          final Header[] optionalHeaders)
    {
        this.method = method;
        this.url = url;
        this.accountId = accountId;
        this.testing = testing;
        this.optionalHeaders = optionalHeaders;
    }

    public Method getMethod()
    {
        return method;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * The employee id the builder was given, sent as X-Clover-Account-Id.
     */
    public String getAccountId()
    {
        return accountId;
    }

    public boolean isTesting()
    {
        return testing;
    }

    public Header[] getOptionalHeaders()
    {
        return optionalHeaders;
    }
}
