/*
 * Carries one lifecycle event to tracking; only eventId is required, and every other field
 * defaults to null, meaning absent.
 */
package app.telemetry.lifecycle

import com.elvelin.sirius.a11.telemetry.payload.LifecycleAdInfoPayload
import com.elvelin.sirius.a11.telemetry.payload.LifecycleEventDataPayload

data class LifecycleEvent(
    val eventId: String,
    val durationMillis: Long? = null,
    val adUnit: String? = null,
    val sdkAdapter: String? = null,
    val adAdapterId: String? = null,
    val failReason: String? = null,
    val adInfo: LifecycleAdInfoPayload? = null,
    val data: LifecycleEventDataPayload? = null,
)
