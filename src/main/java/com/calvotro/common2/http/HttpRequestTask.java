/*
 * Runs one HTTP request as an AsyncTask and reports the outcome to a Callback on the UI thread.
 * onPreExecute builds the Request, and doInBackground executes it through a lazily created
 * CloverRequester and wraps the response in a Result. The callback's type class decides whether
 * the body stays raw or is parsed by Jackson. onPostExecute or onCancelled then dismisses any
 * dialog and calls one of onSuccess, onFailure or onCancel.
 */
package com.calvotro.common2.http;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common.util.Utils;
import com.calvotro.core.network.CloverRequester;
import com.calvotro.core.network.Request;
import com.calvotro.core.network.RequestFailure;
import com.calvotro.core.network.RequestFailureException;
import com.calvotro.sdk.JSONifiable;
import com.calvotro.sdk.Json;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

import org.json.JSONObject;

public class HttpRequestTask<T> extends AsyncTask<Void,Void,Result<T>> {

  @SuppressLint("StaticFieldLeak")
  private final Context mContext;
  private final Object mRequestObj;
  /**
   * When a request object is present, buildRequest casts this to Request.PostBuilder, so a
   * non-null request object needs a POST builder or a ClassCastException results.
   */
  private final Request.Builder<? extends Request.Builder<?>> mRequestBuilder;
  private final Callback<T> mCallback;

  @SuppressLint("StaticFieldLeak")
  private DialogFragment mDialogFragment;

  /**
   * Built on the calling thread in onPreExecute, then read by the background work.
   */
  private Request mRequest;

  private String mEmployeeId;
  private String mContentType;
  private CloverRequester mCloverRequester;

  public static <T> HttpRequestTask<T> newGetRequest(Context context, String url, Callback<T> callback) {
    Request.GetBuilder builder = new Request.GetBuilder();
    builder.url(url);
    return new HttpRequestTask<T>(context, builder, null, callback);
  }

  /**
   * Keeps only the application context, so a running task does not hold an Activity; context must
   * not be null.
   */
  protected HttpRequestTask(Context context, Request.Builder<? extends Request.Builder<?>> builder, Object requestObj, Callback<T> callback) {
    mContext = context.getApplicationContext();
    mRequestBuilder = builder;
    mRequestObj = requestObj;
    mCallback = callback;

  }

  /**
   * The body comes from the JSONifiable's own JSON, from toString for strings and JSONObjects, or
   * else from Jackson, and a Jackson error becomes an IllegalArgumentException. Without a request
   * object the builder only gets the employee id.
   */
  private Request buildRequest() {
    if (mRequestObj != null) {
      Utils.updateBaseRequest(mRequestObj, mEmployeeId, false);
      String body;
      try {
        if (mRequestObj instanceof JSONifiable) {
          body = ((JSONifiable) mRequestObj).getJSONObject().toString();
        } else if (mRequestObj instanceof CharSequence || mRequestObj instanceof JSONObject){
          body = mRequestObj.toString();
        } else {
          body = Json.mapper.writeValueAsString(mRequestObj);
        }
      } catch (JsonProcessingException e) {
        throw new IllegalArgumentException(e);
      }

      Request.PostBuilder b = (Request.PostBuilder) mRequestBuilder;
      b.body(body);
      b.contentType(mContentType);
    }

    mRequestBuilder.employeeId(mEmployeeId);
    return mRequestBuilder.build();
  }

  @Override
  protected void onPreExecute() {
    // AsyncTask runs this on the thread that calls execute, so a build error is thrown from
    // execute itself.
    mRequest = buildRequest();
  }

  @Override
  protected Result<T> doInBackground(Void... params) {
    try {
      // Cancellation is checked before the network call and again after parsing, so a task
      // cancelled in either window reports a cancelled result and skips onSuccessBackground.
      if (isCancelled()) {
        return Result.createCancelledResult();
      }
      String responseBody = executeRequest(mRequest);
      Result<T> result = getSuccessResult(responseBody);
      if (isCancelled()) {
        return Result.createCancelledResult();
      }

      if (mCallback != null) {
        mCallback.onSuccessBackground(result.result);
      }
      return result;
    } catch (RequestFailureException requestException) {
      if (isCancelled()) {
        return Result.createCancelledResult();
      }
      return new Result<>(requestException.getRequestFailure());
    }
  }

  /**
   * The requester is created once per task on first use; subclasses can override this to supply
   * the response body.
   */
  protected String executeRequest(Request request) throws RequestFailureException {
    if (mCloverRequester == null) {
      mCloverRequester = new CloverRequester.Builder(mContext).build();
    }
    return mCloverRequester.exec(request);
  }

  @Override
  protected void onPostExecute(Result<T> result) {
    dismissDialog();
    invokeCallback(result);
  }

  private void dismissDialog() {
    if (mDialogFragment != null && mDialogFragment.getActivity() != null && !mDialogFragment.isDetached() && !mDialogFragment.isRemoving()) {
      mDialogFragment.dismiss();
      mDialogFragment = null;
    }
  }

  @Override
  public void onCancelled(Result<T> successResult) {
    dismissDialog();
    invokeCallback(Result.createCancelledResult());
  }

  /**
   * Cancellation wins over a failure, and a failure over success, so each Result is reported
   * through one method only.
   */
  private void invokeCallback(Result<T> result) {
    if (mCallback == null) { return; }

    if (result.cancelled) mCallback.onCancel();
    else if (result.failure != null) mCallback.onFailure(result.failure);
    else mCallback.onSuccess(result.result);
  }

  public void execute() {
    super.execute((Void)null);
  }

  private Result<T> getSuccessResult(final String responseBody) {
    Result<T> result;
    final Class<T> typeClass = mCallback != null ? mCallback.getTypeClass() : null;
    // A String type, or no callback, gets the raw body. Other types are read by Jackson, and a
    // parse error becomes a failure result, not an exception.
    if(typeClass == null || String.class == typeClass) {
      result = new Result(responseBody);
    } else try {
      result = new Result<>(Json.mapper.readValue(responseBody, typeClass));
    } catch (IOException e) {
      result = new Result<>(RequestFailure.createOtherFailure(mRequest, e));
      ALog.e(this, e, "Failed to deserialize response");
    }
    return result;
  }

}
