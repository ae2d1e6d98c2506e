package com.calletro.genericchromecast;

import android.content.Context;

import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.plugin_manager.cast.ChromecastManager;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.g;
import com.google.android.gms.cast.framework.m;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * Supplies the options used when the cast context is created. The notification and the media
 * controls both open ExpandedControlsActivity.
 */
public class CastOptionsProvider implements g {
  @Override
  public CastOptions getCastOptions(Context context) {

      NotificationOptions notificationOptions = new NotificationOptions.a_2()
              .a(ExpandedControlsActivity.class.getName()).a();

      CastMediaOptions mediaOptions = new CastMediaOptions.a_2()
              .a(notificationOptions)
              .a(ExpandedControlsActivity.class.getName())
              .a();


      CastPlugin castPlugin = ChromecastManager.getInstance().getChromecastPlugin();

      // Without a plugin, this fixed receiver id is used. A plugin that has no id configured
      // yields null here.
      String receiverId = castPlugin != null ? castPlugin.getReceiverAppId() : "CC1AD845";

      return new CastOptions.a_2()
            .a(receiverId)
            .a(mediaOptions)
            .a();
  }

  @Override
  public List<m>getAdditionalSessionProviders(Context context) {
    return null;
  }
}
