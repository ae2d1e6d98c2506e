/*
 * Describes one piece of playable media: its content, preroll, splash and overlay URLs, its
 * identity and descriptive fields, and flags such as free, live and list. PlayersManager picks a
 * player from getPlayableType when no plugin is named. Extending Serializable lets instances go
 * through Java serialization.
 */
package com.calletro.plugin_manager.playersmanager;

import com.calletro.plugin_manager.playersmanager.internal.PlayableType;

import java.io.Serializable;
import java.util.Map;

public interface Playable extends Serializable
{
   String getContentVideoURL();
   
   void setContentVideoUrl(final String contentVideoUrl);
   
   String getPrerollVideoURL();
   
   String getPrerollSplashURL();
   
   String getOverlayURL();
   
   String getFacebookObjectID();
   
   String getPublicPageURL();
   
   String getPlayableId();
   
   void setPlayableId(final String playableId);
   
   String getPlayableName();
   
   String getPlayableDescription();
   
   PlayableType getPlayableType();
   
   boolean isFree();
   
   Object getExternalPolicy();

   boolean isList();

   boolean isLive();

   boolean isCaptureMomentEnabled();
   
   Map<String, String> getAnalyticsParams();

   boolean isEqualToPlayable(final Playable playable);
}
