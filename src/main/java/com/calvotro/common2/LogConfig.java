/*
 * DEBUG is a compile-time constant, so branches on it are resolved when compiling.
 */
package com.calvotro.common2;

/**
 * Turns on the verbose debug logging of the apps.
 */
public final class LogConfig {
  public static final boolean DEBUG = false;

  private LogConfig() {
  }
}
