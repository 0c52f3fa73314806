/*
 * Runs one of seventeen jobs on the thread that executes it, chosen by the integer mode fixed at
 * construction: the values 0 through 15 each have a branch, and any other value, negatives
 * included, falls to the last one. The constructors fill five untyped slots, and run casts them
 * back to concrete types, so each mode expects particular types in particular slots. A mismatch
 * throws ClassCastException at the start of that branch. Most modes pass their five values on to
 * one static helper. Modes 0, 1, 3 and 14, mode 15 and the default branch do their work inline.
 */
package app.core

import Om.e0_2
import S0.ParagraphIntrinsics
import S0.i0_2
import S0.k0_2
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
import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import com.applovin.impl.a3_2
import com.applovin.impl.e3_2
import com.applovin.impl.f1_2
import com.applovin.impl.i6_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.p2_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinAd
import com.ironsource.Ce_2
import com.ironsource.g5
import com.ironsource.oe_2
import com.ironsource.`ub$a`
import com.ironsource.ue_2
import com.ironsource.we_2
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.rtb.KPBidLoader
import com.cymevia.sdk.rtb.KPBidRequestCallback
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.tornerel.tax.x.a8_2
import com.tornerel.tax.x.`a8_2$o$z`
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.enums.YNEnumPlacementType
import io.bidmachine.D0_2
import io.bidmachine.v0_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

class BackgroundTask : Runnable {
    /**
     * The slots are positional only. The type each one must hold depends on mode, and the shown
     * code reads them only in run.
     */
    @JvmField
    val param1: Any?

    @JvmField
    val param2: Any?

    @JvmField
    val param3: Any?

    @JvmField
    val param4: Any?

    @JvmField
    val param5: Any?

    @JvmField
    val mode: Int

    /**
     * Stores each argument in the slot of the same name, in order.
     */
    constructor(
        param1: Any?,
        param2: Any?,
        param3: Any?,
        param4: Any?,
        param5: Any?,
        mode: Int,
    ) {
        this.mode = mode
        this.param1 = param1
        this.param2 = param2
        this.param3 = param3
        this.param4 = param4
        this.param5 = param5
    }

    /**
     * Takes its arguments in the order param1, param2, param4, param5, param3: the third argument
     * goes to param4, the fourth to param5 and the String fifth to param3. Callers must know this
     * order.
     */
    constructor(
        param1: Any?,
        param2: Any?,
        param4: Any?,
        param5: Any?,
        param3: String?,
        mode: Int,
    ) {
        this.mode = mode
        this.param1 = param1
        this.param2 = param2
        this.param3 = param3
        this.param4 = param4
        this.param5 = param5
    }

    /**
     * Takes its arguments in the order param1, param3, param2, param4, param5: the String second
     * argument goes to param3 and the third goes to param2.
     */
    constructor(
        param1: Any?,
        param3: String?,
        param2: Any?,
        param4: Any?,
        param5: Any?,
        mode: Int,
    ) {
        this.mode = mode
        this.param1 = param1
        this.param2 = param2
        this.param3 = param3
        this.param4 = param4
        this.param5 = param5
    }

