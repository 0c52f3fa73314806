/*
 * Turns an interstitial's extra and local extra parameter setters into plain functions that write
 * key-value pairs onto that ad.
 */
package applovin.ads

import com.applovin.mediation.ads.MaxInterstitialAd

internal fun MaxInterstitialAd.extraParameterSetter(): (String, String) -> Unit =
    { k, v -> setExtraParameter(k, v) }

internal fun MaxInterstitialAd.localExtraParameterSetter(): (String, Any?) -> Unit =
    { k, v -> setLocalExtraParameter(k, v) }
