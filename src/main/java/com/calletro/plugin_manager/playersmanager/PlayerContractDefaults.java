/*
 * Holds PlayerContract's default method bodies as static methods; they ignore the player passed in
 * and keep no state.
 */
package com.calletro.plugin_manager.playersmanager;

import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PlayerContractDefaults
{
   /**
    * There is no emitter by default, and the setter below discards the value it is given.
    */
   public static RCTEventEmitter getEventEmitter(final PlayerContract player) {
      return null;
   }
   
   public static void setEventEmitter(final PlayerContract player, final RCTEventEmitter eventEmitter) {
   }
   
   /**
    * Position and duration default to 0 rather than null, so unboxing the result does not throw.
    */
   public static Long getPlaybackPosition(final PlayerContract player) {
      return 0L;
   }
   
   /**
    * A player that overrides neither method reports a duration of 0 alongside a position of 0.
    */
   public static Long getPlaybackDuration(final PlayerContract player) {
      return 0L;
   }
}
