// Stand-in for the device's settings contract: the merchant settings live in a provider of the
// device, read through its "GET_merchant" call.
package com.calvotro.settings;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

public final class CloverSettings {

  private CloverSettings() {
  }

  public static final class Merchant {
    public static final String AUTHORITY = "com.calvotro.settings";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/merchant");

    private Merchant() {
    }

    /** The merchant setting, or null when the device has no value for it. */
    public static String getString(ContentResolver resolver, String key) {
      Bundle value = resolver.call(CONTENT_URI, "GET_merchant", key, null);
      return value == null ? null : value.getString("value");
    }
  }
}
