package adapter.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Trace
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.A_2
import androidx.lifecycle.W_2
import com.applovin.impl.c3_2
import com.applovin.impl.f1_2
import com.applovin.impl.g3_2
import com.applovin.impl.l6_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.r2_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinAd
import com.ironsource.g5_2
import com.ironsource.se_2
import com.ironsource.vb_2
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.rtb.KPBidLoader
import com.cymevia.sdk.rtb.KPBidRequestCallback
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.tornerel.tax.x.a8_2
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.vungle.ads.internal.ui.view.o_2
import com.vungle.ads.internal.ui.z_2
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.enums.YNEnumPlacementType
import kotlinx.serialization.json.b_2
import app.dispatch3.WatermarkLayoutListener
import textlayout.ParagraphIntrinsics
import textlayout.TextStyle
import textlayout.TextStyleResolver
import unit.Density
import unit.LayoutDirection
import font.FontResolver
import snapshot.StateSnapshot
import mraid.MraidAdParams
import mraid.MraidBannerAd
import mraid.MraidFullscreenAd
import adcallbacks.BannerLoadCallback
import adcallbacks.FullscreenLoadCallback
import mraidview.MraidInterstitial
import app.touch.MraidView
import mraidview.MraidViewBuilder
import bannerlisteners.BannerViewListener
import fullscreenlisteners.FullscreenAdListener
import errorlog.ErrorLog
import common.AdError
import common.Encoding
import callbackbridge.AdCallbackBridge
import operation.OperationFailure
import operation.OperationResults
import operation.Tracer
import futures.ResultFuture
import support.RuntimeSupport
import crypto.SignalEncryptor
import showrequests.ShowRequest
import showlisteners.AdapterShowListener
import presenters.ViewAdPresenter
import adapters.BannerAdapterConfig
import adapters.BaseMediationAdapter
import ads.show.ViewShowableAd
import viewads.ViewShowableAdapter
import timeouts.TimeoutHandle
import partnerads.PartnerViewAd
import partneradapters.PartnerViewAdapter
import partnersdk.PartnerBannerAd
import logs.TaggedLogs
import diagnostics.Diagnostics
import adsizes.AdSize
import adsizes.AnchoredSize
import ads.banner.FixedSize
import adsizes.UnspecifiedSize
import adcontainer.AdViewContainer
import adcontainer.ExactSizing
import adcontainer.ViewSizing
import adcontainer.WidthSizing
import ads.error.ShowErrorCode
import branching.UnmatchedBranchException
import network.HttpRequestClient
import responses.ResponseCallback
import io.bidmachine.C0_2
import io.bidmachine.u0_2
import io.bidmachine.u_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/**
 * Runs one of several deferred tasks, selected by [taskKind], on the captured payloads.
 */
