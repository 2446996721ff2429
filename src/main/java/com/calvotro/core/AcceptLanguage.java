/*
 * Reads the primary locale from the context's resources on each call, so a changed configuration
 * shows up in the next value; the context must be set before get.
 */
package com.calvotro.core;

import android.content.Context;

/**
 * The Accept-Language value of the context's locale, e.g. "en-US".
 */
public class AcceptLanguage {

  /** Set by AcceptLanguage_MembersInjector. */
  Context context;

  @SuppressWarnings("deprecation")
  public String get() {
    return context.getResources().getConfiguration().locale.toLanguageTag();
  }
}
