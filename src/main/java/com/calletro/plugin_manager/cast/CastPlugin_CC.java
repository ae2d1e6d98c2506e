package com.calletro.plugin_manager.cast;

import io.reactivex.Observer;

public final class CastPlugin_CC
{
   /**
    * Returns 0 for every plugin, so no real playback position is reported here.
    */
   public static long $default$getCurrentPosition(final CastPlugin _this) {
      return 0L;
   }
   
   public static void $default$addCastStateObserver(final CastPlugin _this, final Observer castButtonObserver) {
   }
}