class MultiTaskRunnable(
    private val payload1: Any?,
    private val payload3: Any?,
    private val payload2: Any?,
    private val payload4: Any?,
    private val payload5: Any?,
    private val taskKind: Int
) : Runnable {

    /**
     * The String argument is stored in payload2, the primary constructor's third slot, so the
     * argument order here differs from the stored order.
     */
    constructor(
        payload1: Any?,
        payload3: Any?,
        payload4: Any?,
        payload5: Any?,
        payload2: String?,
        taskKind: Int
    ) : this(payload1, payload3, payload2, payload4, payload5, taskKind)

    /**
     * The second argument is typed String and also ends up in payload2.
     */
    constructor(
        payload1: Any?,
        payload2: String?,
        payload3: Any?,
        payload4: Any?,
        payload5: Any?,
        taskKind: Int
    ) : this(payload1, payload3, payload2, payload4, payload5, taskKind)

    /**
     * This maps onto the primary constructor with taskKind 17, which falls into the else branch
     * (the GET request). queryParams goes to payload3, domainUrl to payload2, headers to payload4
     * and callback to payload5.
     */
    constructor(
        client: HttpRequestClient,
        domainUrl: String?,
        queryParams: JSONObject?,
        headers: JSONObject?,
        extraParams: JSONObject?,
        callback: ResponseCallback
    ) : this(client, queryParams, domainUrl, headers, callback, 17)

    /**
     * The value of taskKind selects which casts apply, so each branch expects its own types in
     * each payload slot. A mismatched type throws ClassCastException. A null in a slot cast to a
     * non-null type throws NullPointerException.
     */
    override fun run() {
        when (taskKind) {
            0 -> {
                val textStyle = payload1 as TextStyle
                val layoutDirection = payload3 as LayoutDirection
                val text = payload2 as String
                val density = payload4 as Density
                val fontResolver = payload5 as FontResolver
                // This pairs with endSection in the outer finally on every path.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val snapshot = StateSnapshot.takeMutableSnapshot()
                    try {
                        // The snapshot is made current only around the measurement, and the
                        // previous one is restored in finally even on failure.
                        val prevObserver = snapshot.makeCurrent()
                        try {
                            ParagraphIntrinsics(
                                text,
                                TextStyleResolver.resolveDefaults(textStyle, layoutDirection),
                                emptyList(), density, fontResolver
                            ).apply {
                                // Both intrinsic widths are computed inside the snapshot, before
                                // its changes are applied.
                                measureMaxWidth()
                                measureMinWidth()
                            }
                        } finally {
                            StateSnapshot.restoreCurrent(prevObserver)
                        }
                    } catch (e: Throwable) {
                        // On failure the snapshot is disposed without applying and the exception
                        // is rethrown. Trace.endSection still runs through the outer finally.
                        snapshot.dispose()
                        throw e
                    }
                    // Changes are applied only after the measurement finished without throwing,
                    // and the apply result is checked.
                    snapshot.applyChanges().check()
                    snapshot.dispose()
                } finally {
                    Trace.endSection()
                }
            }

            1 -> {
                val params = payload1 as MraidAdParams
                val adCallback = payload3 as BannerLoadCallback
                val bannerAd = payload4 as MraidBannerAd
                val context = payload5 as Context
                val creativeAdm = payload2 as String

                try {
                    val builder = MraidViewBuilder(1).apply {
                        baseUrl = params.baseUrl
                        cacheControl = params.cacheControl
                        listener = BannerViewListener(adCallback)
                        measurer = bannerAd.measurer
                    }
                    // The view is stored on the banner before load starts, so it is already set
                    // while load runs.
                    MraidView(context, builder).also { bannerAd.mraidView = it }.load(creativeAdm)
                } catch (e: Throwable) {
                    // Any Throwable from building or loading is reported as a load failure. The
                    // callback must also implement AdCallbackBridge, or this cast throws from
                    // inside the catch.
                    ErrorLog.record(e)
                    val error = AdError.fromThrowable("Exception loading MRAID banner object", e)
                    (adCallback as AdCallbackBridge).onLoadFailed(error)
                }
            }

            2 -> {
                val mraidAd = payload1 as MraidFullscreenAd
                val mraidRequest = payload3 as MraidAdParams
                val context = payload4 as Context
                val adCallback = payload5 as FullscreenLoadCallback
                val creativeAdm = payload2 as String

                try {
                    val interstitial = MraidInterstitial()
                    val builder = MraidViewBuilder(2).apply {
                        baseUrl = mraidRequest.baseUrl
                        cacheControl = mraidRequest.cacheControl
                        skipOffset = mraidRequest.skipOffset
                        closeStyle = mraidRequest.closeStyle
                        // The ad listener is set on the interstitial, not on the builder. The
                        // builder instead gets the interstitial's view listener.
                        interstitial.adListener = FullscreenAdListener(context, adCallback, mraidAd.measurer)
                        countdownStyle = mraidRequest.countdownStyle
                        progressStyle = mraidRequest.progressStyle
                        productLink = mraidRequest.productLink
                        useNativeClose = mraidRequest.useNativeClose
                        muted = mraidRequest.muted
                        autoClose = mraidRequest.autoClose
                        closeOnClick = mraidRequest.closeOnClick
                        measurer = mraidAd.measurer
                        fullscreenMode = true
                        listener = interstitial.viewListener
                    }
                    // The view and then the interstitial are attached to the ad before load
                    // starts.
                    val mraidView = MraidView(context, builder).also { interstitial.view = it }
                    mraidAd.interstitial = interstitial
                    mraidView.load(creativeAdm)
                } catch (e: Throwable) {
                    ErrorLog.record(e)
                    val error = AdError.fromThrowable("Exception loading MRAID fullscreen object", e)
                    (adCallback as AdCallbackBridge).onLoadFailed(error)
                }
            }

            3 -> {
                // The static helper receives payload3 before payload2, matching its own parameter
                // order rather than slot order.
                f1_2.a(
                    payload1 as f1_2?,
                    payload3 as View?,
                    payload2 as FrameLayout?,
                    payload4 as ViewTreeObserver?,
                    payload5 as WatermarkLayoutListener?
                )
            }

            4 -> {
                l6_2.e(
                    payload1 as l6_2?,
                    payload2 as String?,
                    payload3 as c3_2?,
                    payload4 as Activity?,
                    payload5 as MaxAdFormat?
                )

            }

            5 -> {
                MediationServiceImpl.c(
                    payload1 as MediationServiceImpl?,
                    payload3 as g3_2?,
                    payload2 as MutableMap<*, *>?,
                    payload4 as MutableMap<*, *>?,
                    payload5 as Activity?
                )
            }

            6 -> {
                r2_2.f(
                    payload1 as r2_2?,
                    payload3 as A_2,
                    payload2 as AppLovinAd?,
                    payload4 as ViewGroup?,
                    payload5 as Activity?
                )
            }

            7 -> {
                EventServiceImpl.b(payload1 as EventServiceImpl?, payload2 as String?, payload3 as MutableMap<*, *>?, payload4 as MutableMap<*, *>?, payload5 as MutableMap<*, *>?)
            }

            8 -> {
                vb_2.a.b(
                    payload1 as LevelPlayInitRequest?,
                    payload3 as se_2?,
                    payload2 as Context?,
                    payload4 as g5_2?,
                    payload5 as LevelPlayInitListener?
                )
            }

            9 -> {
                // These casts are non-null, so a null payload throws NullPointerException before
                // the call.
                KPBidLoader.a(payload1 as KPBidLoader, payload2 as String, payload3 as KPBidRequestCallback, payload4 as AdType, payload5 as Context)
            }

            10 -> {
                SmaatoSdkRepository.c(
                    payload1 as SmaatoSdkRepository?,
                    payload3 as List<*>?,
                    payload2 as String?,
                    payload4 as String?,
                    payload5 as String?
                )
            }

            11 -> {
                a8_2.o.z.z(
                    payload1 as ImageView,
                    payload2 as String,
                    payload3 as Bitmap,
                    payload4 as a8_2.s_2,
                    payload5 as com.tornerel.tax.x.a_2
                )
            }

            12 -> {
                YNManager.c(
                    payload1 as YNManager,
                    payload3 as YNManager.YNRequest,
                    payload4 as Activity,
                    payload5 as YNEnumPlacementType,
                    payload2 as String
                )
            }

            13 -> {
                val label = payload2 as String

                val block = payload3 as () -> Any?

                val liveData = payload4 as W_2<Any?>
                val future = payload5 as ResultFuture

                // A tracer must be supplied even when tracing is off.
                payload1 as Tracer

                // The flag is read once so that beginTraceSection and endSection stay paired even
                // if tracing is toggled while the block runs.
                val isTracingEnabled = RuntimeSupport.isTracingEnabled()
                try {
                    if (isTracingEnabled) {
                        RuntimeSupport.beginTraceSection(label)
                    }
                    try {
                        // The block's return value is discarded. Success posts SUCCESS to both
                        // liveData and future. Any Throwable, including Errors, is captured as
                        // OperationFailure and fails the future instead of escaping run().
                        block.invoke()
                        val result2 = OperationResults.SUCCESS
                        liveData.h(result2)
                        future.complete(result2)
                    } catch (e: Throwable) {
                        val result2 = OperationFailure(e)
                        liveData.h(result2)
                        future.fail(e)
                    }
                } finally {
                    if (isTracingEnabled) {
                        Trace.endSection()
                    }
                }
            }

            14 -> {
                val initializer = payload1 as C0_2
                val initRequest = payload3 as InitRequest.Builder
                val maskedSignals = payload2 as MaskedSignals.Builder
                val encryptor = payload4 as SignalEncryptor
                val requestBuilder = payload5 as u0_2

                // This call comes before u_2.a reads from the same object, so the order is kept.
                u_2.b(initializer.a)

                // The init request gets a zeroed advertising id; the masked signals carry it encrypted.
                initRequest.setIfa("00000000-0000-0000-0000-000000000000")

                maskedSignals.setIfa(
                    Encoding.encode(
                        encryptor.encrypt(
                            RuntimeSupport.toBytes(
                                u_2.a(initializer.a)
                            )
                        )
                    )
                )
                // TextUtils.isEmpty is true for null and for "", so ifv is set only for a
                // non-empty value.
                val ifv = requestBuilder.n.b as String?
                if (!TextUtils.isEmpty(ifv)) {
                    maskedSignals.setIfv(
                        Encoding.encode(
                            encryptor.encrypt(
                                RuntimeSupport.toBytes(ifv!!)
                            )
                        )
                    )
                }
            }

            15 -> {
                z_2.a(
                    payload1 as o_2,
                    payload2 as String,
                    payload3 as b_2,
                    payload4 as z_2,
                    payload5 as WebView
                )
            }

            16 -> {
                val ctx = payload4 as Activity
                val result = payload1 as ShowRequest

                val showListener = AdapterShowListener(result)
                val messages = payload3 as ViewAdPresenter
                val view: View? = when (val adapter = messages.adapter) {
                    is ViewShowableAd -> {
                        val viewAdapter = adapter as ViewShowableAdapter
                        (viewAdapter.showTimeout as TimeoutHandle).cancel()
                        viewAdapter.setShowListener(showListener)
                        viewAdapter.createAdView()
                    }

                    is PartnerViewAd -> {
                        val partnerAdapter = adapter as PartnerViewAdapter
                        (partnerAdapter.showTimeout as TimeoutHandle).cancel()
                        partnerAdapter.setShowListener(showListener)
                        // An exception from the partner's show() is logged and treated as a
                        // missing view, so it ends in AD_INCOMPLETE rather than propagating.
                        val partnerView: View? = try {
                            (partnerAdapter.partnerAd as PartnerBannerAd).show()
                        } catch (e: Throwable) {
                            TaggedLogs.child(Diagnostics.root, "mediation")
                                .error(e, "${partnerAdapter.partnerName} show threw")
                            null
                        }
                        // onAdViewShown is reported only when the partner actually returned a
                        // view.
                        if (partnerView != null) partnerAdapter.onAdViewShown()
                        partnerView
                    }

                    else -> {
                        val message = "Show not supported for adapter ${(adapter as BaseMediationAdapter).adapterName}"
                        messages.onShowFailed(result, message, ShowErrorCode.UNKNOWN)
                        // Unsupported adapters fail the show and return before any container
                        // change.
                        return
                    }
                }

                val adapter = messages.adapter
                if (view == null) {
                    val message = "No ad view from adapter ${(adapter as BaseMediationAdapter).adapterName}"
                    messages.onShowFailed(result, message, ShowErrorCode.AD_INCOMPLETE)
                    return
                }

                val unspecified = UnspecifiedSize.INSTANCE
                // Only ViewShowableAd adapters report a size. Every other adapter's view is left
                // unmanaged.
                val sizeStrategy: Any = if (adapter !is ViewShowableAd) {
                    ViewSizing.UNMANAGED
                } else {
                    run sizing@{
                        // If reportSize throws, the requested banner size is used instead. A
                        // config that is not a BannerAdapterConfig counts as unspecified and gives
                        // DEFAULT. Fixed and anchored sizes keep only their width.
                        val report = try {
                            adapter.reportSize(ctx)
                        } catch (excMessage: Throwable) {
                            TaggedLogs.child(Diagnostics.root, "mediation")
                                .error(
                                    excMessage,
                                    "[ViewShowableAd] ${(adapter as BaseMediationAdapter).logTag} size report threw, using the requested size"
                                )
                            val config = (adapter as BaseMediationAdapter).config
                            val bannerConfig = if (config is BannerAdapterConfig) config else null
                            val requested: AdSize? = if (bannerConfig != null) bannerConfig.requestedSize else unspecified
                            return@sizing when {
                                requested == unspecified -> ViewSizing.DEFAULT
                                requested is FixedSize -> WidthSizing(requested.width)
                                requested is AnchoredSize -> WidthSizing(requested.width)
                                else -> throw UnmatchedBranchException(0, 0)
                            }
                        }
                        // Ordinal 0 keeps default sizing. Ordinals 1 and 2 use the requested width
                        // in dp, or a null width when the size is unspecified or there is no
                        // banner config. In that case the layout width is left as it is.
                        when (report.ordinal) {
                            0 -> ViewSizing.DEFAULT

                            1, 2 -> {
                                val config = (adapter as BaseMediationAdapter).config
                                val bannerConfig = config as? BannerAdapterConfig
                                val requested = bannerConfig?.requestedSize
                                val width: Int? = when (requested) {
                                    is FixedSize -> requested.width
                                    is AnchoredSize -> requested.width
                                    else -> {
                                        if (requested != unspecified && requested != null) {
                                            throw UnmatchedBranchException(0, 0)
                                        }
                                        null
                                    }
                                }
                                WidthSizing(width)
                            }

                            else -> throw UnmatchedBranchException(0, 0)
                        }
                    }
                }

                val container = payload2 as AdViewContainer

                (view.parent as? FrameLayout)?.removeView(view)

                val existing = view.parent
                if (existing != null && existing !== container) {
                    Diagnostics.root.report(IllegalStateException("Ad view already has a different parent: ${existing.javaClass.name}"))
                    messages.onShowFailed(
                        result,
                        "Ad view of ${(adapter as BaseMediationAdapter).adapterName} is attached elsewhere",
                        ShowErrorCode.AD_INCOMPLETE
                    )
                    return
                }

                // The container is cleared so that only this ad view is shown in it.
                container.removeAllViews()

                val params = view.layoutParams
                // -1 is FrameLayout's unspecified gravity and -2 is WRAP_CONTENT. Each branch
                // copies the params, so the view's original params object is never modified.
                when (params) {
                    // Centre horizontally, keeping any vertical gravity.
                    is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(params).also { lp ->
                        lp.gravity = if (lp.gravity != -1) {
                            // This forces horizontal centring and keeps the vertical bits. 1 is
                            // Gravity.CENTER_HORIZONTAL and 8388615 is
                            // Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK. For example, TOP|START
                            // (8388659) becomes 48 or 1, which is 49 (TOP|CENTER_HORIZONTAL).
                            1 or (lp.gravity and 8388615.inv())
                        } else {
                            1
                        }
                    }

                    is ViewGroup.MarginLayoutParams -> FrameLayout.LayoutParams(params).also { it.gravity = 1 }
                    null -> FrameLayout.LayoutParams(-2, -2, 1)
                    else -> FrameLayout.LayoutParams(params).also { it.gravity = 1 }
                }.apply {
                    // A zero dimension would lay the view out at 0 px, so it is widened to
                    // WRAP_CONTENT before any sizing strategy applies.
                    if (width == 0) width = -2
                    if (height == 0) height = -2
                    when (sizeStrategy) {
                        is ExactSizing -> {
                            width = container.dpToPx(sizeStrategy.width)
                            height = container.dpToPx(sizeStrategy.height)
                        }

                        is WidthSizing -> sizeStrategy.width?.let { widthDp ->
                            width = container.dpToPx(widthDp)
                        }

                        else -> throw UnmatchedBranchException(0, 0)
                    }
                }.also { container.addView(view, it) }

                // The final callback in payload5 runs only after the view has been added and a
                // layout requested.
                container.requestLayout()
                (payload5 as () -> Any?).invoke()
            }

            else -> {
                // GET request with a single retry.
                val callback = payload5 as ResponseCallback
                val client = payload1 as HttpRequestClient
                val domain = payload2 as String?
                val params = payload3 as JSONObject?
                val headers = payload4 as JSONObject?

                val url =
                    domain + (if (params == null || params.length() == 0 || params.toString() == "{}") {
                        ""
                    } else {
                        buildString {

                            append("?")

                            val aggregatedParams = StringBuilder()

                            val query = if (params != null && params.length() != 0 && params.toString() != "{}") {

                                val entryList = mutableListOf<String>()
                                params.keys().forEach { key ->
                                    val value = params.opt(key)?.toString()?.replace("\"", "") ?: ""
                                    entryList.add("$key=$value&")

                                }

                                entryList.forEach { entry ->
                                    aggregatedParams.append(entry)
                                }

                                // drop the trailing "&"
                                if (aggregatedParams.length > 1) {
                                    aggregatedParams.substring(0, aggregatedParams.length - 1)
                                } else {
                                    aggregatedParams.toString()
                                }

                            } else {
                                aggregatedParams.toString()
                            }

                            append(query)
                        }
                    })

                // At most two attempts are made: attempt 0, then attempt 1, which is the last.
                var attempt = 0
                var waitFirst = false
                while (true) {
                    val isLast = attempt == 1
                    // pause before the retry
                    if (waitFirst) {
                        // If the sleep is interrupted, the interrupt flag is restored and the
                        // retry proceeds without the full delay.
                        try {
                            Thread.sleep(client.retryDelayMs.toLong())
                        } catch (ex: InterruptedException) {
                            Thread.currentThread().interrupt()
                        }
                    }
                    try {
                        val finalCode: Int
                        val resultValue: String
                        val u = URL(url)
                        // Any protocol other than "https" is opened as HttpURLConnection. A
                        // connection that is not an HttpURLConnection fails the cast and is
                        // handled like any other exception.
                        val isHttps = u.protocol == "https"
                        // The same value bounds both connecting and each read.
                        val timeout = client.timeoutMs
                        resultValue = if (isHttps) {
                            val connection = u.openConnection() as HttpsURLConnection
                            connection.run {
                                readTimeout = timeout
                                connectTimeout = timeout
                                useCaches = false
                                doInput = true
                                requestMethod = "GET"
                                headers?.let { json ->
                                    json.keys().forEach { key ->
                                        setRequestProperty(key, json.optString(key))
                                    }
                                }
                                connect()
                                finalCode = responseCode
                                // For status 400 and above, the error stream is read instead of
                                // the input stream.
                                val isr =
                                    if (finalCode >= HttpURLConnection.HTTP_BAD_REQUEST) InputStreamReader(errorStream)
                                    else InputStreamReader(inputStream)
                                val sb = StringBuilder()
                                BufferedReader(isr).use {
                                    var line: String?
                                    while (it.readLine().also { line = it } != null) {
                                        // readLine drops line terminators, so a multi-line body is
                                        // joined into one line.
                                        sb.append(line)
                                    }
                                }
                                isr.close()
                                disconnect()
                                sb.toString()
                            }
                        } else {
                            val connection = u.openConnection() as HttpURLConnection
                            connection.run {
                                readTimeout = timeout
                                connectTimeout = timeout
                                useCaches = false
                                doInput = true
                                requestMethod = "GET"
                                headers?.let { json ->
                                    json.keys().forEach { key ->
                                        setRequestProperty(key, json.optString(key))
                                    }
                                }
                                connect()
                                finalCode = responseCode
                                val isr =
                                    if (finalCode >= HttpURLConnection.HTTP_BAD_REQUEST) InputStreamReader(errorStream)
                                    else InputStreamReader(inputStream)
                                val sb = StringBuilder()
                                BufferedReader(isr).use {
                                    var line: String?
                                    while (it.readLine().also { line = it } != null) {
                                        sb.append(line)
                                    }
                                }
                                isr.close()
                                disconnect()
                                sb.toString()
                            }
                        }
                        // Any status below 400 is delivered at once as success with the body, with
                        // no retry.
                        if (finalCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                            // api success
                            HttpRequestClient.deliverResult(
                                callback,
                                finalCode,
                                resultValue,
                                true
                            )
                            return
                        }
                        // A status of 400 or more is retried once. On the last attempt it is
                        // delivered as failure with that status and a null body.
                        if (isLast) {
                            HttpRequestClient.deliverResult(
                                callback,
                                finalCode,
                                null,
                                false
                            )
                            return
                        }
                    } catch (ex: Exception) {
                        // An exception on the last attempt is delivered with status 0 and a null
                        // body. On the first attempt it leads to a retry.
                        if (isLast) {
                            HttpRequestClient.deliverResult(
                                callback,
                                0,
                                null,
                                false
                            )
                            return
                        }
                    }
                    // This stops the loop after the second attempt.
                    if (++attempt > 1) {
                        return
                    }
                    waitFirst = true
                }
            }
        }

    }

}
