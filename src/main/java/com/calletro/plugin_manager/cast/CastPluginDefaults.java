/*
 * Supplies CastPlugin's default method bodies as static methods that take the plugin; neither
 * method uses the plugin it receives.
 */
package com.calletro.plugin_manager.cast;

import io.reactivex.Observer;

public final class CastPluginDefaults
{
   /**
    * Returns 0 for every plugin, so no real playback position is reported here.
    */
   public static long getCurrentPosition(final CastPlugin plugin) {
      return 0L;
   }
   
   public static void addCastStateObserver(final CastPlugin plugin, final Observer castButtonObserver) {
   }
}
