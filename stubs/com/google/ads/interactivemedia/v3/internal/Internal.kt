// Stand-in for IMA SDK internals (an ad SDK, not rebuilt): the members that ads/schedule's IMA
// controller calls to build its ads loader, under their internal names. Nothing is fetched.
package com.google.ads.interactivemedia.v3.internal

import android.content.Context
import android.net.Uri
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadFactory

/** The SDK's backend for one page url and testing config. */
class zzfe(private val url: Uri, private val testingConfig: Any?) {
    private val session = Trace()
    private val recorder = TraceRecorder()
    private val config = Config()

    fun a() = url
    fun b() = config
    fun c() = testingConfig
    fun d() = recorder
    fun e() = session
    fun f(): Any? = null

    class Config {
        @JvmField val j = Router()
    }

    /** Hands the page's messages to their readers. */
    class Router {
        @JvmField val readers = ArrayList<Any?>()

        fun c(reader: Any?, backend: Any?) { readers.add(reader) }
    }
}

object zzff {
    @JvmStatic
    fun a(context: Context, url: Uri, testingConfig: Any?, executor: ExecutorService?) = zzfe(url, testingConfig)
}

/** A trace; [b] holds its timings. */
class Trace {
    @JvmField val b = zzahk()

    fun i() {}
}

/** The traces of the requests, by session id, and a cache ([c]). */
class TraceRecorder {
    @JvmField val c = Cache()
    private val traces = HashMap<String, Trace>()

    fun b(sessionId: String) = traces.getOrPut(sessionId) { Trace() }

    class Cache {
        @JvmField val a = ArrayList<Any?>()
        @JvmField var d = 0
    }
}

/** The trace recorder of one loader, numbered. */
class zzfj(@JvmField val id: Int) {
    lateinit var e: Trace
}

class zzahk {
    @JvmField val timings = ArrayList<Any?>()

    companion object {
        @JvmStatic fun u(trace: zzahk, timing: zzahh) { trace.timings.add(timing) }
        @JvmStatic fun v(trace: zzahk, timing: Any?) { trace.timings.add(timing) }
    }
}

/** A timing: its start ([k]) and end ([j]). */
class zzahh {
    @JvmField var start = 0L
    @JvmField var end = 0L

    fun k(time: Long) { start = time }
    fun j(time: Long) { end = time }
    fun f(): Any = this

    companion object {
        @JvmStatic fun s() = zzahh()
    }
}

object zzfd {
    @JvmStatic fun a(start: Long, end: Long): Any = zzahh().apply { k(start); j(end) }
}

/** A request's time: none yet ([k]), or the given one ([m]). */
object zzqf {
    @JvmStatic fun k(): Any? = null
    @JvmStatic fun m(time: Long): Any = time
}

/** The serializer's exclusion strategies. */
class zzpt
class zzpu

/** A serializer builder: its type adapters ([c]) and its exclusions ([a]). */
class zzvs {
    @JvmField val c = ArrayList<Any>()
    @JvmField var a = Exclusions()

    fun a() = Serializer()

    class Exclusions : Cloneable {
        @JvmField var a: MutableList<Any> = ArrayList()

        public override fun clone() = super.clone() as Exclusions
    }

    class Serializer {
        fun d(value: Any?) = value.toString()
    }
}

/** A thread factory builder: threads are named by the format [a] and their number. */
class zzvf {
    @JvmField var a: String? = null

    fun a(): ThreadFactory {
        val format = a ?: "thread-%d"
        var count = 0
        return ThreadFactory { Thread(it, String.format(format, count++)) }
    }
}
