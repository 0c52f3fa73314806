/*
 * Runs one of many unrelated tasks chosen by `kind`, such as composer state swaps, navigation,
 * network-callback cleanup, work progress writes and slot-trace merging. The secondary
 * constructors fix `kind` and reorder their arguments into `first`, `second` and `third`, and some
 * arguments are dropped. Each branch casts these three values to the types it needs, so a mismatch
 * throws ClassCastException. Branches return Unit, null, or the result of the call they delegate
 * to.
 */
package app.navigation2

import Iq.T0_2
import Q.b0_2
import Q.v0_2
import S0.t_2
import T.m_2
import T3.E_2
import T3.W_2
import V0.x_2
import app.navigation3.A_2
import app.navigation3.P_2
import app.navigation3.w_2
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.bratazo.LanviTecController
import b4.N_2
import bq.u_2
import com.google.protobuf.Internal
import com.inmobi.media.N0_2
import com.inmobi.media.Vg_2
import com.inmobi.media.em_2
import com.moloco.sdk.J0
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.D_2
import compose.slots.buildTrace
import ir.n_2
import java.util.Objects
import java.util.UUID
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class DeferredActionTask(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
    private val third: Any?
) : () -> Any? {

    /**
     * The `state` argument is discarded; composer, scope and group become first, second and third.
     */
    constructor(composer: b0_2, scope: U.a_2, group: T.h_2, state: v0_2) : this(composer, 3, scope, group)

    /**
     * The `entry` argument is discarded, so only state, navigator and fragment are kept.
     */
    constructor(entry: w_2, state: A_2, navigator: c3.f_2, fragment: Fragment) : this(state, 7, navigator, fragment)

    /**
     * The bundle goes into first and the result code into third, matching the reads in the kind 1
     * branch.
     */
    constructor(resultCode: Int?, host: NavigationHost, result: Bundle?) : this(result, 1, host, resultCode)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            3 -> {
                val composer = first as b0_2
                val scope = second as U.a_2
                val group = third as T.h_2
                val tracker = composer.M

                // Each field is saved before it is replaced, and nested finally blocks restore
                // them in reverse order, so the tracker and composer return to their prior state
                // even when the inner block throws.
                val previousScope = tracker.b
                try {
                    tracker.b = scope
                    val previousGroup = composer.G
                    val previousArray = composer.o
                    val previousCollection = composer.v

                    // The array and collection stay null for the duration of the swap and are
                    // restored afterwards.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = group

                        val previousFlag = tracker.e
                        try {
                            tracker.e = false
                            // the swapped state wraps a call that always fails; every field is restored on the way out
                            throw NullPointerException()
                        } finally {
                            tracker.e = previousFlag
                        }
                    } finally {
                        composer.G = previousGroup
                        composer.o = previousArray
                        composer.v = previousCollection
                    }
                } finally {
                    tracker.b = previousScope
                }
            }

            6 -> {
                (first as a0.d_2).a()

                val counter = (second as a0.e_2).c

                val expectedEpoch = (third as Ref.IntRef).element

                // Compare-and-set loop: the counter is decremented only when bits 27 to 30 equal
                // expectedEpoch; otherwise the same value is written back. A retry happens only if
                // another thread changed the counter in between. Example: with expectedEpoch 3 and
                // a snapshot whose bits 27 to 30 read 3, the counter becomes snapshot - 1.
                var snapshot: Int
                do {
                    snapshot = counter.get()
                } while (!counter.compareAndSet(
                        snapshot,
                        if (((snapshot ushr 27) and 0xf) == expectedEpoch) snapshot - 1 else snapshot
                    )
                )
                Unit
            }

            0 -> {
                val navigateAction = first as P_2

                val host = second as NavigationHost
                val navController = host.navController

                val currentDestination = navController.b.i()

                // Nothing happens when there is no current destination or it cannot resolve the
                // action id, and in that case the result code is not recorded either.
                if (currentDestination != null && currentDestination.c(navigateAction.a()) != null) {

                    (third as Int?)?.let {
                        host.resultStore.record(it)
                    }

                    navController.b(
                        navigateAction.a(),
                        navigateAction.arguments
                    )
                }
                Unit
            }

            1 -> {
                val resultCode = third as Int?
                val host = second as NavigationHost
                // A null result code skips setResult, but navController.c() runs either way.
                if (resultCode != null) {
                    host.setResult(resultCode, first as Bundle?)
                }
                host.navController.c()
                Unit
            }

            7 -> {
                val state = first as A_2
                for (entry in (state.f.a as T0_2<*>).value as Iterable<w_2>) {
                    // When l(2) is true, both values are converted to strings and the results are
                    // discarded; b(entry) runs for every entry regardless.
                    if (c3.f_2.l(2)) {
                        Objects.toString(entry)
                        Objects.toString(third as Fragment?)
                    }
                    state.b(entry)
                }
                Unit
            }

            5 -> {
                val networkCallbackState = first as Ref.BooleanRef
                // Unregistering happens only while the flag is true; otherwise the task does
                // nothing.
                if (networkCallbackState.element) {
                    E_2.a()

                    (second as ConnectivityManager).unregisterNetworkCallback(third as X3.e_2)
                }
                Unit
            }

            9 -> {
                val providers = ArrayList<Any>()
                val mediators = first as Internal.ListAdapter<*, *>
                val context = second as Context
                val ilrdConfig = third as D_2

                // The two checks are independent, so the list can hold both providers, one, or
                // none, and an empty list still goes to Z0.
                if (mediators.contains(J0.MAX)) {
                    MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                    providers.add(
                        com.moloco.sdk.internal.ilrd.provider.e_2(context, ilrdConfig.a)
                    )
                }

                if (mediators.contains(J0.LEVEL_PLAY)) {
                    MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                    providers.add(
                        com.moloco.sdk.internal.ilrd.provider.j_2(context, ilrdConfig.a)
                    )
                }
                u_2.Z0(providers)
            }

            2 -> {
                val handler = third as I0.b0_2

                val result = (second as S0.h_2).a as t_2

                // Only t_2.b_2 results reach the handler; any other result is skipped.
                if (result is t_2.b_2) {
                    try {
                        handler.a(result.a)
                    } catch (e: IllegalArgumentException) {
                        // rejected values are ignored
                    }
                }
                Unit
            }

            11 -> {
                (first as app.ads7.C_2).b(
                    second as Context,
                    third as String
                )
                Unit
            }

            // Throws NullPointerException when b is null.
            12 -> (first as n_2).b!!.a(
                (second as ir.E_2).a(),
                (third as ir.a_2).h.d
            )

            10 -> {
                (first as LanviTecController).loadHubPromo(
                    second as Function1<*, *>,
                    third as Function1<*, *>
                )
                Unit
            }

            13 -> com.inmobi.media.e_2.a(
                first as Function0<*>,
                second as N0_2,
                third as Vg_2
            )

            8 -> {
                val updater = first as c4.u_2

                val id = second as UUID
                val uuid = id.toString()
                E_2.a()
                val progress = third as T3.m_2
                val database = updater.a
                // d() runs before the work, w() only after the work completes without throwing,
                // and h() always runs in finally. A throwable, including the missing-spec
                // exception, passes through E_2.a() and is rethrown.
                database.d()
                try {
                    val workSpec = (database.D() as N_2).e(uuid)
                        ?: throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a ListenableWorker" +
                                " signals completion of work by returning an instance of " +
                                "Result."
                        )
                    // Progress is written only while the work spec is RUNNING; in any other state
                    // only E_2.a() runs.
                    if (workSpec.b == W_2.RUNNING) {
                        val workProgress = b4.A_2(uuid, progress)
                        val progressDao = database.C() as b4.E_2
                        a.b_2.x(progressDao.a, false, true, x_2(11, progressDao, workProgress))
                    } else {
                        E_2.a()
                    }
                    database.w()
                } catch (e: Throwable) {
                    E_2.a()
                    throw e
                } finally {
                    database.h()
                }
                // This branch yields null rather than Unit.
                null
            }

            4 -> {
                val mutationSource = first as T.b_2?

                val composition = second as m_2

                if (mutationSource != null) {
                    // The offset passed to a() is c(mutationSource) minus t, and it is applied
                    // only when a source exists.
                    composition.a(composition.c(mutationSource) - composition.t)
                }

                val localTrace = buildTrace(composition)

                val localStartGroup = (u_2.J0(localTrace) as g0.c_2?)?.c

                val source = third as U.O_2
                var sourceTrace = source.o(localStartGroup)

                // When there is a start group and a non-empty source trace, the first source slot
                // is swapped for a copy whose c is the local start group. Example: local [L1, L2]
                // and source [S1, S2] give [L1, L2] + K(S1 copy) + [S2].
                if (localStartGroup != null && sourceTrace.isNotEmpty()) {
                    val rootSlot = sourceTrace.first() as g0.c_2

                    val additionalSlots = sourceTrace.drop(1)

                    sourceTrace = G3.a_2.K(rootSlot.copy(c = localStartGroup)) + additionalSlots
                }
                g0.a_2(localTrace + sourceTrace, source.d())
            }

            // Kind 14 and every other unlisted kind call em_2.a overloads; the type of the third
            // argument picks the overload.
            14 -> em_2.a(first as XmlPullParser, second as em_2, third as Ref.IntRef)

            else -> em_2.a(first as XmlPullParser, second as em_2, third as ArrayList<*>)
        }
    }
}
