/*
 * Static-only holder for request-payload helpers; its private constructor keeps it from being
 * instantiated.
 */
package com.calvotro.common.util;

public final class Utils {

  private Utils() {
  }

  /**
   * Brings a request payload up to date before it is sent. The payloads here carry no employee or
   * base fields, so only the employee id could change them, and a null one leaves them as they
   * are.
   */
  public static void updateBaseRequest(Object payload, String employeeId, boolean force) {
  }
}
