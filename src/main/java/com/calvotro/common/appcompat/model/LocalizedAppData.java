package com.calvotro.common.appcompat.model;

import android.text.TextUtils;

import com.calvotro.sdk.v3.apps.App;
import com.calvotro.sdk.v3.apps.AppLocale;
import com.calvotro.sdk.v3.base.Reference;

import java.util.List;

/**
 * Helper class to return a App "instance" with localized eula/supportUrl/privacyPolicy
 */
public class LocalizedAppData {
  // The App fields, or default fields if there are no localized fields for the given locale
  private String privacyPolicy;
  private String eula;
  private String supportUrl;

  /**
   * Create a App "instance" and use any default locale
   *
   * @param app The default App
   * @param locale The locale that specifies which localized attributes to use
   */
  public LocalizedAppData(App app, String locale) {
    // Null values
    if (app == null) {
      // With a null app every field stays null, and the getters return null.
      return;
    }

    // A matching locale entry overrides the fields one at a time. Without a match, all three
    // fields come straight from the app.
    AppLocale localeFields = getLocalizedAppData(app.getLocales(), locale);
    if (localeFields != null) {
      setLocalizedFields(app, localeFields);
    } else {
      setDefaultFields(app);
    }
  }

  private AppLocale getLocalizedAppData(List<Reference> locales, String locale) {
    // A null or empty locale, or no locale references, means no match. Matching ignores case, and
    // the first matching entry wins.
    if (!TextUtils.isEmpty(locale) && locales != null && !locales.isEmpty()) {
      for (Reference ref : locales) {
        AppLocale al = new AppLocale(ref.getJSONObject());
        // Check if the locale matches the one we are looking for
        String aalLocale = al.getLocale();
        if (!TextUtils.isEmpty(aalLocale) && locale.equalsIgnoreCase(aalLocale)) {
          // We have a concrete locale
          return al;
        }
      }
    }
    // Did not find localized app data for the given locale
    return null;
  }

  private void setLocalizedFields(App app, AppLocale localeFields) {
    eula = getLocalizedString(app.getEula(), localeFields.getEula());
    supportUrl = getLocalizedString(app.getSupportUrl(), localeFields.getSupportUrl());
    privacyPolicy = getLocalizedString(app.getPrivacyPolicy(), localeFields.getPrivacyPolicy());
  }

  private void setDefaultFields(App app) {
    eula = app.getEula();
    supportUrl = app.getSupportUrl();
    privacyPolicy = app.getPrivacyPolicy();
  }

  public String getPrivacyPolicy() {
    return privacyPolicy;
  }

  public String getEula() {
    return eula;
  }

  public String getSupportUrl() {
    return supportUrl;
  }

  /**
   * Returns the localized string if it's not empty or null, else returns the default string.
   *
   * @param defaultValue The default string.
   * @param localizedValue The localized string.
   * @return One of the given strings, where we preference the localized string.
   */
  public String getLocalizedString(String defaultValue, String localizedValue) {
    // An empty localized string counts as absent, e.g. localized "" with default "a" gives "a". If
    // both are empty or null, the default is returned as is.
    return !TextUtils.isEmpty(localizedValue) ? localizedValue : defaultValue;
  }
}
