/*
 * Exercises the ModelHelper classes for the help models against a real SQLite database. Each
 * helper must create one table per space locale and read a stored row back into its model's fields
 * through fromCursor. Each must also assign fields by name through setField, which returns false
 * for names the model lacks.
 */
package com.calvotro.common.appcompat.help.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModelHelpersTest {
  /**
   * A SpaceHelper stub whose only varying part is the locale list, which decides how many tables a
   * helper creates; the other members return fixed values.
   */
  private static SpaceHelper space(String... locales) {
    return new SpaceHelper() {
      @Override public String getDatabaseName() { return "help"; }
      @Override public int getDatabaseVersion() { return 1; }
      @Override public Map<Class<?>, ModelHelper<?>> getModels() { return Collections.emptyMap(); }
      @Override public Map<String, Class<? extends Resource>> getTypes() { return Collections.emptyMap(); }
      @Override public String getCopyPath() { return null; }
      @Override public String getSpaceId() { return "space"; }
      @Override public List<String> getLocales() { return Arrays.asList(locales); }
    };
  }

  /** Creates the helper's tables in a new database, stores one row in the "en" table and reads it back. */
  private static <T extends Resource> T roundTrip(ModelHelper<T> helper, ContentValues row) {
    // A null path gives an in-memory database, which is closed in the finally block after the
    // model is read.
    SQLiteDatabase db = SQLiteDatabase.create(null);
    List<String> statements = helper.getCreateStatements(space("en", "fr"));
    // The two locales, en and fr, give two statements. A table is named after the helper's table
    // name plus $ and the locale, quoted with backticks because of the $.
    assertEquals(2, statements.size());
    for (String sql : statements) {
      db.execSQL(sql);
    }
    // insertOrThrow fails on unknown columns, so these two inserts succeeding shows that every
    // table also carries remote_id and created_at.
    row.put("remote_id", "r1");
    row.put("created_at", "2020-01-01");
    db.insertOrThrow("`" + helper.getTableName() + "$en`", null, row);
    try (Cursor cursor = db.rawQuery("SELECT * FROM `" + helper.getTableName() + "$en`", null)) {
      assertTrue(cursor.moveToFirst());
      return helper.fromCursor(cursor);
    } finally {
      db.close();
    }
  }

  private static ContentValues row(String column, Object value) {
    ContentValues values = new ContentValues();
    values.put(column, String.valueOf(value));
    return values;
  }

  @Test
  public void eachModelsTablesHoldItsRows() {
    assertEquals("/a", roundTrip(new Article$$ModelHelper(), row("permalink", "/a")).permalink);
    assertEquals("/c", roundTrip(new Category$$ModelHelper(), row("permalink", "/c")).permalink);
    assertEquals("de", roundTrip(new Language$$ModelHelper(), row("languageCode", "de")).languageCode);

    ContentValues country = row("country", "DE");
    // previewMode is put as an integer here, while row stores text. A stored 1 reads back as true,
    // and 0 as false below.
    country.put("previewMode", 1);
    SupportedCountry de = roundTrip(new SupportedCountry$$ModelHelper(), country);
    assertEquals("DE", de.country);
    assertTrue(de.previewMode);
    assertFalse(roundTrip(new SupportedCountry$$ModelHelper(), row("previewMode", 0)).previewMode);
    // With no locales, the helper creates no tables.
    assertTrue(new SupportedCountry$$ModelHelper().getCreateStatements(space()).isEmpty());
  }

  @Test
  public void setFieldTakesOnlyTheModelsFields() {
    Article article = new Article();
    assertTrue(new Article$$ModelHelper().setField(article, "permalink", "/x"));
    assertEquals("/x", article.permalink);
    // title is not a field of this model, so setField refuses it.
    assertFalse(new Article$$ModelHelper().setField(article, "title", "x"));

    SupportedCountry country = new SupportedCountry();
    SupportedCountry$$ModelHelper helper = new SupportedCountry$$ModelHelper();
    List<Language> languages = Collections.singletonList(new Language());
    // languages takes a list of Language objects, and previewMode takes a boolean.
    assertTrue(helper.setField(country, "languages", languages));
    assertTrue(helper.setField(country, "previewMode", true));
    assertEquals(languages, country.languages);
    assertTrue(country.previewMode);
    assertFalse(helper.setField(country, "unknown", 1));
  }
}
