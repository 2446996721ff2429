/*
 * Formats each message with String.format under Locale.US and writes it through android.util.Log
 * at the matching priority, tagged by the caller's simple class name. Every public method goes
 * through tag and format. x picks warning or error by asking isExpectedException, so changing that
 * test changes how every exception log is ranked.
 */
package com.calvotro.common.analytics;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

/**
 * {@link IALog} on android.util.Log. The tag is the source object's class name without its
 * package, e.g. "NoteSyncIntentService$1".
 */
class ALogImpl implements IALog {

  /**
   * I/O failures, such as a dropped connection or an HTTP error, are part of normal operation.
   */
  @Override
  public boolean isExpectedException(Throwable t) {
    // Subclasses count too, so SocketTimeoutException or FileNotFoundException answer true, while
    // null answers false because instanceof is false for null.
    return t instanceof IOException;
  }

  @Override
  public void init(Context context) {
    Log.i(ALog.TAG, "logging for " + context.getPackageName());
  }

  @Override
  public void v(Object sourceObject, String format, Object... args) {
    Log.v(tag(sourceObject), format(format, args));
  }

  @Override
  public void d(Object sourceObject, Throwable e, String format, Object... args) {
    Log.d(tag(sourceObject), format(format, args), e);
  }

  @Override
  public void d(Object sourceObject, String format, Object... args) {
    Log.d(tag(sourceObject), format(format, args));
  }

  @Override
  public void i(Object sourceObject, String format, Object... args) {
    Log.i(tag(sourceObject), format(format, args));
  }

  @Override
  public void w(Object sourceObject, Throwable e, String format, Object... args) {
    Log.w(tag(sourceObject), format(format, args), e);
  }

  @Override
  public void w(Object sourceObject, String format, Object... args) {
    Log.w(tag(sourceObject), format(format, args));
  }

  @Override
  public void e(Object sourceObject, Throwable e, String format, Object... args) {
    Log.e(tag(sourceObject), format(format, args), e);
  }

  @Override
  public void e(Object sourceObject, String format, Object... args) {
    Log.e(tag(sourceObject), format(format, args));
  }

  @Override
  public void x(Object sourceObject, Throwable e, String format, Object... args) {
    // A null throwable is not an IOException, so it is logged at error level.
    if (isExpectedException(e)) {
      w(sourceObject, e, format, args);
    } else {
      e(sourceObject, e, format, args);
    }
  }

  private static String tag(Object sourceObject) {
    // getName keeps the enclosing-class part of nested and anonymous classes; a null source object
    // throws NullPointerException here.
    String name = sourceObject.getClass().getName();
    // With no dot, lastIndexOf returns -1 and the +1 keeps the whole name.
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static String format(String format, Object... args) {
    // Locale.US keeps digits and separators fixed whatever the device language, e.g. %.1f of 1.5
    // gives 1.5, not 1,5; a literal percent sign must be written %%.
    return String.format(Locale.US, format, args);
  }
}
