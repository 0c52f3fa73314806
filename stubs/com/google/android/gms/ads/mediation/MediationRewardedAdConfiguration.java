// Stand-in for the Google Mobile Ads mediation SDK (not served): the server parameters of one rewarded ad load.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationRewardedAdConfiguration extends MediationAdConfiguration {
    public MediationRewardedAdConfiguration(Bundle serverParameters) {
        super(serverParameters);
    }
}
