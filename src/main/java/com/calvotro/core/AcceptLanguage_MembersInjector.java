/*
 * Writes a Context straight into an AcceptLanguage instance's context field.
 */
package com.calvotro.core;

import android.content.Context;

public final class AcceptLanguage_MembersInjector {
  public static void injectContext(AcceptLanguage instance, Context context) {
    instance.context = context;
  }
}
