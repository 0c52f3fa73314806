package admob.mediation

import ads.mediation.MediationAdMetadata
import ads.mediation2.AdapterCallbacks
import ads.mediation2.InterstitialAd2
import app.admob.logging.logInfo

/** A paid event: its revenue goes out as the listener reports it for a result. */
internal fun AdapterCallbacks.onPaidEvent(metadata: MediationAdMetadata) = onAdLoaded(metadata)

/**
 * The user earned the reward of the shown ad. The build has no reward payout for the wrapper yet
 * (the other networks pay out through ads.executors2.TaggedRunnable, kind 14), so it is logged.
 */
internal fun InterstitialAd2.onRewardEarned() = logInfo("Rewarded", "onUserEarnedReward: sdkId=$sdkId")
