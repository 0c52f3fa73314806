/*
 * Builds AdMob requests. Each request carries the configured request agent and a network extras
 * bundle with a fixed query_info_type, and a non-empty ad string is attached.
 */
package app.ads.admob;

import android.os.Bundle;

import app.adconfig.AdConfig;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {
    public AdConfig config;

    public final AdRequest buildRequest(String str) {
        // An empty string skips setAdString. A null string throws NullPointerException here.
        if (str.isEmpty()) {
            return createBuilder().build();
        }
        return createBuilder().setAdString(str).build();
    }

    public final AdRequest.Builder createBuilder() {
        // config must be assigned before the first call.
        AdRequest.Builder builder = new AdRequest.Builder().setRequestAgent(this.config.requestAgent);
        Bundle bundle = new Bundle();
        bundle.putString("query_info_type", "requester_type_5");
        return builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
    }
}
