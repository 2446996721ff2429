package com.calvotro.core.network;

/**
 * Request description built through PostBuilder or GetBuilder, since both constructors are
 * private.
 */
public class Request extends BaseRequest
{
    private boolean encrypted;
    private String body;
    private String contentType;

    private Request(final PostBuilder builder)
    {
        super(builder.method, builder.url, builder.employeeId, builder.testing, builder.optionalHeaders);

        this.encrypted = builder.encrypted;
        this.body = builder.body;
        this.contentType = builder.contentType;
    }

    /**
     * GET requests keep the defaults: no body, no content type and not encrypted.
     */
    private Request(final GetBuilder builder)
    {
        super(builder.method, builder.url, builder.employeeId, builder.testing, builder.optionalHeaders);
    }

    public boolean getEncrypted()
    {
        return this.encrypted;
    }

    public String getContentType()
    {
        return this.contentType;
    }

    public String getBody()
    {
        return this.body;
    }

    /**
     * Base class for builders for sub-classes of {@link Request}.
     * @param <T> the actual implementation type
     */
    public abstract static class Builder<T extends Builder<T>>
    {

        /**
         * Each subclass constructor fixes the method, and there is no setter for it.
         */
        protected BaseRequest.Method method;
        protected String url = null;
        protected String employeeId = null;
        protected boolean testing = false;
        protected Header[] optionalHeaders = null;

        /**
         * Set the url or relative url
         * @param url the full url such as http://localhost/some/url, or a relative url
         * such as /some/url.  Calls to {@link CloverRequester#exec(Request)}
         * require the url to be specifies (i.e. cannot be {@code null})
         * @return this builder object
         */
        public T url(final String url)
        {
            this.url = url;
            // Unchecked cast: each subclass declares itself as T, so returning this keeps chained
            // calls typed as that subclass, e.g. new PostBuilder().url(u).body(b).
            return (T) this;
        }

        /**
         * Set the employee id
         * @param employeeId the employee id.
         * @return this builder object
         */
        public T employeeId(final String employeeId)
        {
            this.employeeId = employeeId;
            return (T) this;
        }

        /**
         * Return the constructed {@link Request} object.
         * @return the constructed {@link Request} object
         */
        public abstract Request build();
    }

    /**
     * Builder for post requests.
     */
    public static class PostBuilder extends Builder<PostBuilder>
    {

        protected String body = null;
        protected String contentType = null;
        protected boolean encrypted = false;

        public PostBuilder()
        {
            this.method = BaseRequest.Method.POST;
        }

        public PostBuilder body(final String body)
        {
            this.body = body;
            return this;
        }

        public PostBuilder contentType(final String contentType)
        {
            this.contentType = contentType;
            return this;
        }

        @Override
        public Request build()
        {
            // A POST always needs a body. The content type may stay null, and JSON is then assumed
            // when sending.
            if (this.body == null)
            {
                throw new IllegalArgumentException("requires body or jsonRequest");
            }

            return new Request(this);
        }
    }

    /**
     * Builder for get requests.
     */
    public static class GetBuilder extends Builder<GetBuilder>
    {

        public GetBuilder()
        {
            this.method = BaseRequest.Method.GET;
        }

        @Override
        public Request build()
        {
            return new Request(this);
        }
    }
}
