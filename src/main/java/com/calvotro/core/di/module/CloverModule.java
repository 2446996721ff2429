/*
 * Supplies the Clover-related strings used to build the network client: device id, merchant id and
 * auth token read from merchant settings, the value from DeviceSerial, a user agent made of the
 * package name plus version code, a URI string from CloverConfig, and the active employee id. The
 * employee lookup first resolves the merchant account through a content provider, then queries the
 * employees provider scoped to that account. A failure at either step yields null rather than an
 * exception. The module holds no fields apart from its log tag.
 */
package com.calvotro.core.di.module;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.common.internal.UnstableContentResolverClient;
import com.calvotro.common.util.DeviceSerial;
import com.calvotro.config.C;
import com.calvotro.config.CloverConfig;
import com.calvotro.settings.CloverSettings;

import java.util.Locale;

public class CloverModule {
  private static final String TAG = CloverModule.class.getSimpleName();

  public String provideDeviceId(Context context) {
    String deviceId = CloverSettings.Merchant.getString(context.getContentResolver(), "device_id");
    // Empty or missing values are only logged; the value, possibly null or empty, is still
    // returned, and the merchant id and token methods follow the same pattern.
    if (TextUtils.isEmpty(deviceId)) {
      Log.w(TAG, "deviceId not available");
    }
    return deviceId;
  }
  public String provideMerchantId(Context context) {
    String merchantId = CloverSettings.Merchant.getString(context.getContentResolver(), "merchant_id");
    if (TextUtils.isEmpty(merchantId)) {
      Log.w(TAG, "merchantId not available");
    }
    return merchantId;
  }
  public String provideToken(Context context) {
    String token = CloverSettings.Merchant.getString(context.getContentResolver(), "auth_token");
    if (TextUtils.isEmpty(token)) {
      Log.w(TAG, "token not available");
    }
    return token;
  }
  public String provideSerial(Context context) {
    return DeviceSerial.get(context);
  }
  public String provideUserAgent(Context context) {
    PackageManager packageManager = context.getPackageManager();
    // appVersion starts as the package name and gains a version suffix only when package info is
    // found.
    String appVersion = context.getPackageName();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(appVersion, 0);
      // For example, package com.example.app with versionCode 42 gives com.example.app-42.
      appVersion += "-" + packageInfo.versionCode;

    } catch (PackageManager.NameNotFoundException e) {
      // On lookup failure the bare package name is returned.
      Log.w(TAG, e);
    }
    return appVersion;
  }
  public String provideBaseURL(Context context) {
    return CloverConfig.instance(context).get(C.uri.internal).toString();
  }
  public String provideActiveEmployeeId(Context context) {
    return getActiveEmployeeId(context);
  }
  /**
   * Looks up the id of the active employee of the current Clover account, or null if none is found.
   */
  private static String getActiveEmployeeId(Context context) {
    // Builds the selection active=? with the argument 1, so only rows whose active column is 1
    // match; Locale.US keeps the formatting independent of the device locale.
    String selection = String.format(Locale.US, "%s=?", "active");
    String[] selectionArgs = new String[] {"1"};
    String[] projection = new String[] { "id" };
    // If the account lookup fails, the account is null, so the URI is null and the method returns
    // null without querying.
    Uri employeesUri = EmployeesContract.contentUriWithAccount(CloverAccount.getAccount(context));
    String activeEmployeeId = null;
    if (employeesUri != null) {
      try {
        UnstableContentResolverClient employeesClient = new UnstableContentResolverClient(context.getContentResolver(), employeesUri);
        Cursor cursor = null;
        try {
          cursor = employeesClient.query(projection, selection, selectionArgs, null);
          // When several employees are active, only the first matching row is used.
          if (cursor != null && cursor.moveToFirst()) {
            activeEmployeeId = cursor.getString(cursor.getColumnIndex("id"));
          }
        }  finally {
          // The cursor is closed even when reading fails; the outer catch then logs the error and
          // leaves the result null.
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      catch (Exception e) {
        Log.w(TAG, "Failed to get active employee", e);
      }
    }
    return activeEmployeeId;
  }
  @SuppressWarnings("unused")
  private static final class EmployeesContract {

    private static final Uri AUTHORITY_URI = Uri.parse("content://com.calvotro.merchants");

    private static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "employees");

    /**
     * Adds account_name and account_type query parameters so the provider can scope rows to that
     * account; a null account gives a null URI.
     */
    private static Uri contentUriWithAccount(Account account) {
      Uri uri = null;
      if (account != null) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendQueryParameter("account_name", account.name);
        builder.appendQueryParameter("account_type", account.type);
        uri = builder.build();
      }
      return uri;
    }
  }

  private static final class CloverAccount {

    private static final Uri MERCHANTS_URI = Uri.parse("content://com.calvotro.merchants");
    private static final Uri MERCHANTS_ACCOUNTS_CONTENT_URI = Uri.withAppendedPath(MERCHANTS_URI, "accounts");

    @SuppressWarnings("NonAtomicOperationOnVolatileField")
    public static Account getAccount(Context ctx) {
      Account merchantAccount = null;
      try {
        UnstableContentResolverClient accountClient = new UnstableContentResolverClient(ctx.getContentResolver(), MERCHANTS_ACCOUNTS_CONTENT_URI);
        Cursor cursor = null;
        try {
          cursor = accountClient.query(null, null, null, null);
          // A missing or empty cursor is turned into an exception so it follows the same
          // log-and-return-null path as a query failure.
          if (cursor == null || cursor.getCount() == 0) {
            throw new RemoteException("No Clover accounts found");
          }
          int accountNameCol = cursor.getColumnIndex("account_name");
          // The cursor starts before the first row, so moveToNext lands on the first row; any
          // further accounts are ignored.
          if (cursor.moveToNext()) {
            merchantAccount = new Account(cursor.getString(accountNameCol), "com.calvotro.account");
          }
        }
        finally {
          // this will close any cursor AND CursorWindow returned by ipc
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      catch (Exception e) {
        Log.e(TAG, "failed to get clover accounts", e);
        merchantAccount = null;
      }
      return merchantAccount;
    }
  }
}
