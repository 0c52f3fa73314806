// Stand-in for the Google Mobile Ads mediation SDK (not served): the server parameters of one banner ad load.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    public MediationBannerAdConfiguration(Bundle serverParameters) {
        super(serverParameters);
    }
}
