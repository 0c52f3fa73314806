package ads.helpers

import adcall.Available
import adcall.LoadedAd
import ads.load.AdCall

/** The still-available loaded ads held in this call's cache and its children's caches. */
internal val AdCall.settlableAds: List<LoadedAd>
    get() = cache.value.collectLoadedAds().filterIsInstance<LoadedAd>().filter { it.stateFlow.value == Available.INSTANCE }
