/*
 * Holds LoginContract's default method bodies as static methods; each answers at once on the
 * caller's thread, and none keeps state.
 */
package com.calletro.plugin_manager.login;

import android.content.Context;

import java.util.Map;

public final class LoginContractDefaults
{
   /**
    * Discards the given map, so a later getUserData still returns null.
    */
   public static void setUserData(final LoginContract loginContract, final Map userData) {
   }
   
   /**
    * Always null, also after setUserData, since nothing is stored.
    */
   public static Map getUserData(final LoginContract loginContract) {
      return null;
   }
   
   /**
    * Every item is reported as unlocked.
    */
   public static void isItemLocked(final LoginContract loginContract, final Context context, final Object item, final LoginContract.Callback callack) {
      // The callback runs synchronously, before isItemLocked returns.
      callack.onResult(false);
   }
   
   /**
    * Reports token success without fetching or checking anything.
    */
   public static void getToken(final LoginContract loginContract, final Context context, final LoginContract.Callback callback) {
      callback.onResult(true);
   }
}
