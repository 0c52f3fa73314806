package app.remoteconfig

import ads.ConfigFetchContinuation
import androidx.lifecycle.LiveData

/** The ads part of the app's remote config as the inventory observes it: the config again on each update. */
val AnalyticsHolder.adsConfig: LiveData<Any>
    get() = (this as ConfigRepository).observeConfig(ConfigFetchContinuation())
