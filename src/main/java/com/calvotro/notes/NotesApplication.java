/*
 * Application class whose only addition is installing MultiDex right after the base context is
 * attached.
 */
package com.calvotro.notes;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.calvotro.common2.CommonApplication;

public class NotesApplication extends CommonApplication {
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }
}
