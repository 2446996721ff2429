/*
 * Holds the outcome of one request: a value, a failure, or a cancelled flag set only by
 * createCancelledResult, which leaves value and failure null.
 */
package com.calvotro.common2.http;

import com.calvotro.core.network.RequestFailure;

/* package */ class Result<T> {

  public boolean cancelled;
  public final RequestFailure failure;
  public final T result;

  public static <T> Result<T> createCancelledResult() {
    Result<T> res = new Result<>(null);
    res.cancelled = true;
    return res;
  }

  public Result(T result) {
    this.result = result;
    this.failure = null;
  }

  public Result(RequestFailure failure) {
    this.result = null;
    this.failure = failure;
  }
}
