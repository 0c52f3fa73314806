package cache

import adcall.LoadedAd
import ads.load.AdCall

/** A snapshot of the loaded ads held by this call's cache and its child caches. */
fun AdCall.loadedAds(): ArrayList<LoadedAd> = ArrayList(cache.value.collectLoadedAds())
