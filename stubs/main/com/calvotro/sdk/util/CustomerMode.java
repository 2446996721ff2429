// Stand-in for the device SDK's CustomerMode: whether the screen faces the customer, kept by the
// device in a system setting and announced by the CUSTOMER_MODE broadcast.
package com.calvotro.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class CustomerMode {

  public enum State {
    ENABLED, DISABLED
  }

  /** The system setting, 1 while customer mode is on. */
  public static final String SETTING = "customer_mode";
  /** The broadcast's extra: the State's name. */
  public static final String EXTRA_STATE = "state";

  private CustomerMode() {
  }

  public static State getState(Context context) {
    return Settings.System.getInt(context.getContentResolver(), SETTING, 0) == 1
        ? State.ENABLED : State.DISABLED;
  }

  /** The state the broadcast carries, or null when it carries none. */
  public static State getStateFromIntent(Intent intent) {
    String state = intent.getStringExtra(EXTRA_STATE);
    return state == null ? null : State.valueOf(state);
  }
}
