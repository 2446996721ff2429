/*
 * Looks up configuration values as resources of a config package: the first installed of two fixed
 * packages, or else the app itself. newInstance picks a target from settings, and the constructor
 * resolves every key of each C enum to a resource id by trying the target cascade from most to
 * least specific, storing 0 on a miss. URI values are formatted with a host from settings or the
 * base_domain string.
 */
package com.calvotro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.calvotro.settings.CloverSettings;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.EnumMap;
import java.util.Locale;

/**
 * Helper for looking up configuration values in a local package.
 */
public final class CloverConfig {

  public static final String TAG = "CloverConfig";

  private final String mUriHost;
  private final String mPackage;
  private final String mTarget;
  private final String[] mTargetCascade;
  private final Resources mResources;

  private final CMap<C.integer> mIntegerMap;
  private final CMap<C.string> mStringMap;
  private final CMap<C.uri> mUriMap;
  private final CMap<C.cert> mCertMap;

  private static CloverConfig INSTANCE;

  /**
   * For each enum constant, tries the resource name for each cascade target in order and keeps the
   * first id above zero; with target "dev1A" the names for "dev1A", "dev" and "default" are tried
   * in turn, and 0 is stored if none exists.
   */
  private class CMap<T extends Enum<T> & C> {
    private final EnumMap<T, Integer> mIdMap;

    public CMap(Class<T> clazz) {
      mIdMap = new EnumMap<>(clazz);
      for (T key : clazz.getEnumConstants()) {
        String resourceName = null;
        int rid = 0;
        for (String target : getTargetCascade()) {
          resourceName = key.getResourceName(mPackage, target);
          // getIdentifier is given no type or package, so the name alone must locate the resource.
          rid = mResources.getIdentifier(resourceName, null, null);
          if (rid > 0) {
            break;
          }
        }
        mIdMap.put(key, rid);
        if (rid == 0) {
          Log.i(TAG, String.format(Locale.US, "failed to resolve: %s", key.getResourceName(mPackage, getTarget())));
        } else {
          Log.d(TAG, String.format(Locale.US, "resolved: %08x %s", rid, resourceName));
        }
      }
    }

    public int getId(T key) {
      return mIdMap.get(key);
    }
  }

  /**
   * The cascade, package and resources must be set before the maps are built, because each CMap
   * constructor reads them. The bool and pgp maps are not kept, so building them only logs how
   * those keys resolve.
   */
  CloverConfig(Resources resources, String pkg, String target, String uriHost) {
    mResources = resources;
    mPackage = pkg;
    mTarget = target;
    mTargetCascade = getCascadeForTarget(mTarget);
    mUriHost = (uriHost == null) ? "" : uriHost;

    mStringMap = getCMap(C.string.class);
    mIntegerMap = getCMap(C.integer.class);
    getCMap(C.bool.class);
    mUriMap = getCMap(C.uri.class);
    mCertMap = getCMap(C.cert.class);
    getCMap(C.pgp.class);
  }

  public String getTarget() {
    return mTargetCascade[0];
  }

  public String[] getTargetCascade() {
    return mTargetCascade;
  }

  public boolean has(C.string key) {
    return mStringMap.getId(key) != 0;
  }

  public boolean has(C.cert key) {
    return mCertMap.getId(key) != 0;
  }

  /**
   * For an unresolved key the id is 0 and Resources throws NotFoundException, so callers check has
   * first where a key may be absent.
   */
  public String get(C.string key) {
    return mResources.getString(mStringMap.getId(key));
  }

  public Integer get(C.integer key) {
    return mResources.getInteger(mIntegerMap.getId(key));
  }

  public Uri get(C.uri key) {
    String uriFmt = mResources.getString(mUriMap.getId(key));
    String uriHost;
    if (!mUriHost.isEmpty()) {
      uriHost = mUriHost;
    } else if (has(C.string.base_domain)) {
      uriHost = get(C.string.base_domain);
    } else {
      uriHost = "";
    }
    return Uri.parse(String.format(Locale.US, uriFmt, uriHost));
  }

  /**
   * A parse failure becomes Resources.NotFoundException, and the raw stream is closed in every
   * case.
   */
  public X509Certificate get(C.cert key) {
    InputStream inS = mResources.openRawResource(mCertMap.getId(key));
    try {
      final CertificateFactory cf = CertificateFactory.getInstance("X.509");
      return (X509Certificate) cf.generateCertificate(inS);
    } catch (CertificateException e) {
      throw new Resources.NotFoundException("failed to load cert '" + key + "': " + e.toString());
    } finally {
      try {
        inS.close();
      } catch (IOException e) {
        // ignore
      }
    }
  }

  public boolean isProd() {
    return mTarget.startsWith("prod");
  }

