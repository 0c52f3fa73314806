// Stand-in for the Google Mobile Ads mediation SDK (not served): the server parameters of one interstitial ad load.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {
    public MediationInterstitialAdConfiguration(Bundle serverParameters) {
        super(serverParameters);
    }
}
