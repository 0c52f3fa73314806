/*
 * Describes one pooled ad call: its id, call type, load timeout, maximum age and optional
 * extension data.
 */
package admob.pricing

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

data class PdAdCall(
  val callId: String,
  val callType: CallType,
  val loadTimeout: Duration = DEFAULT_LOAD_TIMEOUT,
  val maxAge: Duration = DEFAULT_MAX_AGE,
  val inputExt: AdMobExt? = null,
  val outputExt: CallContext? = null,
) {
  companion object {
    /**
     * The defaults are 180 seconds to load and one hour of maximum age.
     */
    val DEFAULT_LOAD_TIMEOUT: Duration = 180.seconds
    val DEFAULT_MAX_AGE: Duration = 3600.seconds
  }
}
