// Stand-in for the device's merchant-settings provider, at CloverSettings.Merchant.CONTENT_URI:
// call("GET_merchant", key) answers a Bundle whose "value" is what put was given for that key.
package com.calvotro.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MerchantSettingsProvider extends ContentProvider {
  private final Map<String, String> values = new HashMap<>();

  public MerchantSettingsProvider put(String key, String value) {
    values.put(key, value);
    return this;
  }

  @Override
  public Bundle call(String method, String key, Bundle extras) {
    if (!"GET_merchant".equals(method) || !values.containsKey(key)) {
      return null;
    }
    Bundle result = new Bundle();
    result.putString("value", values.get(key));
    return result;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String selection, String[] args) {
    return 0;
  }
}
