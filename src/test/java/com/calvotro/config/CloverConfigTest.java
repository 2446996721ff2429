/*
 * Checks how CloverConfig names its target and builds URIs. A target expands to a cascade from
 * most to least specific, ending at default. The target is read from the merchant settings
 * provider unless one is given. The internal URI's host comes from stored settings, except on
 * prod.
 */
package com.calvotro.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.calvotro.host.MerchantSettingsProvider;
import com.calvotro.settings.CloverSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloverConfigTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private MerchantSettingsProvider settings;

  @Before
  public void setUp() {
    // Registers the provider under the merchant settings authority, so values from settings.put
    // reach CloverConfig through the content resolver.
    settings = Robolectric.buildContentProvider(MerchantSettingsProvider.class)
        .create(CloverSettings.Merchant.AUTHORITY).get();
  }

  @Test
  public void theTargetCascadesFromMostToLeastSpecific() {
    assertArrayEquals(new String[] {"default"}, CloverConfig.getCascadeForTarget("default"));
    // dev1a drops its 1a suffix to give dev; my_test3 drops 3, then _test, to give my.
    assertArrayEquals(new String[] {"dev1a", "dev", "default"}, CloverConfig.getCascadeForTarget("dev1a"));
    assertArrayEquals(new String[] {"my_test3", "my_test", "my", "default"},
        CloverConfig.getCascadeForTarget("my_test3"));

    settings.put("clover_target", "DEV");
    // An upper-case bare DEV resolves to the numbered target dev1, just as stage resolves to stg1
    // below.
    assertArrayEquals(new String[] {"dev1", "dev", "default"}, CloverConfig.newInstance(context).getTargetCascade());
    settings.put("clover_target", "stage");
    assertEquals("stg1", CloverConfig.newInstance(context).getTarget());
    assertFalse(CloverConfig.newInstance(context).isProd());
    assertTrue(CloverConfig.newInstance(context, "prod2").isProd());
  }

  @Test
  public void theUriHostComesFromTheSettingsUnlessProd() {
    // Host sources override in this order: shared preferences, then Settings.Secure, then the
    // merchant settings, with each later one winning.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("clover_local_ip", "pref-host").commit();
    assertEquals("http://pref-host", CloverConfig.newInstance(context).get(C.uri.internal).toString());
    Settings.Secure.putString(context.getContentResolver(), "clover_local_ip", "secure-host");
    assertEquals("http://secure-host", CloverConfig.newInstance(context).get(C.uri.internal).toString());
    settings.put("clover_local_ip", "localhost:8080");
    assertEquals("http://localhost:8080", CloverConfig.newInstance(context).get(C.uri.internal).toString());

    // A cloud URL outranks clover_local_ip. Its host loses the api prefix, and its https scheme
    // and /v3 path are not kept.
    settings.put("clover_cloud_url", "https://apidev1.example.test/v3");
    assertEquals("http://dev1.example.test", CloverConfig.newInstance(context).get(C.uri.internal).toString());

    CloverConfig prod = CloverConfig.newInstance(context, "prod");
    assertFalse(prod.has(C.string.base_domain));
    assertEquals("http://", prod.get(C.uri.internal).toString());
  }
}
