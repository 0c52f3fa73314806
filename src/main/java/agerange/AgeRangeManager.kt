package agerange

import age.signals.CanceledTaskListener
import age.signals.ValvoLixTaskListener
import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Asks the Play age-signals SDK for the user's declared age range, as age/signals/AgeRangeFlow does:
 * access is requested on the main thread, and only a shared status (1) goes on to the check, which
 * is awaited for at most ten seconds (age/signals/AgeRangeConstants.timeout).
 */
class AgeRangeManager {
    /**
     * Whether the user's declared age range passes the age gate (its lower bound is at least the
     * gate's age limit); null when a task fails or no range is known.
     */
    suspend fun getPassedAgeRange(activity: Activity): Boolean? {
        val range = try {
            checkAgeRange(activity)
        } catch (e: AgeSignalsException) {
            null
        }
        return range?.ageLower?.let { it >= AGE_GATE_LIMIT }
    }

    private suspend fun checkAgeRange(activity: Activity): AgeRangeResult? {
        val manager = AgeSignalsManagerFactory.create(activity.applicationContext)
        val access = withContext(Dispatchers.Main) {
            awaitResult(manager.requestAgeSignalsAccess(AgeSignalsAccessRequest.builder().setActivity(activity).build()), "requesting access")
        } as AgeSignalsAccessResult
        if (access.ageSignalsStatus() != 1) return null
        val response = withTimeoutOrNull(10.seconds) {
            awaitResult(manager.checkAgeSignals(AgeSignalsRequest.builder().build()), "checking age signals")
        } as AgeSignalsResult? ?: return null
        return AgeRangeResult(response.ageLower(), response.ageUpper())
    }

    // A failed or canceled task resumes with an AgeSignalsException.
    private suspend fun awaitResult(task: Task<*>, operation: String): Any? =
        suspendCancellableCoroutine { cont ->
            task.addOnSuccessListener { cont.resume(it) }
            task.addOnFailureListener(ValvoLixTaskListener(operation, cont))
            task.addOnCanceledListener(CanceledTaskListener(operation, cont))
        }

    private companion object {
        // The age gate's limit when its collector names none (pelnefen.PelneFen).
        const val AGE_GATE_LIMIT = 16
    }
}
