/*
 * Lets ALog's callers log through one interface: v, d, i, w and e map to the usual log levels,
 * with and without a throwable, and x ranks a throwable by isExpectedException.
 */
package com.calvotro.common.analytics;

import android.content.Context;

/**
 * The logging operations {@link ALog} forwards to. The source object names the log tag; the format
 * is applied to the args.
 */
public interface IALog {

  /**
   * Decides whether x logs the throwable as a warning instead of an error.
   */
  boolean isExpectedException(Throwable t);

  void init(Context context);

  void v(Object sourceObject, String format, Object... args);

  void d(Object sourceObject, Throwable e, String format, Object... args);

  void d(Object sourceObject, String format, Object... args);

  void i(Object sourceObject, String format, Object... args);

  void w(Object sourceObject, Throwable e, String format, Object... args);

  void w(Object sourceObject, String format, Object... args);

  void e(Object sourceObject, Throwable e, String format, Object... args);

  void e(Object sourceObject, String format, Object... args);

  /**
   * Logs an exception: as a warning when it is expected, else as an error.
   */
  void x(Object sourceObject, Throwable e, String format, Object... args);
}
