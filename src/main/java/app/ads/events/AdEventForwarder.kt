/*
 * Routes ad listener callbacks, with `kind` deciding what happens along the way. Kind 2 wraps a
 * `LoadedAd`: it moves the ad's `_state` with compare-and-set loops, emits revenue, and then
 * passes each event to an `AdListener2`. Kind 4 wraps a `FullscreenShowableAd`: on show failure
 * and dismissal it restores the ad's cutout mode, and it passes every event on to another
 * `AdEventForwarder`. Kind 5 only serves `read` and `write` of a string in a `LordeTorCacher`
 * store. `delegate` and `target` are untyped, and each method casts them to what its kind expects,
 * so a mismatch surfaces as a `ClassCastException` at the first call.
 */
package app.ads.events

import adcall.Dismissed
import adcall.LoadedAd
import adcall.ShowFailed
import adcall.Shown
import adcall.Showing
import adcall2.LordeTorCacher
import ads.event.ShowIntervalEmaSink
import ads.error.SiriusError
import ads.model.AdInfo
import ads.model.AdListener2
import ads.show.FullscreenShowableAd
import ads.show.ViewShowableAd
import ads.util.AdUtils
import app.network4.enqueueGetRequestSilently
import com.elvelin.sirius.api.AdParams
import java.io.IOException
import java.math.BigDecimal

/**
 * Multi-purpose forwarder: [kind] selects the role; for kind 2 ad events update the
 * [LoadedAd] in [target] before reaching [delegate], otherwise they are passed to [delegate].
 */
