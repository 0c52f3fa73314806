/*
 * Decides whether to queue a MeasurementTask for some text on an executor looked up from the
 * composer. It does so only when isCoreCountSatisfactory passes, and skips it when the executor
 * rejects the task. Both outcomes open and close a composer group with Y and q.
 */
package app.core

import I0.z0_2
import Q.b0_2
import S0.i0_2
import V0.w_2
import android.os.Build
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object ExecutorUtils {
    /**
     * Key for the executor lookup through composerImpl.j. A null result skips background
     * measurement.
     */
    @JvmField
    val executorLocal =
        Q.y_2.c(
            Ad.a_2(28),
        )

    /**
     * Null until the CPU check first runs, then fixed. There is no synchronization, so concurrent
     * first calls may each compute it.
     */
    @JvmField
    var coreCountSatisfactory: Boolean? = null

    @JvmStatic
    fun measureInBackground(
        textDelegate: S0.g_2,
        style: i0_2,
        resolver: w_2,
        constraints: List<*>,
        composer: Q.q_2,
    ) {
        val startMarker = Q.r_2.a
        val composerImpl = composer as b0_2
        val executor = composerImpl.j(executorLocal) as Executor?
        if (executor != null &&
            isCoreCountSatisfactory(
                textDelegate.b.length,
            )
        ) {
            composerImpl.Y(-518737659)
            val layoutDirection = composerImpl.j(z0_2.n) as f1.C_2
            val density = composerImpl.j(z0_2.h) as f1.e_2
            try {
                executor.execute(
                    MeasurementTask(
                        style,
                        layoutDirection,
                        constraints,
                        textDelegate,
                        density,
                        resolver,
                        0,
                    ),
                )
            } catch (e: RejectedExecutionException) {
                // the measurement is skipped when the executor refuses it
            }
            // Closes the group opened by Y in either branch.
            composerImpl.q(false)
        } else {
            composerImpl.Y(-517090505)
            composerImpl.q(false)
        }
        val endMarker = Q.r_2.a
    }

    /**
     * Requires API 28 or later, a text length from 8 to 999 and at least 4 processors. For
     * example, a 12-character text on Android 9 with 4 cores qualifies, while 7 or 1000 characters
     * do not. The CPU cache is filled only once a call passes the cheaper checks.
     */
    @JvmStatic
    fun isCoreCountSatisfactory(textLength: Int): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            textLength >= 8 &&
            textLength < 1000 &&
            (
                coreCountSatisfactory ?: run {
                    val coreReached =
                        Runtime.getRuntime().availableProcessors() >= 4
                    coreCountSatisfactory = coreReached
                    coreReached
                }
            )
}