    /**
     * Exceptions from a branch reach the executing thread, except where modes 1, 3 and 15 and the
     * default branch catch them.
     */
    override fun run() {
        when (this.mode) {
            // Builds a ParagraphIntrinsics from the text and from k0_2.a applied to the first two
            // slots, then calls c and b on it. The object is dropped afterwards, so only what
            // those calls leave behind lasts.
            0 -> {
                val style = this.param1 as i0_2
                val layoutDirection = this.param2 as f1.C_2
                val text = this.param3 as String
                val density = this.param4 as f1.e_2
                val resolver = this.param5 as V0.w_2
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val takeMutableSnapshot = e0.i_2.e.takeMutableSnapshot()
                    // the snapshot is disposed on failure; on success it is applied first
                    try {
                        // The value that i returns is handed back to e0.i_2.m in the finally, so
                        // the earlier state is restored whether or not the measurement throws.
                        val previous = takeMutableSnapshot.i()
                        try {
                            val paragraph =
                                ParagraphIntrinsics(
                                    text,
                                    k0_2.a(style, layoutDirection),
                                    bq.x_2.a,
                                    density,
                                    resolver,
                                )
                            paragraph.c()
                            paragraph.b()
                        } finally {
                            e0.i_2.m(previous)
                        }
                    } catch (exception: Throwable) {
                        takeMutableSnapshot.c()
                        throw exception
                    }
                    takeMutableSnapshot.r().a()
                    takeMutableSnapshot.c()
                } finally {
                    // This is in a finally, so it pairs with beginSection on every path, including
                    // a throwing one.
                    Trace.endSection()
                }
            }

            // Runs the block from param2 and reports the outcome twice: to the param4 object
            // through i, and to the param5 object through a on success or b on failure.
            1 -> {
                val tag = this.param3 as String
                val block = this.param2 as sq.a_2
                val state: Q_2 = this.param4 as U_2
                val future = this.param5 as j1.i_2
                // The flag is read once, so the begin call through ib.a_2.j and the endSection in
                // the finally stay paired even if the flag changes while the block runs.
                val traceEnabled = ib.a_2.C()
                try {
                    if (traceEnabled) {
                        ib.a_2.j(tag)
                    }
                    try {
                        block.invoke()
                        val success = T3.E_2.c
                        state.i(success)
                        future.a(success)
                    } catch (exception: Throwable) {
                        state.i(T3.K_2(exception))
                        future.b(exception)
                    }
                } finally {
                    if (traceEnabled) {
                        Trace.endSection()
                    }
                }
            }

            // The helper takes param1, param3, param2, param4, param5, which is the argument order
            // of the third constructor.
            2 -> {
                val presenter = this.param4 as com.vungle.ads.internal.ui.z_2
                val webView = this.param5 as WebView
                com.vungle.ads.internal.ui.z_2.a(
                    this.param1 as com.vungle.ads.internal.ui.view.o_2,
                    this.param3 as String,
                    this.param2 as kotlinx.serialization.json.b_2,
                    presenter,
                    webView,
                )
            }

            // Sends a GET to baseUrl plus a query built from query and the headers from param4. It
            // makes at most two attempts and reports through bs.b_2.a with the callback.
            3 -> {
                val callback = this.param5 as bs.c_2
                val client = this.param1 as bs.b_2
                // A null baseUrl is appended as the text "null", so URL throws. After the second
                // attempt this ends in the failure report with code 0.
                val baseUrl = this.param3 as String?
                val query: JSONObject? = this.param2 as JSONObject?
                val headers = this.param4 as JSONObject?
                val sb = StringBuilder().append(baseUrl)
                // Stays empty when query is null or has no keys, so the request goes to baseUrl
                // unchanged.
                var queryString = ""
                if (query != null &&
                    query.length() != 0 &&
                    query.toString() != "{}"
                ) {
                    // Each key becomes "key=value&", with quotes stripped from the value's text
                    // and a null value giving an empty value. For example, {"a":1,"b":"x"} gives
                    // "a=1&b=x&", which becomes "?a=1&b=x".
                    val list = ArrayList<String>()
                    val keys = query.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = query.opt(key)
                        list.add(
                            key +
                                "=" +
                                (
                                    if (value != null) {
                                        value.toString().replace("\"", "")
                                    } else {
                                        ""
                                    }
                                ) + "&",
                        )
                    }
                    val joined = StringBuilder()
                    for (entry in list) {
                        joined.append(entry)
                    }
                    // Every entry ends in "&", so a non-empty join always has a trailing
                    // ampersand, and this removes it.
                    val substring =
                        if (joined.length > 1) {
                            joined.substring(0, joined.length - 1)
                        } else {
                            joined.toString()
                        }
                    queryString = StringBuilder("?").append(substring).toString()
                }
                sb.append(queryString)
                val fullUrl = sb.toString()
                // two attempts; the second one waits first and reports its failure
                var retrying = false
                var attempt = 0
                while (attempt < 2) {
                    if (retrying) {
                        try {
                            // Waits client.b milliseconds between the attempts. If the sleep is
                            // interrupted, the interrupt flag is set again and the second attempt
                            // starts at once.
                            Thread.sleep(client.b.toLong())
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                        }
                    }
                    try {
                        val url = URL(fullUrl)
                        val openConnection =
                            if (url.protocol == "https") {
                                url.openConnection() as HttpsURLConnection
                            } else {
                                url.openConnection() as HttpURLConnection
                            }
                        // client.a sets both the read and the connect timeout, in milliseconds as
                        // URLConnection defines them.
                        openConnection.readTimeout = client.a
                        openConnection.connectTimeout = client.a
                        openConnection.useCaches = false
                        openConnection.doInput = true
                        openConnection.requestMethod = "GET"
                        if (headers != null) {
                            val currentKey = headers.keys()
                            while (currentKey.hasNext()) {
                                val headerName = currentKey.next()
                                openConnection.setRequestProperty(headerName, headers.optString(headerName))
                            }
                        }
                        openConnection.connect()
                        val responseCode = openConnection.responseCode
                        // For codes of 400 and above the body is read from errorStream.
                        // HttpURLConnection may return null there, and then InputStreamReader
                        // throws and the outer catch handles it as a failed attempt.
                        val reader =
                            if (responseCode >= 400) {
                                InputStreamReader(openConnection.errorStream)
                            } else {
                                InputStreamReader(openConnection.inputStream)
                            }
                        val body = StringBuilder()
                        val bufferedReader = BufferedReader(reader)
                        try {
                            while (true) {
                                // The lines are joined without separators, so newlines in the
                                // response body are lost.
                                val line = bufferedReader.readLine() ?: break
                                body.append(line)
                            }
                        } finally {
                            // The reader is closed and the connection dropped even when reading
                            // throws. The exception then goes to the outer catch.
                            reader.close()
                            openConnection.disconnect()
                        }
                        // A code below 400 on either attempt reports the body with true. An error
                        // code retries on the first attempt and on the second reports that code
                        // with a null body and false. For example, 503 then 200 delivers 200 and
                        // its body.
                        if (responseCode < 400) {
                            bs.b_2.a(callback, responseCode, body.toString(), true)
                            return
                        } else if (attempt == 1) {
                            bs.b_2.a(callback, responseCode, null, false)
                            return
                        }
                    } catch (e2: Exception) {
                        // An exception on the first attempt is dropped and the request is tried
                        // again. On the second attempt the failure is reported with code 0.
                        if (attempt == 1) {
                            bs.b_2.a(callback, 0, null, false)
                            return
                        }
                    }
                    // Every path of the second attempt returns, so the loop bound caps the count
                    // but never ends the loop by itself.
                    attempt++
                    retrying = true
                }
            }

