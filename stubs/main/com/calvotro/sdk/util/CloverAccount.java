// Stand-in for the device SDK's CloverAccount: the merchant's account that the device adds to
// AccountManager.
package com.calvotro.sdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class CloverAccount {

  public static final String CLOVER_ACCOUNT_TYPE = "com.calvotro.account";

  private CloverAccount() {
  }

  /** The first device account, or null when the device has none. */
  public static Account getAccount(Context context) {
    Account[] accounts = AccountManager.get(context).getAccountsByType(CLOVER_ACCOUNT_TYPE);
    return accounts.length > 0 ? accounts[0] : null;
  }
}
