/*
 * Static-only helper returning Build.SERIAL; the private constructor keeps the class from being
 * instantiated.
 */
package com.calvotro.common.util;

import android.content.Context;
import android.os.Build;

public final class DeviceSerial {

  private DeviceSerial() {
  }

  /**
   * The device's hardware serial, which apps targeting SDK 25 read without a permission.
   */
  @SuppressWarnings("deprecation")
  public static String get(Context context) {
    return Build.SERIAL;
  }
}
