/*
 * Turns SuperAwesome SDK events into AdCallback calls, with kind choosing the mapping: the
 * interstitial adapter uses 0, the rewarded adapter uses 1, and any other value goes through an
 * AdCallbackDelegate, as the banner does. The three mappings agree on load, load failure, shown,
 * show failure, click and close, and only kind 1 also forwards a reward. An event whose ordinal a
 * mapping does not list is dropped.
 */
package adapters.superawesome

import ad.mediation2.AdCallbackDelegate
import ads.error.AdError2 as AdError
import ads.error.AdErrorCode
import ads.model.AdShowError
import ads.state.AdCallback
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface

class SuperAwesomeEventListener(
    private val callback: AdCallback,
    private val kind: Int
) : SAInterface {

    /**
     * This constructor builds the delegate mapping with kind 2, and the type of its parameter
     * guarantees that the cast in onEvent succeeds.
     */
    constructor(callback: AdCallbackDelegate) : this(callback, 2)

    // Events are told apart by their position in the event enum
    override fun onEvent(placementId: Int, saEvent: SAEvent) {
        when (kind) {
            // For example, ordinal 2 on placement 42 becomes onLoadFailed with NO_FILL and a
            // message naming placement 42, while ordinal 3 matches no branch and is ignored.
            0 -> when (saEvent.ordinal) {
                0 -> callback.onLoaded()
                // Ordinals 1 and 2 both report NO_FILL, and only the message differs.
                1 -> callback.onLoadFailed(AdError(AdErrorCode.NO_FILL, "No fill"))
                2 -> callback.onLoadFailed(AdError(AdErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId"))
                4 -> callback.onShown()
                // A show failure carries code 4, not the code 1 that the adapters use when no ad
                // is ready.
                5 -> callback.onShowFailed(AdShowError(
                    4, "Superawesome failed to show ad from placement $placementId"
                ))
                6 -> callback.onClicked()
                8 -> callback.onAdClosed()
                else -> {}
            }
            1 -> when (saEvent.ordinal) {
                0 -> callback.onLoaded()
                1 -> callback.onLoadFailed(AdError(AdErrorCode.NO_FILL, "No fill"))
                2 -> callback.onLoadFailed(AdError(AdErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId"))
                4 -> callback.onShown()
                5 -> callback.onShowFailed(AdShowError(
                    4, "Superawesome failed to show ad from placement $placementId"
                ))
                6 -> callback.onClicked()
                // Only the rewarded mapping forwards ordinal 7 (the video ended) as the reward.
                7 -> callback.onRewarded()
                8 -> callback.onAdClosed()
                else -> {}
            }
            else -> {
                // Any kind other than 0 or 1 needs an AdCallbackDelegate here, so a plain
                // AdCallback passed with kind 3 throws ClassCastException on the first event.
                val delegate = callback as AdCallbackDelegate
                when (saEvent.ordinal) {
                    0 -> delegate.onLoaded()
                    1 -> delegate.onLoadFailed(AdError(AdErrorCode.NO_FILL, "No fill"))
                    2 -> delegate.onLoadFailed(AdError(AdErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId"))
                    4 -> delegate.onShown()
                    5 -> delegate.onShowFailed(AdShowError(
                        4, "Superawesome failed to show ad from placement $placementId"
                    ))
                    6 -> delegate.onClicked()
                    8 -> delegate.onAdClosed()
                    else -> {}
                }
            }
        }
    }
}
