/*
 * Gives the app one shared IALog, created on first use as an ALogImpl, and forwards each static
 * logging call to it with the same arguments. Calling init(context) is not needed before logging,
 * since instance() creates the implementation either way. The helpers turn Intents and Bundles
 * into readable text, printing arrays element by element and nested bundles recursively.
 */
package com.calvotro.common.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Singleton access to the app's {@link IALog} implementation.
 */
public class ALog {

  static String TAG = ALog.class.getSimpleName();

  /**
   * Set lazily by instance(), which every static method in this class goes through.
   */
  private static IALog instance;

  /**
   * Synchronized so that threads racing on the first call still create only one ALogImpl and all
   * see the same instance.
   */
  public synchronized static IALog instance() {
    if (instance == null) {
      instance = new ALogImpl();
    }

    return instance;
  }

  public static boolean isExpectedException(Throwable t) {
    return instance().isExpectedException(t);
  }

  public static void init(Context context) {
    instance().init(context);
  }

  public static void v(Object sourceObject, String format, Object... args) {
    instance().v(sourceObject, format, args);
  }

  public static void d(Object sourceObject, Throwable e, String format, Object... args) {
    instance().d(sourceObject, e, format, args);
  }

  public static void d(Object sourceObject, String format, Object... args) {
    instance().d(sourceObject, format, args);
  }

  public static void i(Object sourceObject, String format, Object... args) {
    instance().i(sourceObject, format, args);
  }

  public static void w(Object sourceObject, Throwable e, String format, Object... args) {
    instance().w(sourceObject, e, format, args);
  }

  public static void w(Object sourceObject, String format, Object... args) {
    instance().w(sourceObject, format, args);
  }

  public static void e(Object sourceObject, Throwable e, String format, Object... args) {
    instance().e(sourceObject, e, format, args);
  }

  public static void e(Object sourceObject, String format, Object... args) {
    instance().e(sourceObject, format, args);
  }

  public static void x(Object sourceObject, Throwable e, String format, Object... args) {
    instance().x(sourceObject, e, format, args);
  }

  public static String intentToString(Intent intent) {
    if (intent == null) {
      return null;
    }

    // An intent with no extras still gets a suffix, since bundleToString prints a null bundle as
    // "Bundle[null]".
    return intent.toString() + " " + bundleToString(intent.getExtras());
  }

  /**
   * For a bundle holding "ids" = int[]{1, 2} and "name" = "a", this gives "Bundle[ids=[1, 2],
   * name=a]", with keys in keySet() order.
   */
  public static String bundleToString(Bundle b) {
    StringBuilder sb = new StringBuilder("Bundle[");
    if (b == null) {
      sb.append("null");
    } else {
      try {
        boolean firstItem = true;
        for (String key : b.keySet()) {
          if (!firstItem) {
            sb.append(", ");
          }
          sb.append(key).append('=');
          Object value = b.get(key);
          // Arrays are expanded because their own toString() prints only a type and hash code.
          if (value instanceof int[]) {
            sb.append(Arrays.toString((int[]) value));
          } else if (value instanceof byte[]) {
            sb.append(Arrays.toString((byte[]) value));
          } else if (value instanceof boolean[]) {
            sb.append(Arrays.toString((boolean[]) value));
          } else if (value instanceof short[]) {
            sb.append(Arrays.toString((short[]) value));
          } else if (value instanceof long[]) {
            sb.append(Arrays.toString((long[]) value));
          } else if (value instanceof float[]) {
            sb.append(Arrays.toString((float[]) value));
          } else if (value instanceof double[]) {
            sb.append(Arrays.toString((double[]) value));
          } else if (value instanceof String[]) {
            sb.append(Arrays.toString((String[]) value));
          } else if (value instanceof CharSequence[]) {
            sb.append(Arrays.toString((CharSequence[]) value));
          } else if (value instanceof Parcelable[]) {
            sb.append(Arrays.toString((Parcelable[]) value));
          } else if (value instanceof Bundle) {
            // A nested bundle recurses, so it appears as an inner "Bundle[...]" segment.
            sb.append(bundleToString((Bundle) value));
          } else {
            sb.append(value);
          }
          // Cleared after the first key so that a separator goes before every later key.
          firstItem = false;
        }
      } catch (Exception ex) {
        // Unparceling the extras can fail; report that instead of throwing
        return "Bundle[could not unparcel extras]";
      }
    }
    // The closing bracket is added in both the null and non-null cases.
    return sb.append("]").toString();
  }
}