class AdEventForwarder(
    val kind: Int,
    val delegate: Any?,
    val target: Any?
) : AdListener2, ShowIntervalEmaSink {

    /**
     * Kind 5 keeps a key built from the ad unit id: unit "u1" gives
     * "com.a11.lordeTor.u1.cacher.showIntervalEma".
     */
    internal constructor(cacher: LordeTorCacher) :
        this(5, "com.a11.lordeTor." + cacher.key.adUnitId + ".cacher.showIntervalEma", cacher)

    /**
     * Kind 4: show failures and dismissals restore the fullscreen ad's cutout mode first, then
     * every event goes on to `forwarder`.
     */
    constructor(showableAd: FullscreenShowableAd, forwarder: AdEventForwarder) :
        this(4, forwarder, showableAd)

    /**
     * Kind 2: events update `loadedAd`'s state unless they come from a refresh, then reach
     * `delegate`; a dismissal of a view-based ad is the one event that reaches neither.
     */
    internal constructor(loadedAd: LoadedAd, delegate: AdListener2) :
        this(2, delegate, loadedAd)

    /** Kind 5: the cacher's stored show-interval estimate, kept in its store under the key in [delegate]. */
    override fun read(): String? = (target as LordeTorCacher).priceDiscoveryStateStore.getString(delegate as String)

    /**
     * Stores `value` under the same key `read()` uses; on any kind other than 5 the casts throw.
     */
    override fun write(value: String) = (target as LordeTorCacher).priceDiscoveryStateStore.putString(delegate as String, value)

    /**
     * Enqueues a GET for each URL in `list`, passing `target` as a `String`. A null or empty list
     * does nothing. An `IOException`, `IllegalStateException` or `IllegalArgumentException` from
     * one URL is swallowed, so the remaining URLs are still enqueued.
     */
    fun deleteFiles(list: List<String>?) {

        if (list.isNullOrEmpty()) return
        for (url in list) {
            try {
                enqueueGetRequestSilently(url, target as String)
            } catch (e: IOException) {
            } catch (e: IllegalStateException) {
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * Loads, clicks, completions and impressions pass straight through for every kind; only the
     * type `delegate` is cast to differs.
     */
    override fun onAdLoaded(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> (delegate as AdListener2).onAdLoaded(adInfo, params)
            else -> (delegate as AdEventForwarder).onAdLoaded(adInfo, params)
        }
    }

    override fun onAdShowFailed(
        adInfo: AdInfo?,
        error: SiriusError,
        params: AdParams
    ) {
        // Any kind other than 2 treats `target` as a `FullscreenShowableAd` here and restores its
        // cutout mode before forwarding.
        when (kind) {
            2 -> {

                // Refresh events leave the state alone but still reach `delegate` below.
                if (!params.fromRefresh) {
                    val loadedAd = target as LoadedAd
                    // Compare-and-set retry loop: if another thread changes `_state` between the
                    // read and the CAS, the CAS fails and the loop rereads. If the new state is
                    // terminal, the loop logs and stops, so a concurrent terminal transition is
                    // never overwritten.
                    while (true) {
                        val state = loadedAd._state.value
                        if (state.isTerminal()) {
                            loadedAd.log(
                                "onAdShowFailed ignored (state=" + state + "): " +
                                    AdUtils.describeError(error)
                            )
                            break
                        }
                        // A new `ShowFailed` carrying this error is built on each attempt.
                        val failed = ShowFailed(error)
                        if (loadedAd._state.compareAndSet(state, failed)) {
                            loadedAd.log("onAdShowFailed: " + AdUtils.describeError(error))
                            break
                        }
                    }
                }
                (delegate as AdListener2).onAdShowFailed(adInfo, error, params)
            }

            else -> {
                (target as FullscreenShowableAd).restoreCutoutMode()
                (delegate as AdEventForwarder).onAdShowFailed(adInfo, error, params)
            }
        }
    }

    override fun onAdShown(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> {

                if (!params.fromRefresh) {
                    val loadedAd = target as LoadedAd
                    // Same retry loop as for show failures; a terminal state wins over `Shown`.
                    while (true) {
                        val state = loadedAd._state.value
                        if (state.isTerminal()) {
                            loadedAd.log("onAdShown ignored (state=" + state + ")")
                            break
                        }
                        if (loadedAd._state.compareAndSet(state, Shown.INSTANCE)) {
                            loadedAd.log("onAdShown: network=" + loadedAd.network)
                            break
                        }
                    }
                }
                (delegate as AdListener2).onAdShown(adInfo, params)
            }

            else -> (delegate as AdEventForwarder).onAdShown(adInfo, params)
        }
    }

    override fun onAdClicked(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> (delegate as AdListener2).onAdClicked(adInfo, params)
            else -> (delegate as AdEventForwarder).onAdClicked(adInfo, params)
        }
    }

    override fun onAdRevenue(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> {

                // A missing impression value is logged as `null` but emitted as `BigDecimal.ZERO`,
                // so subscribers always receive a number. The log line is written even for refresh
                // revenue.
                val impression = adInfo.adImpressionValue
                val revenue = impression?.value
                val loadedAd = target as LoadedAd
                loadedAd.log(
                    "onAdRevenue: network=" + loadedAd.network +
                        ", revenue=" + revenue?.toPlainString() +
                        ", fromRefresh=" + params.fromRefresh
                )
                // Only non-refresh revenue is emitted; `delegate` is notified in both cases.
                if (!params.fromRefresh) {
                    loadedAd.events.tryEmit(revenue ?: BigDecimal.ZERO)
                }
                (delegate as AdListener2).onAdRevenue(adInfo, params)
            }

            else -> (delegate as AdEventForwarder).onAdRevenue(adInfo, params)
        }
    }

    override fun onAdDismissed(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> {
                val loadedAd = target as LoadedAd

                // For a `ViewShowableAd` a provider close is not terminal, so the state is kept
                // and `delegate` is never called.
                if (loadedAd.showable !is ViewShowableAd) {
                    while (true) {
                        val state = loadedAd._state.value
                        // Only `Showing` or `Shown` may become `Dismissed`. Any other state, for
                        // example a `ShowFailed` or an earlier `Dismissed`, is logged and kept, so
                        // a repeated dismissal changes nothing; `delegate` is still notified after
                        // the loop.
                        if (state == Showing.INSTANCE || state == Shown.INSTANCE) {
                            if (loadedAd._state.compareAndSet(state, Dismissed.INSTANCE)) {
                                loadedAd.log("onAdDismissed: network=" + loadedAd.network)
                                break
                            }
                        } else {
                            loadedAd.log("onAdDismissed ignored (state=" + state + ")")
                            break
                        }
                    }
                    (delegate as AdListener2).onAdDismissed(adInfo, params)
                } else {
                    loadedAd.log("onAdDismissed ignored: a provider close is not terminal for a view-based ad")
                }
            }

            else -> {
                (target as FullscreenShowableAd).restoreCutoutMode()
                (delegate as AdEventForwarder).onAdDismissed(adInfo, params)
            }
        }
    }

    override fun onAdCompleted(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> (delegate as AdListener2).onAdCompleted(adInfo, params)
            else -> (delegate as AdEventForwarder).onAdCompleted(adInfo, params)
        }
    }

    override fun onAdImpression(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            2 -> (delegate as AdListener2).onAdImpression(adInfo, params)
            else -> (delegate as AdEventForwarder).onAdImpression(adInfo, params)
        }
    }

}
