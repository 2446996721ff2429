/*
 * Gives subclasses a screen that can place a navigation column beside their layout, a refresh and
 * up-button menu, and the current merchant. onCreate saves the instance-state bundle that
 * setContentView later passes to isNavigationEnabled. onResume replaces the connector and starts
 * LoadMerchantTask, whose onPostExecute stores the merchant and calls onSetupComplete; onDestroy
 * drops the connector. Subclasses must call setContentView only after super.onCreate, since before
 * that the saved bundle is not yet stored.
 */
package com.calvotro.common.appcompat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvotro.common.analytics.ALog;
import com.calvotro.common2.MenuBuilder;
import com.calvotro.common2.clover.CloverConnector;
import com.calvotro.notes.R;
import com.calvotro.sdk.util.CloverAccount;
import com.calvotro.sdk.v1.BindingException;
import com.calvotro.sdk.v1.ClientException;
import com.calvotro.sdk.v1.ServiceException;
import com.calvotro.sdk.v1.merchant.Merchant;

/**
 * Base of the apps' screens. Each time it resumes it loads the merchant off the main thread and
 * then calls {@link #onSetupComplete()} on the main thread.
 */
public abstract class CommonNavigationActivity extends Activity {

  /**
   * Null on a first launch; kept so setContentView can pass it to isNavigationEnabled and
   * onCreateNavigationView.
   */
  private Bundle mSavedInstanceState;
  private CloverConnector mCloverConnector;
  /**
   * Null until the first successful load; a failed load leaves the previous value in place.
   */
  private Merchant mMerchant;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSavedInstanceState = savedInstanceState;
  }

  /**
   * With navigation enabled, the content stands beside a {@link CommonNavigationView}.
   */
  @Override
  public void setContentView(int layoutResID) {
    if (!isNavigationEnabled(mSavedInstanceState)) {
      super.setContentView(layoutResID);
      return;
    }
    // A LinearLayout is horizontal by default, so the navigation column comes before the content.
    LinearLayout root = new LinearLayout(this);
    CommonNavigationView navigationView = new CommonNavigationView(this);
    root.addView(navigationView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    FrameLayout content = new FrameLayout(this);
    getLayoutInflater().inflate(layoutResID, content);
    // Width 0 with weight 1 gives the content all the width the navigation column does not take.
    root.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    super.setContentView(root);
    // Called after the views are attached, so the hook can fill the navigation view in place.
    onCreateNavigationView(mSavedInstanceState, navigationView);
  }

  public abstract boolean isNavigationEnabled(Bundle savedInstanceState);

  protected void onCreateNavigationView(Bundle savedInstanceState, CommonNavigationView view) {
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each resume starts with a new connector; disconnecting the old one clears its cached Clover.
    if (mCloverConnector != null) {
      mCloverConnector.disconnect();
    }
    mCloverConnector = new CloverConnector(this, CloverAccount.getAccount(this), null);
    // The task keeps its own connector reference, so it does not read mCloverConnector again.
    new LoadMerchantTask(mCloverConnector).execute();
  }

  @Override
  protected void onDestroy() {
    if (mCloverConnector != null) {
      mCloverConnector.disconnect();
      mCloverConnector = null;
    }
    super.onDestroy();
  }

  /**
   * Called on the main thread once the merchant is loaded; {@link #getMerchant()} has it from here.
   */
  protected boolean onSetupComplete() {
    return true;
  }

  public Merchant getMerchant() {
    return mMerchant;
  }

  public MenuBuilder createMenuBuilder() {
    return new MenuBuilder();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    createMenuBuilder().build(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_refresh) {
      systemWideRefresh();
      return true;
    } else if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Refresh from the options menu: screens fetch their data again.
   */
  public void systemWideRefresh() {
    ALog.i(this, "refresh");
  }

  private class LoadMerchantTask extends AsyncTask<Void, Void, Merchant> {
    private final CloverConnector mConnector;

    LoadMerchantTask(CloverConnector connector) {
      mConnector = connector;
    }

    @Override
    protected Merchant doInBackground(Void... params) {
      try {
        return mConnector.getClover().getMerchant();
      } catch (RemoteException | ClientException | ServiceException | BindingException e) {
        // A failed load is only logged; returning null makes onPostExecute skip setup.
        ALog.w(CommonNavigationActivity.this, e, "unable to load the merchant");
        return null;
      }
    }

    @Override
    protected void onPostExecute(Merchant merchant) {
      // Skips a finishing activity, so onSetupComplete never runs on a screen being torn down.
      if (merchant != null && !isFinishing()) {
        mMerchant = merchant;
        onSetupComplete();
      }
    }
  }
}
