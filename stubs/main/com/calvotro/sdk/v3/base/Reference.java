// Stand-in for the device SDK's v3 Reference: a JSON object that points at another model.
package com.calvotro.sdk.v3.base;

import com.calvotro.sdk.JSONifiable;

import org.json.JSONObject;

public class Reference implements JSONifiable {
  private final JSONObject json;

  public Reference(JSONObject json) {
    this.json = json;
  }

  @Override
  public JSONObject getJSONObject() {
    return json;
  }
}
