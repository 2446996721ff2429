// Stand-in for the device SDK's JSONifiable: a model that gives its own JSON.
package com.calvotro.sdk;

import org.json.JSONObject;

public interface JSONifiable {
  JSONObject getJSONObject();
}
