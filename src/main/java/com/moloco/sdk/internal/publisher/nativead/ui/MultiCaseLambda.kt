/*
 * Packs many unrelated one-argument callbacks into one class: invoke switches on index, casts
 * target and the argument to the types that branch needs, and runs it. Most branches return Unit,
 * while some return a value such as an elapsed time, a created ad, a formatted type or the target
 * itself. A mismatch between index, target and argument type ends in a ClassCastException, and any
 * index above 28 falls into the type-projection formatter.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import F0.z0
import N.L_2
import P0.P_2
import Tq.Q_2
import Tq.W_2
import android.content.Context
import androidx.room.e0_2
import com.applovin.mediation.MaxAd
import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity
import com.google.android.gms.appset.AppSetIdInfo
import com.moloco.sdk.common_adapter_internal.MediationInfo
import com.moloco.sdk.internal.SdkHeaders
import com.moloco.sdk.internal.publisher.AdLoadTimer
import com.moloco.sdk.internal.services.bidtoken.BidTokenApi
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdViewController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.RenderError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaFileDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaStreamDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.TrackEventTask
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.TrackingEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DefaultButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAdFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionDisplay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionErrorEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.DefaultLinearAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.BlurView
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.RenderedButton
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.ads.core.data.datasource.CachedFIdDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.AdRevenueObserver
import com.unity3d.ads.core.domain.events.LifecycleEventObserver
import com.unity3d.services.core.di.UnityAdsModule
import cr.r_2
import ds.B_2
import ds.y0_2
import java.io.RandomAccessFile
import kotlin.jvm.internal.X_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import l0.E_2
import app.graphics.Z_2
import app.cache2.s_2
import app.cache2.x_2
import vr.u_2

/**
 * Single-argument callback shared by several call sites; [index] selects the behaviour
 * and [target] holds the captured object.
 */
