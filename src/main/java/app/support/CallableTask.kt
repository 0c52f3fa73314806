package app.support

import Es.Y_2
import Es.b0_2
import Es.c0_2

import H5.n_2

import dramerex.P6_2
import dramerex.dt1
import dramerex.h0_2
import dramerex.hh3
import dramerex.if3
import dramerex.lq0
import dramerex.mf3
import dramerex.pj3
import dramerex.wr0
import dramerex.zw1

import android.content.Context
import android.net.Uri

import com.airbnb.lottie.LottieAnimationView
import com.bugsnag.android.n0_2
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository

import java.io.File
import java.util.concurrent.Callable

/**
 * The id picks the task. Target and argument are cast to whatever that case expects, so a mismatch
 * throws ClassCastException.
 */
class CallableTask(@JvmField val `$id`: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Callable<Any?> {
    /**
     * This constructor takes the URL first and stores it as argument, with adUnitId as target.
     */
    constructor(url: String, adUnitId: Any?, `$id`: Int) : this(`$id`, adUnitId, url)

    // Functions
    override fun call(): Any? {
        return when (`$id`) {
            0 -> {
                val view = target as LottieAnimationView
                val name = argument as String
                // When view.j is set, "asset_" plus the name is passed as the third argument;
                // otherwise it is null.
                if (view.j) n_2.b(view.context, name, "asset_$name")
                else n_2.b(view.context, name, null)
            }
            1 -> {
                val builder = Uri.parse(argument as String).buildUpon()
                val config = target as Wj.b_2
                // Empty values count as missing, so no empty rI or aD parameter is appended.
                val riValue = config.q?.takeIf { it.isNotEmpty() }
                if (riValue != null) {
                    builder.appendQueryParameter("rI", riValue)
                }
                val adValue = config.w?.takeIf { it.isNotEmpty() }
                if (adValue != null) {
                    builder.appendQueryParameter("aD", adValue)
                }
                val requestBuilder = b0_2()
                requestBuilder.h(builder.build().toString())
                val userAgent = config.x
                if (userAgent != null) {
                    requestBuilder.a("User-Agent", userAgent)
                }
                (il.b_2.b.value as Y_2).b(c0_2(requestBuilder)).execute()
            }
            2 -> {
                val signals = target as if3
                val context = argument as Context
                val engine = signals.a.a()
                if (engine == null) {
                    signals.d.b(lq0.EVENT_ID_DG_ENGINE_NULL_HANDLE)
                    ""
                } else {
                    // Holding the engine lock keeps collect, encode and clear together as one step
                    // for concurrent callers.
                    val query: String? = synchronized(engine) {
                        val composer = engine.b
                        val timing = composer.c
                        val trace = h2.j_2(lq0.EVENT_ID_DG_ENGINE_COMPOSE_STATE, timing.b, timing.a)
                        // The trace ends in finally, so it is closed even if a collector throws.
                        val map = try {
                            trace.b()
                            val collectors = composer.b
                            val values = HashMap<String, Any?>()
                            // All collectors write into one map, so a later collector overwrites
                            // an earlier one's key.
                            for (collector in collectors.a as Set<h0_2>) {
                                collector.a(values)
                            }
                            composer.a(values)
                            values
                        } finally {
                            trace.a()
                        }
                        // These keys are set after collection, so they override any collector
                        // value with the same name.
                        map["f"] = "q"
                        map["ctx"] = context
                        map["aid"] = null
                        val bytes = engine.a(map)
                        // The map is emptied only when engine.d is set, and only after it has been
                        // encoded.
                        if (engine.d) {
                            map.clear()
                        }
                        dt1.a(bytes)
                    }
                    // A null query is reported and becomes an empty string, as with a missing
                    // engine.
                    if (query == null) {
                        signals.d.b(lq0.EVENT_ID_DG_ENGINE_NULL_QUERY_SIGNALS)
                        ""
                    } else {
                        query
                    }
                }
            }
            3 -> (target as mf3).c(argument as Context)
            4 -> (target as wr0).b(argument)
            5 -> {
                val loader = target as zw1
                val classLoader = loader.l
                val key = loader.k
                val signature = argument as hh3
                val className = signature.a
                val methodName = signature.b
                val parameterTypes = signature.c
                val error: Exception = try {
                    // Class and method names are turned into strings through pj3.a with key before
                    // lookup.
                    val classBytes = pj3.a(className, key)
                    val charset = pj3.a
                    val loadedClass = classLoader.loadClass(String(classBytes, charset))
                    val methodBytes = pj3.a(methodName, key)
                    // Success returns directly. Each listed failure falls through and is wrapped
                    // in an IllegalStateException.
                    return loadedClass.getMethod(String(methodBytes, charset), *parameterTypes)
                } catch (e: P6_2) {
                    e
                } catch (e: ClassNotFoundException) {
                    e
                } catch (e: NoSuchMethodException) {
                    e
                } catch (e: NullPointerException) {
                    e
                }
                throw IllegalStateException(error)
            }
            6 -> {
                val path = argument as String
                val file = File(path)
                (target as n0_2).s(file)
                // The path string is returned, not the File handed to target.
                path
            }
            7 -> AndroidDiagnosticEventRepository.a(target as AndroidDiagnosticEventRepository, argument as List<*>)
            8 -> {
                val event = target as f4.E_2
                val tracker = argument as f4.J_2
                var result = false
                // Only C_2 and D_2 set result, so B_2 always yields false. Any other event type
                // throws.
                if (event is f4.C_2) {
                    result = tracker.onWorkFinished(event.a)
                } else if (event is f4.B_2) {
                    tracker.c(event.a)
                } else {
                    if (event !is f4.D_2) {
                        throw A4.e_2(0, 0)
                    }
                    result = tracker.resetWorkerStatus(event.a)
                }
                result
            }
            9 -> com.vungle.ads.internal.executor.g_2.a(target as Callable<*>, argument as com.vungle.ads.internal.executor.i_2)
            else -> {
                val builder = Uri.parse(argument as String).buildUpon()
                val config = target as w7.b_2
                val riValue = config.a?.takeIf { it.isNotEmpty() }
                if (riValue != null) {
                    builder.appendQueryParameter("rI", riValue)
                }
                val adValue = config.s?.takeIf { it.isNotEmpty() }
                if (adValue != null) {
                    builder.appendQueryParameter("aD", adValue)
                }
                val requestBuilder = b0_2()
                requestBuilder.h(builder.build().toString())
                val userAgent = config.i
                if (userAgent != null) {
                    requestBuilder.a("User-Agent", userAgent)
                }
                val response = (b8.b_2.b.value as Y_2).b(c0_2(requestBuilder)).execute()
                // The response is closed before it is returned.
                response.close()
                response
            }
        }
    }
}
