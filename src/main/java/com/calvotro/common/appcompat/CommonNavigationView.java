/*
 * A vertical LinearLayout that inflates common_navigation_view directly into itself as its
 * children; it has only a Context constructor, so it is built in code.
 */
package com.calvotro.common.appcompat;

import android.content.Context;
import android.widget.LinearLayout;

import com.calvotro.notes.R;

/**
 * The navigation that stands beside a screen's content; its items are in common_navigation_view.
 */
public class CommonNavigationView extends LinearLayout {

  public CommonNavigationView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    inflate(context, R.layout.common_navigation_view, this);
  }
}
