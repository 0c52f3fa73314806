package ad.mediation

import ads.load.AdCallRegistry
import ads.mediation.AdType2
import app.config2.ConfigApi
import app.telemetry.lifecycle.EventSink
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Interstitial ad unit of [AdUnitRegistry]. */
class InterstitialAdUnit internal constructor(
    id: String, format: AdType2, config: ConfigApi, registry: AdCallRegistry, telemetry: EventSink, scope: CoroutineScope, main: CoroutineDispatcher,
) : AdUnitController(id, format, config, registry, telemetry, scope, main)

/** Rewarded ad unit of [AdUnitRegistry]. */
class RewardedAdUnit internal constructor(
    id: String, format: AdType2, config: ConfigApi, registry: AdCallRegistry, telemetry: EventSink, scope: CoroutineScope, main: CoroutineDispatcher,
) : AdUnitController(id, format, config, registry, telemetry, scope, main)

/** Banner ad unit of [AdUnitRegistry]. */
class BannerAdUnit internal constructor(
    id: String, format: AdType2, config: ConfigApi, registry: AdCallRegistry, telemetry: EventSink, scope: CoroutineScope, main: CoroutineDispatcher,
) : AdUnitController(id, format, config, registry, telemetry, scope, main)
