// Stand-in for the next-gen Google Mobile Ads SDK's internal loader graph (obfuscated; not served): nodes hold their inputs, the runner reports every load as a no-fill.
package dramerex

import app.ads.suspend.AdLoadCallback
import app.ads.suspend.LoadFailure
import javax.inject.Provider

/** A graph node: it keeps the providers it was built from and provides itself. */
open class GraphNode(vararg val inputs: Any?) : Provider<Any?> {
    override fun get(): Any? = this
}

/** Provides one fixed value. */
class vh1(private val value: Any?) : Provider<Any?> {
    override fun get(): Any? = value

    companion object {
        @JvmStatic
        fun a(value: Any?): vh1 = vh1(value)
    }
}

/** Provides its provider's value, made once. */
class do0(private val provider: Provider<*>) : Provider<Any?> {
    private val value by lazy { provider.get() }

    override fun get(): Any? = value
}

/** The absent provider. */
object Q5_2 {
    @JvmField
    val a: Provider<Any?> = vh1(null)
}

/** The load start-time source. */
object Q3_2 {
    @JvmField
    val e: Provider<Any?> = Provider<Any?> { System.currentTimeMillis() }
}

enum class j53 { INTERSTITIAL, REWARDED, APP_OPEN }

class e63(vararg inputs: Any?) : GraphNode(*inputs)

class kz(vararg inputs: Any?) : GraphNode(*inputs)

class md0(vararg inputs: Any?) : GraphNode(*inputs)

class pd1(vararg inputs: Any?) : GraphNode(*inputs)

class fz(vararg inputs: Any?) : GraphNode(*inputs)

/** The loaders a graph builds, by format. */
interface kz2

interface mz2

interface o03

interface q03

interface zx2

/** A request-based loader; cast to the loader of the format it was built for. */
class bq_2(vararg inputs: Any?) : GraphNode(*inputs), kz2, o03, zx2

/** A response-based loader. */
class az2(vararg inputs: Any?) : GraphNode(*inputs), mz2, q03

/** A load of [loader] for [callback]: with no ad service behind it, it ends in a no-fill. */
class nk_2(val loader: Any?, val callback: AdLoadCallback, val extra: Any?, val kind: Int) : Runnable {
    override fun run() = callback.onAdFailedToLoad(LoadFailure(LoadFailure.NO_FILL, "No ad to show."))
}

/** Runs load tasks. */
class cm1 {
    fun a(task: Runnable) = task.run()
}

/** The SDK component: its request runner and the shared providers that loaders are built from. */
class vf0 {
    @JvmField
    val q3: Provider<Any?> = vh1(cm1())

    @JvmField
    val c = Providers()

    /** Shared providers, by the graph's field names. */
    class Providers {
        @JvmField val w0: Provider<Any?> = Q5_2.a
        @JvmField val P0: Provider<Any?> = Q5_2.a
        @JvmField val h: Provider<Any?> = Q5_2.a
        @JvmField val t: Provider<Any?> = Q5_2.a
        @JvmField val u: Provider<Any?> = Q5_2.a
        @JvmField val c4: Provider<Any?> = Q5_2.a
        @JvmField val G: Provider<Any?> = Q5_2.a
        @JvmField val d: Provider<Any?> = Q5_2.a
        @JvmField val d4: Provider<Any?> = Q5_2.a
        @JvmField val e0: Provider<Any?> = Q5_2.a
        @JvmField val e4: Provider<Any?> = Q5_2.a
        @JvmField val k1: Provider<Any?> = Q5_2.a
        @JvmField val k4: Provider<Any?> = Q5_2.a
        @JvmField val n4: Provider<Any?> = Q5_2.a
        @JvmField val i4: Provider<Any?> = Q5_2.a
        @JvmField val V1: Provider<Any?> = Q5_2.a
        @JvmField val I: Provider<Any?> = Q5_2.a
        @JvmField val r1: Provider<Any?> = Q5_2.a
    }
}

/** The SDK's component holder. */
object zz0 {
    private val component by lazy { vf0() }

    @JvmStatic
    fun a(): Any = component
}
