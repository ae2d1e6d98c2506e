package com.calletro.plugin_manager.playersmanager;

import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PlayerContract_CC
{
   /**
    * There is no emitter by default, and the setter below discards the value it is given.
    */
   public static RCTEventEmitter $default$getEventEmitter(final PlayerContract _this) {
      return null;
   }
   
   public static void $default$setEventEmitter(final PlayerContract _this, final RCTEventEmitter eventEmitter) {
   }
   
   /**
    * Position and duration default to 0 rather than null, so unboxing the result does not throw.
    */
   public static Long $default$getPlaybackPosition(final PlayerContract _this) {
      return 0L;
   }
   
   public static Long $default$getPlaybackDuration(final PlayerContract _this) {
      return 0L;
   }
}
