package ads.model

import ads.error.SiriusError
import com.elvelin.sirius.api.AdParams

/** Hears the outcome of an ad unit's load. */
interface AdLoadListener {
    fun onAdLoaded(adInfo: AdInfo, params: AdParams)

    fun onAdLoadFailed(error: SiriusError)
}
