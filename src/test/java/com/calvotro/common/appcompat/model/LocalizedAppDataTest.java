/*
 * Checks that LocalizedAppData takes each App text from the locale entry matching the given
 * locale. It falls back to the App's own text for fields the entry lacks, or when no entry
 * matches.
 */
package com.calvotro.common.appcompat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvotro.sdk.v3.apps.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalizedAppDataTest {

  private static App app() throws Exception {
    return new App(new JSONObject("{\"eula\":\"eula\",\"supportUrl\":\"support\",\"privacyPolicy\":\"privacy\","
        + "\"locales\":[{\"locale\":\"de_DE\",\"eula\":\"eula-de\"},"
        + "{\"locale\":\"fr_FR\",\"eula\":\"eula-fr\",\"supportUrl\":\"\"}]}"));
  }

  @Test
  public void aMatchingLocaleOverridesOnlyTheTextsItHas() throws Exception {
    // FR_fr matches the fr_FR entry, so locale matching ignores case.
    LocalizedAppData fr = new LocalizedAppData(app(), "FR_fr");
    assertEquals("eula-fr", fr.getEula());
    // The fr entry's supportUrl is an empty string, yet the App's own value still wins, so an
    // empty value counts as missing.
    assertEquals("support", fr.getSupportUrl());
    assertEquals("privacy", fr.getPrivacyPolicy());
  }

  @Test
  public void withoutAMatchTheAppsOwnTextsStand() throws Exception {
    assertEquals("eula", new LocalizedAppData(app(), "es_ES").getEula());
    assertEquals("eula", new LocalizedAppData(app(), "").getEula());
    assertEquals("eula", new LocalizedAppData(new App(new JSONObject("{\"eula\":\"eula\"}")), "fr_FR").getEula());
    assertNull(new LocalizedAppData(null, "fr_FR").getEula());
  }
}
