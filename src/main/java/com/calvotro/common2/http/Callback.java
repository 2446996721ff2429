/*
 * Base for request callbacks: subclasses receive success, failure or cancel, and getTypeClass
 * tells the task which type to read the response as.
 */
package com.calvotro.common2.http;

import com.calvotro.core.network.RequestFailure;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What an {@link HttpRequestTask} reports to. The response is read as the subclass's type
 * argument: new Callback&lt;String&gt;() {...} gets the raw body.
 */
public abstract class Callback<T> {

  public abstract void onSuccess(T result);

  public abstract void onFailure(RequestFailure failure);

  public void onCancel() {
  }

  /**
   * Runs on the worker thread before onSuccess.
   */
  public void onSuccessBackground(T result) {
  }

  @SuppressWarnings("unchecked")
  public Class<T> getTypeClass() {
    // Reads the type argument of the direct subclass, so the subclass must extend Callback with a
    // concrete type; e.g. new Callback<List<Note>>() {} yields List.class.
    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    if (type instanceof ParameterizedType) {
      type = ((ParameterizedType) type).getRawType();
    }
    return (Class<T>) type;
  }
}
