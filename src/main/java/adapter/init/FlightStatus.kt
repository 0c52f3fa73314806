package adapter.init

import kotlin.time.Duration.Companion.seconds

/** How long one [SingleFlight] attempt may run by default. */
internal val POLICY_TIMEOUT = 30.seconds

/** The end state of one [SingleFlight] attempt. */
internal enum class FlightStatus { SUCCESS, FAILED, CANCELLED }
