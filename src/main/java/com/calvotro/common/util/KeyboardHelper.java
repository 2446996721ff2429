/*
 * Hides the soft keyboard through the activity's InputMethodManager.
 */
package com.calvotro.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
  private final Activity mActivity;

  public KeyboardHelper(Activity activity) {
    mActivity = activity;
  }

  public void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The view's window token picks which window loses the keyboard; flag 0 requests no special
    // hide behaviour.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
