/*
 * Turns SuperAwesome SDK events into calls on the ad framework's event handler. mode picks the
 * table: 0 is used by interstitials, 1 by rewarded ads, and any other value, such as 2 from the
 * secondary constructor, by banners, where the handler is cast to AdEventCallback. The three
 * tables are alike except that only mode 1 forwards ordinal 7 as a click. Ordinals that are not
 * listed, such as 3, are ignored.
 */
package superawesome.ads

import ad.adapter.AdEventCallback
import ads.api.AdEventHandler
import ads.model.AdShowError
import adError.AdError
import adError.AdErrorCode
import app.ads7.v_2
import tv.superawesome.sdk.publisher.SAInterface

internal class SuperAwesomeListener(private val callback: AdEventHandler, private val mode: Int) : SAInterface {
    /**
     * Banner adapters use this constructor, so mode 2 falls into the else branch, where the cast
     * always succeeds.
     */
    constructor(callback: AdEventCallback) : this(callback, 2)

    // Events are dispatched by their ordinal position
    override fun onEvent(placementId: Int, saEvent: v_2) {
        // Example: an event with ordinal 7 calls onClick in mode 1 but does nothing in modes 0 and
        // 2; ordinal 3 is ignored in every mode.
        when (mode) {
            0 -> when (saEvent.ordinal) {
                0 -> {
                    callback.onLoaded()
                }
                1 -> {
                    // Ordinals 1 and 2 both report NO_FILL; only ordinal 2 puts the placement id
                    // in its message.
                    callback.onError(
                        AdError(
                            AdErrorCode.NO_FILL,
                            "No fill"
                        )
                    )
                }
                2 -> {
                    callback.onError(
                        AdError(
                            AdErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId")
                    )
                }
                4 -> {
                    callback.onCompleted()
                }
                5 -> {
                    // Ordinal 5 goes to onImpression carrying an AdShowError with code 4 and a
                    // show-failure message, the same in all three modes.
                    callback.onImpression(
                        AdShowError(
                            4,
                            "Superawesome failed to show ad from placement $placementId"
                        )
                    )
                }
                6 -> {
                    callback.onClose()
                }
                8 -> {
                    callback.onExpired()
                }
                else -> {

                }
            }
            1 -> {
                when (saEvent.ordinal) {
                    0 -> {
                        callback.onLoaded()
                    }
                    1 -> {
                        callback.onError(
                            AdError(
                                AdErrorCode.NO_FILL, "No fill"
                            )
                        )
                    }
                    2 -> {
                        callback.onError(
                            AdError(
                                AdErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId"
                            )
                        )
                    }
                    4 -> {
                        callback.onCompleted()
                    }
                    5 -> {
                        callback.onImpression(
                            AdShowError(
                                4,
                                "Superawesome failed to show ad from placement $placementId"
                            )
                        )
                    }
                    6 -> {
                        callback.onClose()
                    }
                    7 -> {
                        callback.onClick()
                    }
                    8 -> {
                        callback.onExpired()
                    }
                    else -> {

                    }
                }
            }
            else -> {
                // Reached only for modes other than 0 and 1; calling the primary constructor with
                // such a mode and a handler that is not an AdEventCallback throws
                // ClassCastException on the first event.
                val bannerCallback = callback as AdEventCallback
                when (saEvent.ordinal) {
                    0 -> {
                        bannerCallback.onLoaded()
                    }
                    1 -> {
                        bannerCallback.onError(
                            AdError(
                                AdErrorCode.NO_FILL,
                                "No fill"
                            )
                        )
                    }
                    2 -> {
                        bannerCallback.onError(
                            AdError(
                                AdErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId")
                        )
                    }
                    4 -> {
                        bannerCallback.onCompleted()
                    }
                    5 -> {
                        bannerCallback.onImpression(
                            AdShowError(
                                4,
                                "Superawesome failed to show ad from placement $placementId"
                            )
                        )
                    }
                    6 -> {
                        bannerCallback.onClose()
                    }
                    8 -> {
                        bannerCallback.onExpired()
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
