// Stand-in for the Google Mobile Ads mediation SDK (not served): the server parameters and watermark of one ad load.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationAdConfiguration extends MediationConfiguration {
    private final String watermark;

    public MediationAdConfiguration(Bundle serverParameters) {
        this(serverParameters, null);
    }

    public MediationAdConfiguration(Bundle serverParameters, String watermark) {
        super(serverParameters);
        this.watermark = watermark;
    }

    public String getWatermark() {
        return watermark;
    }
}
