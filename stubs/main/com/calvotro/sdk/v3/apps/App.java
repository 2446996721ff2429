// Stand-in for the device SDK's v3 App: an app's listing, backed by JSON.
package com.calvotro.sdk.v3.apps;

import com.calvotro.sdk.v3.base.Reference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class App {
  private final JSONObject json;

  public App(JSONObject json) {
    this.json = json;
  }

  /** The "locales" array as references, or null when the app has none. */
  public List<Reference> getLocales() {
    JSONArray array = json.optJSONArray("locales");
    if (array == null) {
      return null;
    }
    List<Reference> locales = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      locales.add(new Reference(array.optJSONObject(i)));
    }
    return locales;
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
