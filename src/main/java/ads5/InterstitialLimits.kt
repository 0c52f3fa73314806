package ads5

import kotlin.time.Duration.Companion.seconds

/** Limits of the video gallery's interstitials. */
object InterstitialLimits {
    // The value was missing from the tree: one transition ad a minute at most.
    val minInterstitialInterval = 60.seconds
}
