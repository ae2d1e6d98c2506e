package com.calletro.plugin_manager.login;

import android.content.Context;

import java.util.Map;

public final class LoginContract_CC
{
   /**
    * Discards the given map, so a later getUserData still returns null.
    */
   public static void $default$setUserData(final LoginContract _this, final Map userData) {
   }
   
   public static Map $default$getUserData(final LoginContract _this) {
      return null;
   }
   
   /**
    * Every item is reported as unlocked.
    */
   public static void $default$isItemLocked(final LoginContract _this, final Context context, final Object item, final LoginContract.Callback callack) {
      callack.onResult(false);
   }
   
   /**
    * Reports token success without fetching or checking anything.
    */
   public static void $default$getToken(final LoginContract _this, final Context context, final LoginContract.Callback callback) {
      callback.onResult(true);
   }
}
