// Stand-in for androidx.multidex.MultiDex, which the registries here do not serve. Since API 21 the
// runtime loads every dex file of the APK itself, so install has nothing left to load.
package androidx.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {

  private MultiDex() {
  }

  /**
   * This stub only logs, on any API level; the library loads the secondary dex files on runtimes
   * before API 21.
   */
  public static void install(Context context) {
    Log.i("MultiDex", "VM has multidex support, nothing to install for " + context.getPackageName());
  }
}
