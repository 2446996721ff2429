// Stand-in for the device SDK's Platform2: the device's features, declared as system features.
package com.calvotro.sdk.util;

import android.content.Context;

import java.util.Locale;

public final class Platform2 {

  public enum Feature {
    CUSTOMER_MODE, CUSTOMER_ROTATION;

    /** The system feature name, e.g. "com.calvotro.feature.customer_mode". */
    public String systemFeature() {
      return "com.calvotro.feature." + name().toLowerCase(Locale.US);
    }
  }

  private Platform2() {
  }

  public static boolean supportsFeature(Context context, Feature feature) {
    return context.getPackageManager().hasSystemFeature(feature.systemFeature());
  }
}
