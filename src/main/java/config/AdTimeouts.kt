package config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Time limits for ad SDK work. */
object AdTimeouts {
    /** How long one SDK init attempt may take before it counts as failed. */
    val initTimeout: Duration = 10.seconds
}
