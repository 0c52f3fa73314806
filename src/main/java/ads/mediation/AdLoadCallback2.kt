package ads.mediation

import ads.model.AdInfo

public interface AdLoadCallback2 {
    /**
     * The argument defaults to null, so implementations must accept a missing AdInfo.
     */
    public fun onAdLoaded(adInfo: AdInfo? = null)
}
