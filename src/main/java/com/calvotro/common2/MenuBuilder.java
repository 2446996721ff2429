/*
 * Collects menu options through chained setters, then adds the chosen items to a Menu in build.
 */
package com.calvotro.common2;

import android.view.Menu;
import android.view.MenuItem;

import com.calvotro.notes.R;

/**
 * Builds a screen's options menu: a Refresh item unless a screen hides it.
 */
public class MenuBuilder {
  private boolean showRefresh = true;

  public MenuBuilder showRefresh(boolean showRefresh) {
    this.showRefresh = showRefresh;
    return this;
  }

  public void build(Menu menu) {
    // The item's id, menu_refresh, is the one CommonNavigationActivity.onOptionsItemSelected maps
    // to systemWideRefresh.
    if (showRefresh) {
      menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.refresh)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
  }
}
