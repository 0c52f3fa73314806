/*
 * Turns a rewarded ad's extra and local extra parameter setters into plain functions that write
 * key-value pairs onto that ad.
 */
package applovin.ads

import com.applovin.mediation.ads.MaxRewardedAd

internal fun MaxRewardedAd.extraParameterSetter(): (String, String) -> Unit =
    { k, v -> setExtraParameter(k, v) }

internal fun MaxRewardedAd.localExtraParameterSetter(): (String, Any?) -> Unit =
    { k, v -> setLocalExtraParameter(k, v) }
