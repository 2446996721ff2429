// Stand-in for the device SDK's v3 AppLocale: an app's texts for one locale, backed by JSON.
package com.calvotro.sdk.v3.apps;

import org.json.JSONObject;

public class AppLocale {
  private final JSONObject json;

  public AppLocale(JSONObject json) {
    this.json = json;
  }

  public String getLocale() {
    return json.optString("locale", null);
  }

  public String getEula() {
    return json.optString("eula", null);
  }

  public String getSupportUrl() {
    return json.optString("supportUrl", null);
  }

  public String getPrivacyPolicy() {
    return json.optString("privacyPolicy", null);
  }
}
