/*
 * Bridges the callback-based login API to subclasses that report their outcome later as an event.
 * Each public call wraps the caller's callback in a LoginManager receiver and registers it for one
 * request type. It then hands the work to an abstract method that takes no callback. A subclass
 * finishes by calling notifyEvent with the matching request type and a success flag, and
 * LoginManager delivers that to its receivers. User data is stored through LoginContractDefaults,
 * keyed on this instance.
 */
package com.calletro.plugin_manager.login;

import android.content.Context;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.Map;

public abstract class AsyncLoginContract implements LoginContract
{
   public void login(final Context context, final Map userData, final Callback callback) {
      final LoginManager.LoginContractBroadcasterReceiver loginReceiver = new LoginManager.LoginContractBroadcasterReceiver(callback);
      // The receiver is registered before the subclass starts, so it is already listening if the
      // subclass notifies during its own login call.
      LoginManager.registerToEvent(context, LoginManager.RequestType.LOGIN, loginReceiver);
      this.login(context, userData);
   }
   
   protected abstract void login(final Context context, final Map userData);
   
   public void login(final Context context, final Playable playable, final Map userData, final Callback callback) {
      final LoginManager.LoginContractBroadcasterReceiver loginReceiver = new LoginManager.LoginContractBroadcasterReceiver(callback);
      LoginManager.registerToEvent(context, LoginManager.RequestType.LOGIN, loginReceiver);
      this.login(context, playable, userData);
   }
   
   protected abstract void login(final Context context, final Playable playable, final Map userData);
   
   public void logout(final Context context, final Map userData, final Callback callback) {
      final LoginManager.LoginContractBroadcasterReceiver loginReceiver = new LoginManager.LoginContractBroadcasterReceiver(callback);
      LoginManager.registerToEvent(context, LoginManager.RequestType.LOGOUT, loginReceiver);
      this.logout(context, userData);
   }
   
   protected abstract void logout(final Context context, final Map userData);
   
   @Override
   public void getToken(final Context context, final Callback callback) {
      // Only a receiver is registered here and no work starts, so the callback fires only when
      // some code notifies a GET_TOKEN event.
      final LoginManager.LoginContractBroadcasterReceiver tokenReceiver = new LoginManager.LoginContractBroadcasterReceiver(callback);
      LoginManager.registerToEvent(context, LoginManager.RequestType.GET_TOKEN, tokenReceiver);
   }
   
   @Override
   public void isItemLocked(final Context context, final Object item, final Callback callback) {
      final LoginManager.LoginContractBroadcasterReceiver loginContractBroadcasterReceiver = new LoginManager.LoginContractBroadcasterReceiver(callback);
      LoginManager.registerToEvent(context, LoginManager.RequestType.LOCKED, loginContractBroadcasterReceiver);
   }
   
   /**
    * Subclasses call this when an operation ends, with the request type the pending receiver was
    * registered for, such as LOGIN after login or LOGOUT after logout.
    */
   protected void notifyEvent(final Context context, final LoginManager.RequestType loginAction, final boolean result) {
      LoginManager.notifyEvent(context, loginAction, result);
   }
   
   @Override
   public Map getUserData() {
      return LoginContractDefaults.getUserData(this);
   }
   
   @Override
   public void setUserData(final Map userData) {
      LoginContractDefaults.setUserData(this, userData);
   }
}