            // Passes the first three slots in order, followed by the observer and the callback, to
            // f1_2.a.
            4 -> {
                val viewTreeObserver = this.param4 as ViewTreeObserver
                val callback = this.param5 as com.applovin.impl.F_2
                f1_2.a(this.param1 as f1_2, this.param2 as View, this.param3 as FrameLayout, viewTreeObserver, callback)
            }

            // The helper takes the slots in the third constructor's order: param1, param3, param2,
            // param4, param5.
            5 -> {
                val service = this.param1 as i6_2
                val tag2 = this.param3 as String
                val adInfo = this.param2 as a3_2
                val activity = this.param4 as Activity
                val maxAdFormat = this.param5 as MaxAdFormat
                i6_2.f(service, tag2, adInfo, activity, maxAdFormat)
            }

            6 -> {
                val mediationServiceImpl = this.param1 as MediationServiceImpl
                val mediatedAd = this.param2 as e3_2
                val map = this.param3 as Map<*, *>
                val map2 = this.param4 as Map<*, *>
                val activity2 = this.param5 as Activity
                MediationServiceImpl.h(mediationServiceImpl, mediatedAd, map, map2, activity2)
            }

            // Unlike most branches, this one passes all five slots in their own order.
            7 -> {
                val viewGroup2 = this.param4 as ViewGroup
                p2_2.a(
                    this.param1 as p2_2,
                    this.param2 as androidx.lifecycle.x_2,
                    this.param3 as AppLovinAd,
                    viewGroup2,
                    this.param5 as Activity,
                )
            }

            8 -> {
                val taskCore = this.param1 as Ce_2
                val ueExtension2 = this.param2 as ue_2
                val context = this.param3 as Context
                val weExtension = this.param4 as we_2
                val context2 = this.param5 as Context
                Ce_2.e(taskCore, ueExtension2, context, weExtension, context2)
            }

            // Passes the five slots to `ub$a`.b in slot order.
            9 -> {
                val isRequestManager = this.param1 as oe_2
                val levelPlayInitRequest = this.param2 as LevelPlayInitRequest
                val isConfigManager = this.param3 as Context
                val adSettings = this.param4 as g5
                val levelPlayInitListener = this.param5 as LevelPlayInitListener
                `ub$a`.b(isRequestManager, levelPlayInitRequest, isConfigManager, adSettings, levelPlayInitListener)
            }

            // KPBidLoader.a takes param3 before param2, which matches the third constructor's
            // argument order.
            10 -> {
                val adType = this.param4 as AdType
                val context3 = this.param5 as Context
                KPBidLoader.a(
                    this.param1 as KPBidLoader,
                    this.param3 as String,
                    this.param2 as KPBidRequestCallback,
                    adType,
                    context3,
                )
            }

            // SmaatoSdkRepository.c takes the five slots in slot order.
            11 -> {
                val rspId = this.param4 as String
                SmaatoSdkRepository.c(
                    this.param1 as SmaatoSdkRepository,
                    this.param2 as List<*>,
                    this.param3 as String,
                    rspId,
                    this.param5 as String,
                )
            }

            // The image view, the String slot and the bitmap go to `a8_2$o$z`.z in the third
            // constructor's order, followed by the listener and the callback.
            12 -> {
                val listener = this.param4 as a8_2.s_2
                val callback = this.param5 as com.tornerel.tax.x.a_2
                `a8_2$o$z`.z(this.param1 as ImageView, this.param3 as String, this.param2 as Bitmap, listener, callback)
            }

