/*
 * Captures the status code, reason phrase, error body and Retry-After time of a failed HTTP
 * response for use in failure messages. It is built from an OkHttp response by RequestFailure's
 * HTTP-error factory, and toString is what ends up in that failure's exception message.
 */
package com.calvotro.core.network;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpErrorDetails {

	private static final String TAG = CloverRequester.TAG;
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The fixed locale
	 * keeps parsing of day and month names independent of the device's default locale.
	 */
	private static final ThreadLocal<SimpleDateFormat> HTTP_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>()
	{
		@Override protected SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ROOT);
		}
	};

	private int statusCode;

	private String reasonPhrase;

	private String errorBody;

	/**
	 * -1 means no usable Retry-After header; otherwise the value is an absolute time in epoch
	 * seconds.
	 */
	private long retryAfterSeconds = -1;

	HttpErrorDetails(okhttp3.Response response, String errorBody)
    {
		this.statusCode = response.code();
		this.reasonPhrase = response.message();
		this.errorBody = errorBody;

		if(this.statusCode == 499 && this.errorBody != null)
        {
			try
            {
				JSONObject errorResponse = new JSONObject(this.errorBody);
				int cloverErrorCode = errorResponse.optInt("code");
				String cloverErrorMessage = errorResponse.optString("message");

			} catch(JSONException e)
            {
				Log.w(TAG, "Unable to parse server error response", e);
			}
		}

		final String retryAfter = response.header("Retry-After");
		// Retry-After can be either a number of seconds or an HTTP date, so the number is tried
		// first.
		if(!TextUtils.isEmpty(retryAfter))
        {
			try
            {
				final int delta = Integer.parseInt(retryAfter);
				// A relative delay becomes an absolute time: a header value of 120 at a current
				// time of 1000000 seconds gives 1000120.
				retryAfterSeconds = (System.currentTimeMillis() / 1000) + delta;
			} catch (NumberFormatException ignored)
            {
				try
                {
					final Date httpDate = parseHttpDate(retryAfter);
					// getTime is in milliseconds, so dividing by 1000 matches the unit used for
					// the numeric form.
					retryAfterSeconds = httpDate.getTime() / 1000;
				} catch (ParseException ignored2)
                {
				}
			}
		}
	}

	private static Date parseHttpDate(String dateString) throws ParseException
    {
		final SimpleDateFormat dateFormat = HTTP_DATE_FORMAT.get();
		return dateFormat.parse(dateString);
	}

	@Override public String toString()
    {
		return "HttpErrorDetails{" +
				"statusCode=" + statusCode +
				", reasonPhrase='" + reasonPhrase + '\'' +
				", errorBody='" + errorBody + '\'' +
				", retryAfterSeconds=" + retryAfterSeconds +
				'}';
	}
}