  public static String[] getCascadeForTarget(String target) {
    // "dev" -> ["dev", "default"]
    // "dev1A" -> ["dev1A", "dev", "default"]
    // "my_test3" -> ["my_test3", "my_test", "my", "default"]

    if (target.equals("default")) {
      // short-circuit
      return new String[]{"default"};
    }

    // The zero-width splits cut before each underscore and before a digit that follows neither an
    // underscore nor a digit, so "my_test3" gives ["my", "_test", "3"] and "dev12" gives ["dev",
    // "12"].
    String[] split = target.split("(?=_)|(?<![_0-9])(?=[0-9])");

    String[] cascade = new String[split.length + 1];
    cascade[cascade.length - 1] = "default";

    String cumulative = "";
    for (int i = 0; i < split.length; i++) {
      cumulative += split[i];
      // Growing prefixes are written from the second-to-last slot backward, so for "my_test3" the
      // slots 2, 1, 0 get "my", "my_test", "my_test3".
      int idx = cascade.length - i - 2;
      cascade[idx] = cumulative;
    }
    return cascade;
  }

  private <T extends Enum<T> & C> CMap<T> getCMap(Class<T> clazz) {
    return new CMap<>(clazz);
  }

  public static CloverConfig instance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = newInstance(context);
    }
    return INSTANCE;
  }

  /**
   * The target comes from the clover_target setting, lowercased, or "default" when none is found;
   * "dev" becomes "dev1" and "stg" or "stage" become "stg1". The package lookup is repeated in the
   * overload.
   */
  public static CloverConfig newInstance(Context context) {
    String pkg = "com.calvotro.android.csf";
    Resources resources = getPackageResources(context, pkg);
    if (resources == null) {
      pkg = "com.calvotro.engine";
      resources = getPackageResources(context, pkg);
      if (resources == null) {
        resources = context.getResources();
        pkg = context.getPackageName();
      }
    }

    String targetRaw = getDefaultString(context, resources, pkg, "clover_target");
    String target;
    if (targetRaw == null) {
      target = "default";
    } else {
      target = targetRaw.toLowerCase();
    }

    // aliases
    if (target.equals("dev")) {
      target = "dev1";
    } else if (target.equals("stg") || target.equals("stage")) {
      target = "stg1";
    }

    return newInstance(context, target);
  }

  public static CloverConfig newInstance(Context context, String target) {
    String pkg = "com.calvotro.android.csf";
    Resources resources = getPackageResources(context, pkg);
    if (resources == null) {
      pkg = "com.calvotro.engine";
      resources = getPackageResources(context, pkg);
      if (resources == null) {
        resources = context.getResources();
        pkg = context.getPackageName();
      }
    }

    String uriHost;
    if (target.startsWith("prod")) {
      uriHost = null;
    } else {
      String cloud = getDefaultString(context, resources, pkg, "clover_cloud_url");
      uriHost = null;
      if (cloud != null) {
        uriHost = Uri.parse(cloud).getHost();
        if (uriHost != null && uriHost.startsWith("api")) {
          uriHost = uriHost.substring(3);
        }
      }
      if (uriHost == null) {
        uriHost = getDefaultString(context, resources, pkg, "clover_local_ip");
      }
    }

    return new CloverConfig(resources, pkg, target, uriHost);
  }

  /**
   * Returns null when the package is not installed, which moves the caller to the next package.
   */
  private static Resources getPackageResources(Context context, String pkg) {
    PackageManager pm = context.getPackageManager();
    Resources pkgRes = null;
    try {
      pkgRes = pm.getResourcesForApplication(pkg);
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "package not found: " + pkg);
    }
    return pkgRes;
  }

  /**
   * Lookup order is the Clover merchant setting, then the secure system setting, then a shared
   * preference that defaults to the package's com_calvotro_config_default_<key> string. An empty
   * merchant setting skips the secure setting. The result may be null.
   */
  private static String getDefaultString(final Context context, final Resources resources, String pkg, String key) {
    String settingValue = getCloverSetting(context, key);

    if (settingValue == null) {
      settingValue = Settings.Secure.getString(context.getContentResolver(), key);
    }

    if (settingValue == null || settingValue.isEmpty()) {
      String resourceName = C.resourceName(pkg, "string", "default", key);

      String defaultValue = null;
      int rid = resources.getIdentifier(resourceName, null, null);

      if (rid != 0) {
        defaultValue = resources.getString(rid);
      } else {
        Log.e(TAG, key + ": failed to resolve default: " + resourceName);
      }
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      String preferenceValue = preferences.getString(key, defaultValue);
      // getString returns the passed default object when the key is absent, so this identity check
      // only chooses the log line; either branch returns the value getString gave.
      if (preferenceValue == defaultValue) {
        Log.d(TAG, key + ": using default: " + defaultValue);
        settingValue = defaultValue;
      } else {
        Log.d(TAG, key + ": using preference: " + preferenceValue);
        settingValue = preferenceValue;
      }
    } else {
      Log.d(TAG, key + ": using secure setting: " + settingValue);
    }

    return settingValue;
  }

  private static String getCloverSetting(Context context, String key) {
    String settingValue = null;
    try {
      // Asks the merchant settings provider for the key; any exception is logged and null
      // returned, so the secure setting is tried next.
      Bundle value = context.getContentResolver().call(
          CloverSettings.Merchant.CONTENT_URI, "GET_merchant", key, null);
      if (value != null) {
        settingValue = value.getString("value");
      }
    } catch (Exception e) {
      Log.e(TAG, "unable to fetch clover setting: " + key);
    }
    return settingValue;
  }
}
