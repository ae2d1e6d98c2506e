// Stand-in for the ads mediation adapter class: only used as the key class for network extras on an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    public AdMobAdapter() {
    }
}
