// Plays the host's part around the app under Robolectric: the device's merchant settings and
// account, the REST server stand-in, and Android's delivery of the services and background tasks
// the app starts. Used by the start (NotesStart) and the tests; the app's own classes do the rest.
package com.calvotro.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;


import com.calvotro.sdk.util.CloverAccount;
import com.calvotro.settings.CloverSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class Device {
  private static NotesServer server;

  public final Application app = RuntimeEnvironment.getApplication();
  private final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
  private final PausedExecutorService executor = new PausedExecutorService();

  /**
   * One server for the whole run: the app keeps its config and HTTP client for the life of the
   * process, as on a device.
   */
  public static synchronized NotesServer server() {
    if (server == null) {
      try {
        server = new NotesServer();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return server;
  }

  /** A provisioned device of the merchant: its settings, its account, and the server it reaches. */
  public Device(String merchantId) {
    ShadowPausedAsyncTask.overrideExecutor(executor);
    Robolectric.buildContentProvider(MerchantSettingsProvider.class)
        .create(CloverSettings.Merchant.AUTHORITY).get()
        .put("merchant_id", merchantId)
        .put("device_id", "device-1")
        .put("auth_token", "token-1")
        .put("clover_local_ip", server().hostAndPort());
    shadowOf(AccountManager.get(app)).addAccount(new Account(merchantId, CloverAccount.CLOVER_ACCOUNT_TYPE));
  }

  /**
   * Runs what the app has set going until nothing is left: background tasks, the main looper, and
   * the services stopped and started since the last call, as Android delivers them.
   */
  public void settle() {
    boolean busy = true;
    while (busy) {
      busy = executor.runAll() > 0;
      shadowOf(Looper.getMainLooper()).idle();
      Intent intent;
      while ((intent = shadowOf(app).getNextStoppedService()) != null) {
        ServiceController<? extends Service> controller = running.remove(intent.getComponent());
        if (controller != null) {
          controller.destroy();
        }
        busy = true;
      }
      while ((intent = shadowOf(app).getNextStartedService()) != null) {
        deliver(intent);
        busy = true;
      }
    }
  }

  @SuppressWarnings("unchecked")
  private void deliver(Intent intent) {
    Class<? extends Service> type;
    try {
      type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    if (IntentService.class.isAssignableFrom(type)) {
      // An IntentService handles the intent on its worker, then stops itself.
      ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
      // onHandleIntent runs here on the calling thread and the service is destroyed right after,
      // unlike Android, whose IntentService runs each intent on a worker thread and stops itself
      // only once its queue is empty.
      ReflectionHelpers.callInstanceMethod(controller.get(), "onHandleIntent",
          ClassParameter.from(Intent.class, intent));
      controller.destroy();
      return;
    }
    ServiceController<? extends Service> controller = running.get(intent.getComponent());
    if (controller == null) {
      controller = Robolectric.buildService(type, intent).create();
      running.put(intent.getComponent(), controller);
    }
    // Every start gets start id 1, unlike Android, which gives each start of a running service a
    // new, rising id.
    controller.withIntent(intent).startCommand(0, 1);
  }

  /** The floating note's text view while it is in a window, else null. */
  public TextView floatingNote() {
    WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
      if (view instanceof ScrollView) {
        return (TextView) ((ScrollView) view).getChildAt(0);
      }
    }
    return null;
  }

  /** The running service of that class, or null. */
  public <T extends Service> T service(Class<T> type) {
    ServiceController<? extends Service> controller = running.get(new ComponentName(app, type));
    return controller == null ? null : type.cast(controller.get());
  }
}
