// Stand-in for the IMA SDK's implementation classes (an ad SDK, not rebuilt; it replaces the served
// artifact), under the names that ads/schedule's IMA controller calls, with only those members.
// The ads loader loads no ad: each request ends in an ad error, handed to its error listeners.
package com.google.ads.interactivemedia.v3.impl

import S9.c_2
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.internal.TraceRecorder
import com.google.ads.interactivemedia.v3.internal.zzfe
import com.google.ads.interactivemedia.v3.internal.zzfj

class ImaSdkSettingsImpl {
    @JvmField var language: String = "en"
    @JvmField var isDebugMode = false
    @JvmField var testingConfig: Any? = null

    fun setLanguage(language: String) { this.language = language }

    fun setDebugMode(debugMode: Boolean) { isDebugMode = debugMode }
}

class JavaScriptMessage {
    enum class MsgType { contentComplete, end, error, loaded, pause, resume, start, timeupdate, waiting }
}

enum class `JavaScriptMessage$MsgChannel` { adsLoader }

enum class `AdsRequestImpl$AutoPlayState` { UNKNOWN, AUTO }

enum class `AdsRequestImpl$MutePlayState` { UNKNOWN, MUTED, UNMUTED }

enum class `AdsRequestImpl$ContinuousPlayState` { UNKNOWN }

/** The SDK's page: [a] in release, [b] in debug mode. */
object h_2 {
    @JvmField val a: Uri = Uri.parse("ima://sdk")
    @JvmField val b: Uri = Uri.parse("ima://sdk/debug")
}

/** An ads request: [a] the tag url, [j] the request's number; the rest as the controller sets them. */
class a_2 {
    @JvmField var a: String? = null
    @JvmField var b: Any? = null
    @JvmField var c = `AdsRequestImpl$AutoPlayState`.UNKNOWN
    @JvmField var d = `AdsRequestImpl$MutePlayState`.UNKNOWN
    @JvmField var e = `AdsRequestImpl$ContinuousPlayState`.UNKNOWN
    @JvmField var f = 0f
    @JvmField var g = ""
    @JvmField var h = 0f
    @JvmField var i: Any? = null
    @JvmField var j = 0
}

/** An ad event: its type as ordinal + 1 ([a]), its ad and its data. */
class E_2(@JvmField val a: Int, @JvmField val b: Ad? = null, @JvmField val c: Map<String, Any?>? = null) : AdEvent

/** An ad error ([a]) of the request numbered [b]. */
class D_2(@JvmField val a: AdError, @JvmField val b: Int?) : AdErrorEvent {
    override val error get() = a
}

/** The ad display: the container that ads show in, and the ad players. */
class A_2(@JvmField val a: ViewGroup?, @JvmField val players: Any?)

/** A message to the SDK's page. */
class b_2(@JvmField val channel: `JavaScriptMessage$MsgChannel`, @JvmField val type: JavaScriptMessage.MsgType, @JvmField val sid: String, @JvmField val data: Any?)

/** The bridge to the SDK's page; [c] sends it messages. */
class t_2 {
    @JvmField val c = Sender()

    class Sender {
        @JvmField val sent = ArrayList<b_2>()

        fun c(message: b_2) { sent.add(message) }
    }
}

/** A listener of the ad players: tells the page of each ad's state ([a] holds the ads whose start was told). */
class F_2(@JvmField val b: t_2?) {
    @JvmField val a = HashMap<T9.a_2, Boolean>()
    @JvmField var c = true

    fun a(type: JavaScriptMessage.MsgType, ad: T9.a_2, data: Any?) {
        b?.c?.c(b_2(`JavaScriptMessage$MsgChannel`.adsLoader, type, ad.toString(), data))
    }
}

/** An ads manager: its cue points ([o], seconds) and its commands. No ad loads, so none is made. */
class U_2 {
    @JvmField val o = ArrayList<Float>()

    fun a() {}

    fun d(settings: com.google.ads.interactivemedia.v3.impl.data.zzh) {}

    fun g(type: JavaScriptMessage.MsgType) {}
}

/** The ads loader; its requests run on the main thread ([b]) and load no ad. */
class T_2(
    config: zzfe.Config, context: Context, settings: ImaSdkSettingsImpl, @JvmField val k: A_2,
    recorder: zzfj, vastBackend: Any?, @JvmField val p: TraceRecorder,
) {
    @JvmField val b = Runner()
    @JvmField var c: Bridge? = null
    @JvmField val e = Listeners()
    @JvmField val f = ArrayList<Any?>()
    @JvmField val g = ArrayList<Any?>()
    @JvmField val h = ArrayList<Any?>()
    @JvmField val o: Any? = null
    @JvmField val q: Flags? = null

    class Runner {
        fun c(task: Runnable, key: Any?) { Handler(Looper.getMainLooper()).post(task) }
    }

    class Flags {
        fun i() = false
    }

    class Listeners {
        @JvmField val b = ArrayList<Any?>()
    }

    class Bridge(@JvmField val e: Host)

    class Host(@JvmField val b: Handler)
}

/** Tears down the bridge's page; there is none. */
class n_2(private val host: T_2.Host) : Runnable {
    override fun run() {}
}

/** Reads the page's messages for the loader. */
class K_2(@JvmField val loader: T_2)

/** Loads the ads of [request]: no ad loads, so the error listeners hear that the request failed. */
class J_2(private val loader: T_2, private val request: a_2, private val sessionId: String) : Runnable {
    override fun run() {
        val error = D_2(AdError("No ad: the IMA SDK is a stand-in here"), request.j)
        loader.e.b.toList().forEach { (it as c_2).b(error) }
    }
}
