/*
 * Checks ALog under Robolectric, whose ShadowLog records Android log calls. Exceptions passed to x
 * are logged with a formatted message, at WARN when isExpectedException holds and at ERROR
 * otherwise. Bundles and Intents print their extras, nested Bundles included.
 */
package com.calvotro.common.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALogTest {

  @Test
  public void exceptionsAreLoggedAsWarningsWhenExpectedElseAsErrors() {
    // instance always returns the same object.
    assertSame(ALog.instance(), ALog.instance());
    ALog.x(this, new IOException("offline"), "fetch %s failed", "M1");
    ALog.x(this, new IllegalStateException("bug"), "fetch %s failed", "M2");

    // Both entries land under this class's simple name as tag, the class of the object passed
    // first to x.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ALogTest");
    assertEquals(2, logs.size());
    assertEquals(Log.WARN, logs.get(0).type);
    assertEquals("fetch M1 failed", logs.get(0).msg);
    assertEquals(Log.ERROR, logs.get(1).type);
    assertTrue(ALog.isExpectedException(new IOException()));
    assertFalse(ALog.isExpectedException(new RuntimeException()));
  }

  @Test
  public void bundlesAndIntentsPrintTheirExtras() {
    Bundle inner = new Bundle();
    inner.putStringArray("s", new String[] {"a", "b"});
    Bundle outer = new Bundle();
    outer.putIntArray("i", new int[] {1, 2});
    outer.putBundle("b", inner);

    String text = ALog.bundleToString(outer);
    assertTrue(text, text.contains("i=[1, 2]"));
    assertTrue(text, text.contains("b=Bundle[s=[a, b]]"));
    // Bundle keys come in no fixed order, so this only checks that two single-letter entries sit
    // inside one Bundle[...] wrapper, joined by a comma and a space.
    assertTrue(text, text.matches("Bundle\\[\\w=.*, \\w=.*\\]"));
    assertEquals("Bundle[null]", ALog.bundleToString(null));

    Intent intent = new Intent("act").putExtra("k", 3L);
    // An intent prints as its own toString, then a space, then its extras formatted like a Bundle.
    assertEquals(intent + " Bundle[k=3]", ALog.intentToString(intent));
    assertNull(ALog.intentToString(null));
  }
}
