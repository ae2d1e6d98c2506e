/*
 * Declares a frequency-cap contract: whether an ad may show, and recording a shown ad.
 */
package com.calletro.somdfpplugin;

public interface FrequencyCapper {
   boolean canDisplayAd();

   void displayedAd();
}
