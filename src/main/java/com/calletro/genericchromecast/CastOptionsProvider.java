/*
 * Supplies the Cast framework's options. Notifications and the expanded controller both open
 * ExpandedControlsActivity, and the receiver app id comes from the registered cast plugin.
 */
package com.calletro.genericchromecast;

import android.content.Context;

import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
  @Override
  public CastOptions getCastOptions(Context context) {

      NotificationOptions notificationOptions = new NotificationOptions.Builder()
              .setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build();

      CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
              .setNotificationOptions(notificationOptions)
              .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
              .build();


      CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();

      // A fixed id is used only when no plugin is registered; a registered plugin without a valid
      // config passes its null id on.
      String receiverId = castPlugin != null ? castPlugin.getReceiverAppId() : "CC1AD845";

      return new CastOptions.Builder()
            .setReceiverApplicationId(receiverId)
            .setCastMediaOptions(mediaOptions)
            .build();
  }

  @Override
  public List<SessionProvider>getAdditionalSessionProviders(Context context) {
    // No extra session providers are offered.
    return null;
  }
}
