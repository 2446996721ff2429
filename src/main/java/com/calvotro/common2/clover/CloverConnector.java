/*
 * Builds one Clover per connector from the account and the merchant_id setting, caches it, and
 * clears it again on disconnect. getClover and disconnect share the instance lock, so a connect
 * and a disconnect never interleave. The optional listener hears each successful build.
 */
package com.calvotro.common2.clover;

import android.accounts.Account;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.calvotro.sdk.v1.BindingException;
import com.calvotro.sdk.v1.ClientException;
import com.calvotro.sdk.v1.ServiceException;
import com.calvotro.sdk.v1.merchant.Merchant;
import com.calvotro.settings.CloverSettings;

/**
 * Connects to the device's services for an account. getClover blocks, so call it off the main
 * thread.
 */
public class CloverConnector {

  public interface OnServiceConnectedListener {
    void onServiceConnected(CloverConnector connector);
  }

  private final Context mContext;
  private final Account mAccount;
  private final OnServiceConnectedListener mListener;
  private Clover mClover;

  public CloverConnector(Context context, Account account, OnServiceConnectedListener listener) {
    // The application context keeps the connector from holding an activity alive.
    mContext = context.getApplicationContext();
    mAccount = account;
    mListener = listener;
  }

  /**
   * The account's services. Its merchant is the device's merchant_id setting.
   */
  public synchronized Clover getClover()
      throws RemoteException, ClientException, ServiceException, BindingException {
    // Only the first call, or the first after a disconnect, builds; a failed check throws before
    // anything is cached, so the next call tries again.
    if (mClover == null) {
      if (mAccount == null) {
        throw new BindingException("no account to connect for");
      }
      String merchantId = CloverSettings.Merchant.getString(mContext.getContentResolver(), "merchant_id");
      if (TextUtils.isEmpty(merchantId)) {
        throw new ServiceException("no merchant for account " + mAccount.name);
      }
      mClover = new Clover(new Merchant(merchantId));
      if (mListener != null) {
        // Runs under the lock on the caller's thread, which is a worker thread when called from
        // LoadMerchantTask.
        mListener.onServiceConnected(this);
      }
    }
    return mClover;
  }

  public synchronized void disconnect() {
    mClover = null;
  }
}
