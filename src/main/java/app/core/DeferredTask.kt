/*
 * Runs one of six fixed calls when posted as a Runnable, chosen by the integer bannerSize: 0
 * measures text in the background, 1 to 4 forward to static helpers on the mediation classes, and
 * any other value forwards to com.ironsource.mediationsdk.j_2.b. On each run the six untyped slots
 * are cast to the parameter types of the chosen branch, so the caller must fill them in the order
 * that branch expects. A slot of the wrong type throws ClassCastException. Branches 1 and up use
 * nullable casts and pass nulls through, while branch 0 accepts null only in payload.
 */
package app.core

import S0.i0_2
import S0.k0_2
import android.app.Activity
import android.content.Context
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.impl.f5_2
import com.applovin.impl.mediation.MaxAdapterParametersImpl
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.u4_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxSignalProvider
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.v3_2

class DeferredTask(
    @JvmField val target: Any?,
    @JvmField val callback: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val banner: Any?,
    @JvmField val listener: Any?,
    @JvmField val bannerSize: Int
) : Runnable {
    override fun run() {
        // bannerSize is used here only to pick a branch; it is never read as a size.
        when (bannerSize) {
            0 -> {
                // These are non-null casts, so a null target, callback, extra, banner or listener
                // makes this branch throw before any work starts.
                val style = target as i0_2
                val direction = callback as f1.C_2
                val text = extra as S0.g_2
                val density = banner as f1.e_2
                val fontResolver = listener as V0.w_2
                // The section is closed in the outer finally, so it ends even when the measurement
                // or the snapshot calls throw.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    // Measure inside a separate snapshot; it is disposed on failure, applied on success
                    val snapshot = e0.i_2.a_2.`takeMutableSnapshot$default`(e0.i_2.e, null, null, 3, null)
                    try {
                        // The value returned here goes back to e0.i_2.m in the finally below,
                        // before the snapshot is applied or disposed, whatever the outcome.
                        val previous = snapshot.i()
                        try {
                            val resolved = k0_2.a(style, direction)
                            val ranges = payload as List<*>?
                            val list = ranges ?: bq.x_2.a
                            val measurement = S0.x_2(text, resolved, list, density, fontResolver)
                            // The measurement object is dropped after these two calls, so the run
                            // has effect only through what they do.
                            measurement.c()
                            measurement.b()
                        } finally {
                            e0.i_2.m(previous)
                        }
                    } catch (e: Throwable) {
                        // Rethrowing skips the apply path, so snapshot.r().a() never runs for a
                        // failed measurement.
                        snapshot.c()
                        throw e
                    }
                    snapshot.r().a()
                    snapshot.c()
                } finally {
                    Trace.endSection()
                }
            }

            1 -> MediationServiceImpl.f(
                target as MediationServiceImpl?,
                callback as u4_2?,
                payload as com.applovin.impl.mediation.h_2?,
                extra as MaxAdapterParametersImpl?,
                banner as f5_2?,
                listener as Activity?
            )

            2 -> MaxFullscreenAdImpl.p(
                target as MaxFullscreenAdImpl?,
                callback as String?,
                payload as String?,
                extra as Activity?,
                banner as ViewGroup?,
                listener as androidx.lifecycle.x_2?
            )

            3 -> com.applovin.impl.mediation.ads.a_2.b(
                target as String?,
                callback as String?,
                payload as MaxAdFormat?,
                extra as String?,
                banner as com.applovin.impl.sdk.l_2?,
                listener as String?
            )

            4 -> {
                com.applovin.impl.mediation.h_2.l(
                    target as com.applovin.impl.mediation.h_2?,
                    callback as MaxSignalProvider?,
                    payload as MaxAdapterSignalCollectionParameters?,
                    extra as Activity?,
                    banner as f5_2?,
                    listener as u4_2?
                )
            }

            else -> com.ironsource.mediationsdk.j_2.b(
                target as com.ironsource.mediationsdk.o_2?,
                callback as View?,
                payload as ISBannerSize?,
                extra as Context?,
                banner as FrameLayout.LayoutParams?,
                listener as v3_2?
            )
        }
    }
}