class MultiCaseLambda(
    @JvmField val target: Any?,
    @JvmField val index: Int,
) : (Any?) -> Any? {

    /**
     * Ignores adFactory and stores mediationInfo with index 7, so invoke builds the ad through
     * VastAdFactory.create.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(adFactory: VastAdFactory, mediationInfo: MediationInfo) : this(mediationInfo, 7)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (index) {
        0 -> {
            // Index 0 is used by ImageWatermarkLayout's link button.
            val button = p1 as RenderedButton
            (target as DefaultButtonTracker).onButtonRendered(button)
            Unit
        }
        1 -> {
            // The Long argument is only type-checked; the result comes from the timer's time
            // source, wrapped by box_impl.
            p1 as Long
            Xr.d_2.box_impl((target as AdLoadTimer).timeSource.elapsed())
        }
        2 -> {
            val headers = p1 as br.q_2
            // Adds SDK headers to the given headers object, taking the app key from the bid token
            // API config.
            SdkHeaders.appendSdkHeaders(headers, "4.10.1", (target as BidTokenApi).config.appKey, null, 4, null)
            Unit
        }
        3 -> {
            // tiles the image over the whole canvas
            val drawScope = p1 as n0.h_2
            val image = target as Z_2
            val androidImage = image as l0.g_2
            val tileWidth = androidImage.a.width.toFloat()
            val tileHeight = androidImage.a.height.toFloat()
            val canvasWidth = k0.l_2.d(drawScope.d())
            val canvasHeight = k0.l_2.b(drawScope.d())
            // Draws the image at every tile origin from 0 up to the canvas size. A 100×50 tile on
            // a 250×120 canvas is drawn at x 0, 100, 200 and y 0, 50, 100, nine times in all, with
            // the last row and column running past the edges.
            var x = 0.0f
            while (x < canvasWidth) {
                var y = 0.0f
                while (y < canvasHeight) {
                    n0.h_2.`drawImage_gbVJVH8$default`(drawScope, image, k0.f_2.a(x, y), 0.0f, null, null, 0, 60, null)
                    y += tileHeight
                }
                x += tileWidth
            }
            Unit
        }
        4 -> {
            val url = p1 as String
            val eventTracker = (target as AdViewController).eventTracker
            val event = TrackingEvent.ClickThrough
            val trackEventTask = TrackEventTask(eventTracker, event, null)
            // Click-through tracking is launched in the tracker's scope and not awaited, so the
            // URL goes to the inline install handler straight away. With no handler, only the
            // tracking runs.
            bs.k.`launch$default`(eventTracker.scope, null, null, trackEventTask, 3, null)
            val inlineInstallHandler = eventTracker.inlineInstallHandler
            if (inlineInstallHandler != null) {
                inlineInstallHandler.handleUrl(url)
            }
            Unit
        }
        5 -> {
            // Cases 5 and 6 differ only in the P_2 argument and the downloader given to D.q_2, so
            // keep them in step when changing either.
            val retry = p1 as W_2
            retry.f = 10
            W_2.`delayMillis$default`(retry, false, P_2(26), 1, null)
            retry.b = Q_2(true)
            val retryCondition = A.c_2(1)
            retry.f = 10
            retry.a = retryCondition
            retry.e = D.q_2(target as MediaFileDownloader, 20)
            Unit
        }
        6 -> {
            val retry = p1 as W_2
            retry.f = 10
            W_2.`delayMillis$default`(retry, false, P_2(27), 1, null)
            retry.b = Q_2(true)
            val retryCondition = A.c_2(1)
            retry.f = 10
            retry.a = retryCondition
            retry.e = D.q_2(target as MediaStreamDownloader, 21)
            Unit
        }
        7 -> {
            val list = p1 as List<*>
            // Returns the created ad to the caller.
            VastAdFactory.create(list, target as MediationInfo)
        }
        8 -> {
            val error = p1 as RenderError
            val controller = target as CompanionController
            // Render errors are wrapped in a CompanionErrorEvent and sent through the controller's
            // normal event path.
            controller.onEvent(CompanionErrorEvent(error))
            Unit
        }
        9 -> {
            // The argument is only type-checked; the result of z0 on the display is returned.
            p1 as L_2
            z0(target as CompanionDisplay, 1)
        }
        10 -> {
            // Ignores the context and returns the BlurView held in target.
            p1 as Context
            target as BlurView
        }
        11 -> {
            val isActive = p1 as Boolean
            val controller = target as LinearAdController
            if (isActive) {
                val countdown = (controller as DefaultLinearAdController).countdown
                // resumes only while time remains (unsigned comparison)
                if (Integer.compare(countdown.remaining xor Int.MIN_VALUE, Int.MIN_VALUE) > 0) {
                    // Masking with 0xffffffffL keeps the unsigned value. A remaining of -1 (all
                    // bits set) restarts with 4294967295, while a remaining of 0 fails the check
                    // above and the countdown stays stopped.
                    countdown.start(countdown.remaining.toLong() and 0xffffffffL)
                }
            } else {
                (controller as DefaultLinearAdController).stopCountdown()
            }
            Unit
        }
        12 -> {
            val error = p1 as ShowError
            val adShowListener = (target as AdRendererView).adShowListener
            // Without a listener the show error is dropped; otherwise it is converted by e0_2.a
            // before onShowError.
            if (adShowListener != null) {
                adShowListener.onShowError(e0_2.a(error))
            }
            Unit
        }
        // Cases 13 to 18 hand the target and a nullable argument to static helpers and return
        // their results.
        13 -> AndroidFullscreenWebViewAdPlayer.b(target as AndroidFullscreenWebViewAdPlayer, p1 as Throwable?)
        14 -> AndroidAppSetIdDataSource.b(target as AndroidAppSetIdDataSource, p1 as AppSetIdInfo?)
        15 -> CachedFIdDataSource.a(target as CachedFIdDataSource, p1 as Throwable?)
        16 -> AdRevenueObserver.a(target as AdRevenueObserver, p1 as Throwable?)
        17 -> LifecycleEventObserver.a(target as LifecycleEventObserver, p1 as Throwable?)
        18 -> UnityAdsModule.b(target as DiagnosticEventRepository, p1 as Throwable?)
        19 -> {
            val value = p1 as Int
            cr.a_2(target as cr.b_2, value)
        }
        20 -> {
            // Only a non-null throwable triggers the call; null returns Unit with nothing done.
            if ((p1 as Throwable?) != null) {
                ((target as r_2).a.k() as cr.k).e()
            }
            Unit
        }
        21 -> {
            val cause = p1 as Throwable?
            B_2.a(target as y0_2, cause)
            Unit
        }
        22 -> {
            // notifies every handle, then rethrows the first failure with the others attached
            val cause = p1 as Throwable?
            val handles = target as Array<y0_2>
            // A throw from one handle does not stop the loop. With three handles where the first
            // and third throw, all three run, and the first exception is thrown with the third
            // passed to E_2.a.
            var failure: Throwable? = null
            for (handle in handles) {
                try {
                    B_2.a(handle, cause)
                } catch (e: Throwable) {
                    if (failure == null) {
                        failure = e
                    } else {
                        E_2.a(failure, e)
                    }
                }
            }
            if (failure != null) {
                throw failure
            }
            Unit
        }
        23 -> {
            val config = p1 as s_2
            config.a = fg.g_2(target as fg.h_2, null)
            val engineConfig = config.b
            val options = qg.a_2()
            options.a = true
            // The second assignment wins, so options.a is false when it is copied into the engine
            // config.
            options.a = false
            engineConfig.b = qg.a_2(options.a, options.b, options.c, options.d)
            val adcomConfig = com.explorestack.protobuf.adcom.f_2()
            engineConfig.c = x_2(true, Int.MAX_VALUE, true, adcomConfig)
            Unit
        }
        24 -> {
            val ad = p1 as MaxAd
            // The MaxAd is turned into a map by hj.c_2.c before being given to the target's e.
            val map = hj.c_2.c(ad)
            (target as mj.e_2).e(map)
            Unit
        }
        25 -> {
            p1 as d.v_2
            MraidFullscreenRendererActivity.f
            (target as MraidFullscreenRendererActivity).l().f(i8.b_2.a)
            Unit
        }
        26 -> {
            p1 as Throwable?
            ((target as u_2).value as RandomAccessFile).close()
            Unit
        }
        27 -> {
            val error = p1 as f7.x_2
            // Cases 27 and 28 forward the same error type to the load-error accessor of two
            // different target classes.
            k7.f_2.`_access$onLoadError`(target as k7.f_2, error)
            Unit
        }
        28 -> {
            val error = p1 as f7.x_2
            k7.z_2.`_access$onLoadError`(target as k7.z_2, error)
            Unit
        }
        else -> {
            // A null variance yields "*". Otherwise the type text gets an "in " or "out " prefix,
            // or none for INVARIANT; for example, OUT on type text T becomes "out T".
            val projection = p1 as KTypeProjection
            val text: String
            if (projection.variance == null) {
                text = "*"
            } else {
                val reference = projection.type as? X_2
                // Uses X_2's a(true) text when the type is an X_2, and otherwise the type's
                // toString().
                var typeText: String = reference?.a(true) ?: projection.type.toString()
                when (projection.variance) {
                    KVariance.INVARIANT -> {}
                    KVariance.IN -> typeText = "in " + typeText
                    KVariance.OUT -> typeText = "out " + typeText
                    else -> throw A4.e_2(0, 0)
                }
                text = typeText
            }
            text
        }
    }
}
