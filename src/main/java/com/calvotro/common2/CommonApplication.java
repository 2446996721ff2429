/*
 * Calls ALog.init with the Application itself, once super.onCreate has run.
 */
package com.calvotro.common2;

import android.app.Application;

import com.calvotro.common.analytics.ALog;

/**
 * The apps' Application: sets up logging once, before any component runs.
 */
public class CommonApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    ALog.init(this);
  }
}