            // The arguments go to YNManager.c as param1, param2, param4, param5, param3, the same
            // order the second constructor takes.
            13 -> {
                YNManager.c(
                    this.param1 as YNManager,
                    this.param2 as YNManager.YNRequest,
                    this.param4 as Activity,
                    this.param5 as YNEnumPlacementType,
                    this.param3 as String,
                )
            }

            // Fills the identifier fields of the two builders. Each value goes through ib.a_2.P,
            // then encoder.a, then lp.i_2.c.
            14 -> {
                val provider = this.param1 as D0_2
                val initRequest = this.param2 as InitRequest.Builder
                val maskedSignals = this.param3 as MaskedSignals.Builder
                val encoder = this.param4 as e0_2
                val session = this.param5 as v0_2
                // io.bidmachine.w_2.b gets provider.a before w_2.a reads from the same value two
                // lines below.
                io.bidmachine.w_2.b(provider.a)
                // the plain request carries a zeroed ifa; only the masked signals get the encoded value
                initRequest.setIfa("00000000-0000-0000-0000-000000000000")
                maskedSignals.setIfa(lp.i_2.c(encoder.a(ib.a_2.P(io.bidmachine.w_2.a(provider.a)))))
                // TextUtils.isEmpty is true for null, so the !! is reached only with a non-null,
                // non-empty ifv. Otherwise the masked ifv stays unset.
                val ifv = session.n.b as String?
                if (!TextUtils.isEmpty(ifv)) {
                    maskedSignals.setIfv(lp.i_2.c(encoder.a(ib.a_2.P(ifv!!))))
                }
            }

            // Builds a view with Em.F_2 from Em.D_2(1) options filled from adConfig, loader.c and
            // a j.z_2 wrapper around the callback, then loads the creative into it with q.
            15 -> {
                val adConfig = this.param1 as sm.g_2
                val callback = this.param2 as Ro.g_2
                val loader = this.param4 as sm.a_2
                val context = this.param5 as Context
                val creativeAdm = this.param3 as String
                try {
                    val options = Em.D_2(1)
                    options.b = adConfig.g
                    options.k = adConfig.h
                    options.e = j.z_2(callback)
                    options.f = loader.c
                    val bannerView = Em.F_2(context, options)
                    // loader.b receives the view before q runs, so it holds the view even if q
                    // then throws.
                    loader.b = bannerView
                    bannerView.q(creativeAdm)
                } catch (error: Throwable) {
                    // After ym.a_2.i gets the error, the callback is cast to A5.n_2 to receive it.
                    // If the callback is not that type, the cast throws out of run.
                    ym.a_2.i(error)
                    val adError = lp.a_2.e("Exception loading MRAID banner object", error)
                    (callback as A5.n_2).H(adError)
                }
            }

            else -> {
                // Works like mode 15, but with Em.D_2(2) options, more fields copied from
                // adConfig, q set to true, and an Em.r_2 holder in place of the bare view.
                val loader = this.param1 as sm.d_2
                val adConfig = this.param2 as sm.g_2
                val context = this.param4 as Context
                val callback = this.param5 as Ro.k
                val creativeAdm = this.param3 as String
                try {
                    val holder = Em.r_2()
                    val options = Em.D_2(2)
                    options.b = adConfig.g
                    options.k = adConfig.h
                    options.l = adConfig.i
                    options.n = adConfig.e
                    // holder.f wraps the context, the callback and loader.c. options.e is read
                    // from holder.d only later, after the other options are set.
                    holder.f = g6.t_2(context, callback, loader.c)
                    options.o = adConfig.j
                    options.p = adConfig.k
                    options.m = adConfig.m
                    options.d = adConfig.l
                    options.g = adConfig.n
                    options.h = adConfig.o
                    options.j = adConfig.p
                    options.f = loader.c
                    options.q = true
                    options.e = holder.d
                    val fullscreenView = Em.F_2(context, options)
                    // As in mode 15, the holder with its view goes into loader.b before q loads
                    // the creative.
                    holder.e = fullscreenView
                    loader.b = holder
                    fullscreenView.q(creativeAdm)
                } catch (error: Throwable) {
                    ym.a_2.i(error)
                    val adError = lp.a_2.e("Exception loading MRAID fullscreen object", error)
                    (callback as A5.n_2).H(adError)
                }
            }
        }
    }

    /**
     * Fixes mode to 3 and puts the url in param3, query in param2, headers in param4 and the
     * callback in param5, which is the layout the GET branch reads.
     */
    constructor(
        client: bs.b_2?,
        url: String?,
        query: JSONObject?,
        headers: JSONObject?,
        unusedJson: JSONObject?,
        callback: bs.c_2?,
    ) {
        this.mode = 3
        this.param1 = client
        this.param3 = url
        this.param2 = query
        this.param4 = headers
        this.param5 = callback
    }
}
