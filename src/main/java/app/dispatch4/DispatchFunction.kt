/*
 * Implements one callable whose behaviour is picked by the integer caseIndex, so many call sites
 * can share a single class. Each instance holds two captured values, and invoke casts them,
 * together with its one argument, to whatever types the selected case expects. The cases cover
 * typeface resolution with weight matching and asynchronous loading, a locked map update,
 * loading/error UI state, navigation, SQL writes and inserts on a connection, ad impression
 * revenue events, ad renderer event routing and a compliance web view age update. Pairing an index
 * with captured values or an argument of the wrong type fails with a ClassCastException at the
 * first cast.
 */
package app.dispatch4

import Fq.A0_2
import Fq.launch
import Q.I0_2
import V0.B_2
import V0.D_2
import V0.E_2
import V0.J_2
import V0.S_2
import V0.U_2
import V0.d0_2
import V0.g0_2
import V0.h0_2
import V0.i0_2
import V0.j0_2
import V0.k0_2
import V0.l_2
import V0.q_2
import V0.y_2
import app.navigation3.r0_2
import adapters.AdAdapter
import adinfo.AdInfoConstants
import adinfo.AdInfoEvent
import adinfo.AdInfoEventType
import adinfo.PricePrecision
import adinfo.PriceSource
import adinfo.RevenueType
import adtypes.AdType
import analytics.AnalyticsEventDao
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import ads.AppServices
import callbacks.CallbackRunner
import com.a11.compliance.core.ui.pelnefen.PelneFenActivity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Fk_2
import com.inmobi.media.Ha_2
import com.inmobi.media.Uc_2
import com.inmobi.media.Vf_2
import com.inmobi.media.xi_2
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.createAdInfo
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.GardeRexConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfiguration
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import execution.TaskExecutor
import inventory.ConfigRepository
import java.io.IOException
import java.util.Locale
import java.util.Objects
import kotlin.jvm.internal.Ref
import loading.LoadState
import loading.LoadStateController
import scheduling.Scheduler
import serialization.JsonProvider
import tasks.TaskWrapper
import threading.ThreadChecker

/**
 * Function object whose meaning depends entirely on caseIndex. first and second are fixed at
 * construction, while the invoke argument varies per call. Nothing here checks that first and
 * second match the chosen case; each case simply casts them.
 */
public class DispatchFunction(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Runs when an IOException is reported. The exception is only cast, which makes a
     * non-IOException argument throw, and is not otherwise used. exchange.c() is called while
     * holding the monitor of the connection object, so it is serialized with any other code that
     * synchronizes on that same connection.
     */
    private fun onIoException(p0: Any?): Any {
        val connection = this.first as lr.n_2
        val exchange = this.second as lr.h_2
        p0 as IOException
        synchronized(connection) {
            exchange.c()
        }
        return Unit
    }

    override fun invoke(p0: Any?): Any? {
        // Indices 0 through 28 each have an explicit branch; any other value, negatives included,
        // falls into the else branch and is treated like the InMobi native case.
        when (this.caseIndex) {
            0 -> {
                // Resolves a typeface: first from the family's font list, otherwise through the platform adapter.
                val cb = p0 as (Any?) -> Any?
                val resolver = this.first as y_2
                // resolver.d supplies both the value passed to the immediate-availability check
                // (adapter.a) and the scope used to launch asynchronous loading (adapter.b).
                val adapter = resolver.d
                val fontFamily = this.second as g0_2
                val font = fontFamily.a
                // Only a B_2 family goes through the weight-matching search; any other family
                // leaves result null and is handled by the platform fallback after this block.
                val isWeightBasedFont = font is B_2
                // fontFamily.b is the S_2 weight that each candidate's b is compared against, and
                // fontFamily.c is matched against each candidate's c through J_2.a.
                val weight = fontFamily.c
                val fallbackWeight = fontFamily.b
                var result: Any?
                if (!isWeightBasedFont) {
                    result = null
                } else {
                    val availableFonts = (font as B_2).g
                    // First pass: keep only candidates whose weight equals the request exactly and
                    // whose c value also matches through J_2.a. When any are found, the
                    // nearest-weight search below is skipped entirely.
                    var matchingFonts = ArrayList<Any?>(availableFonts.size)
                    for (i in 0 until availableFonts.size) {
                        val item = availableFonts[i]
                        val candidate = item as d0_2
                        if (candidate.b == fallbackWeight && J_2.a(candidate.c, weight)) {
                            matchingFonts.add(item)
                        }
                    }
                    if (matchingFonts.isEmpty()) {
                        val styleMatchCandidates = ArrayList<Any?>(availableFonts.size)
                        for (i in 0 until availableFonts.size) {
                            val item = availableFonts[i]
                            if (J_2.a((item as d0_2).c, weight)) {
                                styleMatchCandidates.add(item)
                            }
                        }
                        val candidates = if (!styleMatchCandidates.isEmpty()) styleMatchCandidates else availableFonts
                        // The result of comparing the request with S_2.f and S_2.g selects one of
                        // three nearest-weight strategies. Each strategy scans the pool once and
                        // then keeps every candidate carrying the chosen weight.
                        val comparison = fallbackWeight.a(S_2.f)
                        val requestedWeight = fallbackWeight.a
                        if (comparison < 0) {
                            // Light request: prefer the closest lighter weight, then the closest heavier one.
                            var best: S_2? = null
                            // The same scan is used in all three strategies. Weights below the
                            // request keep the heaviest seen, weights above keep the lightest
                            // seen, and an exact match sets both and stops at once. With request
                            // 300 and pool weights 100, 200, 500, this gives best 200 and
                            // lowestAlternative 500.
                            var lowestAlternative: S_2? = null
                            for (i in 0 until candidates.size) {
                                val current = (candidates[i] as d0_2).b
                                val currentWeight = current.a
                                if (current.a < requestedWeight) {
                                    if (best == null || currentWeight > best.a) {
                                        best = current
                                    }
                                } else {
                                    if (currentWeight <= requestedWeight) {
                                        best = current
                                        lowestAlternative = best
                                        break
                                    }
                                    if (lowestAlternative == null || currentWeight < lowestAlternative.a) {
                                        lowestAlternative = current
                                    }
                                }
                            }
                            // A lighter match wins when one exists. Only when every weight is
                            // heavier, for example 500 and 700 against 300, does the lightest
                            // heavier weight (500) take over.
                            if (best == null) {
                                best = lowestAlternative
                            }
                            // Every candidate with the chosen weight is kept, so several fonts
                            // that differ only in other attributes can all survive. If the pool is
                            // empty, best stays null and the list stays empty.
                            matchingFonts = ArrayList(candidates.size)
                            for (i in 0 until candidates.size) {
                                val item = candidates[i]
                                if ((item as d0_2).b == best) {
                                    matchingFonts.add(item)
                                }
                            }
                        } else if (fallbackWeight.a(S_2.g) > 0) {
                            // Bold request: prefer the closest heavier weight, then the closest lighter one.
                            var best: S_2? = null
                            // Runs the same scan as the light strategy. The choice afterwards is
                            // reversed: the closest heavier weight is used whenever one exists.
                            var lowestAlternative: S_2? = null
                            for (i in 0 until candidates.size) {
                                val current = (candidates[i] as d0_2).b
                                val currentWeight = current.a
                                if (current.a < requestedWeight) {
                                    if (best == null || currentWeight > best.a) {
                                        best = current
                                    }
                                } else {
                                    if (currentWeight <= requestedWeight) {
                                        best = current
                                        lowestAlternative = best
                                        break
                                    }
                                    if (lowestAlternative == null || currentWeight < lowestAlternative.a) {
                                        lowestAlternative = current
                                    }
                                }
                            }
                            // With request 700 and weights 400, 800, 900, this gives 800. The
                            // closest lighter weight (400) is used only when nothing is at or
                            // above the request. An exact match already set both variables to the
                            // same value.
                            if (lowestAlternative != null) {
                                best = lowestAlternative
                            }
                            matchingFonts = ArrayList(candidates.size)
                            for (i in 0 until candidates.size) {
                                val item = candidates[i]
                                if ((item as d0_2).b == best) {
                                    matchingFonts.add(item)
                                }
                            }
                        } else {
                            // Medium request: search up to the upper bound first, then from the lower bound.
                            val upperBound: S_2? = S_2.g
                            // Candidates heavier than upperBound are skipped. Among the rest the
                            // closest heavier-or-equal weight is preferred, then the closest
                            // lighter one.
                            var bestBelow: S_2? = null
                            var bestAbove: S_2? = null
                            for (i in 0 until candidates.size) {
                                val current = (candidates[i] as d0_2).b
                                if (upperBound == null || current.a <= upperBound.a) {
                                    val currentWeight = current.a
                                    if (current.a < requestedWeight) {
                                        if (bestBelow == null || currentWeight > bestBelow.a) {
                                            bestBelow = current
                                        }
                                    } else {
                                        if (currentWeight <= requestedWeight) {
                                            bestBelow = current
                                            bestAbove = bestBelow
                                            break
                                        }
                                        if (bestAbove == null || currentWeight < bestAbove.a) {
                                            bestAbove = current
                                        }
                                    }
                                }
                            }
                            // A heavier-or-equal candidate inside the bound overrides the lighter
                            // one, as in the bold strategy.
                            if (bestAbove != null) {
                                bestBelow = bestAbove
                            }
                            matchingFonts = ArrayList(candidates.size)
                            for (i in 0 until candidates.size) {
                                val item = candidates[i]
                                if ((item as d0_2).b == bestBelow) {
                                    matchingFonts.add(item)
                                }
                            }
                            // Runs only when the bounded pass found nothing. It repeats the search
                            // over candidates at or above lowerBound, with the same preference for
                            // a heavier-or-equal weight.
                            if (matchingFonts.isEmpty()) {
                                val lowerBound: S_2? = S_2.g
                                var round2Below: S_2? = null
                                var round2Above: S_2? = null
                                for (i in 0 until candidates.size) {
                                    val current = (candidates[i] as d0_2).b
                                    if (lowerBound == null || current.a >= lowerBound.a) {
                                        val currentWeight = current.a
                                        if (current.a < requestedWeight) {
                                            if (round2Below == null || currentWeight > round2Below.a) {
                                                round2Below = current
                                            }
                                        } else {
                                            if (currentWeight <= requestedWeight) {
                                                round2Below = current
                                                round2Above = round2Below
                                                break
                                            }
                                            if (round2Above == null || currentWeight < round2Above.a) {
                                                round2Above = current
                                            }
                                        }
                                    }
                                }
                                if (round2Above != null) {
                                    round2Below = round2Above
                                }
                                matchingFonts = ArrayList(candidates.size)
                                for (i in 0 until candidates.size) {
                                    val item = candidates[i]
                                    if ((item as d0_2).b == round2Below) {
                                        matchingFonts.add(item)
                                    }
                                }
                            }
                        }
                    }
                    val platformLoader = resolver.a
                    // Hands the matched fonts to E_2 together with resolver.a and resolver.f. The
                    // returned pair's first element is the list still needing loading, or null,
                    // and its second element is the value to use right now.
                    val available = E_2.`_access$firstImmediatelyAvailable`(
                        matchingFonts,
                        fontFamily,
                        adapter.a,
                        platformLoader,
                        resolver.f,
                    )
                    val fontsToLoad = available.first as List<*>?
                    val initialValue = available.second
                    // A null list means nothing is left to load, so the immediate value is wrapped
                    // in j0_2 and returned synchronously.
                    if (fontsToLoad == null) {
                        result = j0_2(initialValue)
                    } else {
                        // Otherwise an l_2 loader receives the remaining fonts, the initial value
                        // and the callback cb. It is started on adapter.b with the UNDISPATCHED
                        // start option, and the caller receives the loader wrapped in i0_2. Any
                        // later result reaches the caller through cb.
                        val asyncLoader = l_2(fontsToLoad, initialValue, fontFamily, adapter.a, cb, platformLoader)
                        adapter.b.launch(start = Fq.L_2.UNDISPATCHED, block = D_2(asyncLoader, null))
                        result = i0_2(asyncLoader)
                    }
                }
                // The B_2 path always sets a non-null result, so only non-B_2 families reach this
                // fallback, which uses the loader in resolver.e.
                if (result == null) {
                    val platformAdapter = resolver.e
                    val family = fontFamily.a
                    val loader = platformAdapter.a
                    var platformResult: j0_2? = null
                    // A null family or a q_2 family gets a typeface built from the weight values
                    // alone. A U_2 family is passed to loader.b as well. Any other family type
                    // leaves platformResult null and throws the IllegalStateException below.
                    if (family == null || family is q_2) {
                        val typeface: Typeface = loader.a(fallbackWeight, weight)
                        platformResult = j0_2(typeface)
                    } else if (family is U_2) {
                        val typeface: Typeface = loader.b(family, fallbackWeight, weight)
                        platformResult = j0_2(typeface)
                    }
                    if (platformResult == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = platformResult
                }
                return result
            }

            // Keeps q.b in step with load results under q.a's lock. A result whose a() is true is
            // stored under its g0_2 key, replacing any earlier entry. Otherwise the key is
            // removed, so nothing is kept for a result where a() is false.
            1 -> {
                val q = this.first as h0_2
                val memoized = this.second as g0_2
                val result = p0 as k0_2
                synchronized(q.a) {
                    if (result.a()) {
                        q.b.put(memoized, result)
                    } else {
                        q.b.remove(memoized)
                    }
                }
                return Unit
            }

            // Cancels the A0_2 job before handing the new state to the r_2 receiver, so the job is
            // already cancelled when g runs.
            3 -> {
                val state = p0 as X3.c_2
                (this.first as A0_2).cancel()
                (this.second as Hq.r_2).g(state)
                return Unit
            }

            // isDataUpdated is a Ref owned by the code that builds this function. It survives
            // across calls, so once data has been shown, a later error never replaces it with the
            // error view.
            4 -> {
                val consumer = p0 as LoadState
                val isLoading = consumer.isLoading
                val controller = this.first as LoadStateController
                if (isLoading) {
                    controller.setLoading(true)
                } else {
                    controller.setLoading(false)
                    // With neither data nor an error, the only change is that loading is turned
                    // off.
                    val isDataUpdated = this.second as Ref.BooleanRef
                    val data = consumer.data
                    if (data != null) {
                        controller.showData(data)
                        isDataUpdated.element = true
                    } else if (consumer.error != null && !isDataUpdated.element) {
                        val contentView = controller.contentView
                        if (contentView != null) {
                            // The retry view is only ever made visible here, never hidden.
                            contentView.visibility = View.GONE
                        }
                        // The error state hides the content and loading views and shows the error
                        // view. The retry view is made visible only when retry is enabled; this
                        // branch never sets it to another visibility.
                        val stateLayout = controller.stateLayout
                        if (stateLayout != null) {
                            stateLayout.loadingLayout.root.visibility = View.GONE
                            stateLayout.errorView.visibility = View.VISIBLE
                            if (controller.isRetryEnabled()) {
                                stateLayout.retryView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                return Unit
            }

            5 -> {
                val wrapperState = p0 as a3.d0_2
                val animations = wrapperState.a
                // Resets the four counters on wrapperState.a to 0, 0, -1 and -1 before any search,
                // including when the destination is not a T_2.
                animations.i = 0
                animations.j = 0
                animations.k_2 = -1
                animations.l = -1
                val destination = this.first as app.navigation3.O_2
                if (destination is app.navigation3.T_2) {
                    // Walks up from the destination until the current destination's parent is reached.
                    val ancestors = generateSequence<app.navigation3.O_2>(
                        destination,
                        S0.Q_2(29) as (app.navigation3.O_2) -> app.navigation3.O_2?,
                    ).iterator()
                    // The sequence starts at destination and advances with the S0.Q_2(29) step.
                    // The loop stops early as soon as an element equals the c of controller.b.i();
                    // a null current destination compares against null.
                    while (true) {
                        val controller = this.second as app.navigation3.C_2
                        if (!ancestors.hasNext()) {
                            // Reached only when the sequence ran out with no match. When the C_2.i
                            // flag is set, wrapperState.d takes the b.b of the last element of the
                            // sequence that starts at controller.b.j() and steps with Q_2(0), and
                            // f is set to true.
                            if (app.navigation3.C_2.i) {
                                val graph = controller.b.j()
                                wrapperState.d = (
                                    generateSequence<app.navigation3.O_2>(
                                        graph,
                                        app.navigation3.Q_2(0) as (app.navigation3.O_2) -> app.navigation3.O_2?,
                                    ).last() as app.navigation3.O_2
                                    ).b.b
                                wrapperState.f = true
                            }
                            break
                        }
                        val ancestor = ancestors.next()
                        val currentDestination = controller.b.i()
                        if (ancestor == currentDestination?.c) {
                            break
                        }
                    }
                }
                return Unit
            }

            6 -> {
                val backStackEntry = p0 as a3.w_2
                // Entries whose b is not an O_2 produce null, as does a navigate call that returns
                // null.
                val destination = backStackEntry.b as? app.navigation3.O_2
                if (destination != null) {
                    val savedState = backStackEntry.h
                    // The saved arguments are read from savedState.a() and passed with the
                    // navOptions captured in second and a null final argument.
                    val args: Bundle? = savedState.a()
                    val navOptions = this.second as a3.b0_2?
                    val navigator = this.first as r0_2
                    val navigated = navigator.navigate(destination, args, navOptions, null)
                    if (navigated != null) {
                        // If navigate returns the same destination, the existing entry is reused.
                        // A different destination gets a new entry from navigator.a(), with
                        // arguments built by that destination's b from a fresh savedState.a()
                        // read.
                        return if (navigated == destination) {
                            backStackEntry
                        } else {
                            navigator.a().a(navigated, navigated.b(savedState.a()))
                        }
                    }
                }
                return null
            }

            21 -> {
                val coordinates = p0 as F0.E_2
                val current = this.first as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val buttonType = current.a
                // x and y are each converted to an Int before Mb.b_2.c is applied.
                val x = Mb.b_2.c(n0.e_2.c(F0.F_2.d(coordinates)).toInt())
                val y = Mb.b_2.c(n0.e_2.d(F0.F_2.d(coordinates)).toInt())
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x, y)
                // The size is packed into one Long, with width in the high 32 bits and height in
                // the low 32 bits. For example, 0x00000140000000F0 unpacks to width 320 and height
                // 240 before Mb.b_2.c is applied.
                val packedSize = coordinates.c()
                val height = Mb.b_2.c((packedSize and 0xffffffffL).toInt())
                val width = Mb.b_2.c((coordinates.c() shr 32).toInt())
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2(width, height)
                val updated = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2(buttonType, position, size)
                // The callback in second fires only when both dimensions are positive and the
                // rebuilt d_2 differs from the one captured in first, keeping the same button type
                // a.
                if (height > 0.0f && width > 0.0f && updated != current) {
                    (this.second as (Any?) -> Any?).invoke(updated)
                }
                return Unit
            }

            23 -> {
                val indices = this.second as List<*>
                val connection = p0 as x3.a_2
                // first is the SQL text, and second is the list of values to bind. Each element
                // binds one placeholder in order, starting at index 1; for example, [4, 9] binds 4
                // to 1 and 9 to 2. Every element must be a Number and is narrowed with toInt.
                val statement = connection.k0(this.first as String)
                try {
                    val iterator = indices.iterator()
                    var bindIndex = 1
                    while (iterator.hasNext()) {
                        statement.c(bindIndex, (iterator.next() as Number).toInt())
                        bindIndex++
                    }
                    statement.i0()
                } finally {
                    // The statement is closed even when binding or execution throws, and the
                    // exception still propagates.
                    statement.close()
                }
                return Unit
            }

            24 -> {
                // Inserts the captured event through the DAO's insert adapter on the given
                // connection. Cases 7 to 11, 14 and 15 do the same with their own adapter b and
                // entity types.
                val connection = p0 as x3.a_2
                (this.first as AnalyticsEventDao).insertAdapter.I(connection, this.second as O7AnalyticsEvent)
                return Unit
            }

            25 -> {
                return onIoException(p0)
            }

            27 -> {
                val nativeData = this.second as Vf_2
                val inflater = p0 as xi_2
                return Ha_2.a(this.first as Ha_2, nativeData, inflater)
            }

            // A false flag runs the callback right away on the calling thread. A true flag wraps
            // it in a CallbackRunner and a TaskWrapper and submits that to the scheduler's
            // executor, which must be a TaskExecutor or the cast throws.
            2 -> {
                val isAd = p0 as Boolean
                val callback = this.first as () -> Any?
                if (!isAd) {
                    callback.invoke()
                } else {
                    val runner = CallbackRunner(callback, 2)
                    val scheduler = this.second as Scheduler
                    val task = TaskWrapper(runner, 11)
                    (scheduler.executor as TaskExecutor).execute(task)
                }
                return Unit
            }

            7 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.e_2).b.I(connection, this.second as b4.a_2)
                return Unit
            }

            8 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.j_2).b.I(connection, this.second as b4.f_2)
                return Unit
            }

            9 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.t_2).b.I(connection, this.second as b4.n_2)
                return Unit
            }

            10 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.z_2).b.I(connection, this.second as b4.v_2)
                return Unit
            }

            11 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.E_2).b.I(connection, this.second as b4.A_2)
                return Unit
            }

            12 -> {
                val output = this.first as T3.m_2
                val workSpecId = this.second as String
                val connection = p0 as x3.a_2
                // The output value is serialized through T3.k.c and bound as parameter 1, and the
                // id in second is bound as parameter 2.
                val stmt = connection.k0("UPDATE workspec SET output=? WHERE id=?")
                try {
                    stmt.e(1, T3.k.c(output))
                    stmt.x0(2, workSpecId)
                    stmt.i0()
                } finally {
                    stmt.close()
                }
                return Unit
            }

            13 -> {
                val newState = this.first as T3.W_2
                val workSpecId = this.second as String
                val connection = p0 as x3.a_2
                val stmt = connection.k0("UPDATE workspec SET state=? WHERE id=?")
                val changes: Int
                try {
                    // The state is converted to a number by io.bidmachine.A0_2.c0 before binding.
                    stmt.c(1, io.bidmachine.A0_2.c0(newState))
                    stmt.x0(2, workSpecId)
                    stmt.i0()
                    // The change count is read from the connection after execution and before the
                    // statement is closed. It becomes the return value, so unlike the other write
                    // cases this one returns an Int.
                    changes = io.bidmachine.A0_2.w(connection)
                } finally {
                    stmt.close()
                }
                return changes
            }

            14 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.N_2).b.I(connection, this.second as b4.F_2)
                return Unit
            }

            15 -> {
                val connection = p0 as x3.a_2
                (this.first as b4.U_2).b.I(connection, this.second as b4.O_2)
                return Unit
            }

            16 -> {
                // Builds the ad-info event for an impression and hands it to the event tracker.
                val adInfoObject = p0 as Map<*, *>?
                val defaultItems = AdInfoConstants.items
                // With no selection on the adapter, nothing is built or tracked.
                val adapter = this.first as AdAdapter
                val appServices = this.second as AppServices
                var adInfo: AdInfoEvent? = null
                val selection = adapter.selection
                if (selection != null) {
                    val bidInfo = selection.getBidInfo()
                    val extras = bidInfo?.extras
                    val adProviderId = adapter.adProviderId
                    val adUnit: AdUnits = selection.adUnit
                    val price: String?
                    val priceSource: PriceSource
                    val revenuePartner: Any?
                    val pricePrecision: PricePrecision
                    // Three price sources, checked in order: bid extras, except when the
                    // adProvider extra is exactly "Amazon"; then a map passed in that carries a
                    // price; then the price in the inventory config.
                    if (extras != null && !extras.isEmpty() && extras["adProvider"] != "Amazon") {
                        // The extras are read again through adapter.selection. If that second read
                        // gives null, the adapter's score is used as an estimated price instead.
                        val winningExtras = adapter.selection?.getBidInfo()?.extras
                        if (winningExtras != null) {
                            val winningBid = winningExtras["winningBid"] as String?
                            val bid = winningBid?.toDoubleOrNull()
                            price = if (bid != null) {
                                // The winning bid is divided by 1000 and formatted with ten
                                // decimals in the English locale, so "2.5" becomes "0.0025000000".
                                // A bid that does not parse as a Double leaves price null, and
                                // then no event is tracked.
                                val bidPerImpression = bid / 1000
                                String.format(Locale.ENGLISH, "%.10f", bidPerImpression)
                            } else {
                                null
                            }
                            revenuePartner = winningExtras["revenuePartner"]
                            pricePrecision = PricePrecision.PRECISE
                            priceSource = PriceSource.O7HB
                            // The strings built by these Objects.toString calls are discarded.
                            Objects.toString(adUnit)
                            Objects.toString(revenuePartner)
                            Objects.toString(pricePrecision)
                        } else {
                            val score = adapter.getScore()
                            price = score?.toString()
                            pricePrecision = PricePrecision.ESTIMATED
                            priceSource = PriceSource.O7RANKS
                            Objects.toString(adUnit)
                            Objects.toString(pricePrecision)
                            revenuePartner = adProviderId
                        }
                    } else if (adInfoObject != null && adInfoObject["price"] != null) {
                        price = adInfoObject["price"]?.toString()
                        revenuePartner = adInfoObject["revenuePartner"]?.toString()
                        val precisionValue = adInfoObject["pricePrecision"]?.toString()
                        // Here partner, price and precision all come from the map passed in, and
                        // the source is PARTNER.
                        pricePrecision = PricePrecision.fromValue(precisionValue)
                        priceSource = PriceSource.PARTNER
                        Objects.toString(adUnit)
                        Objects.toString(pricePrecision)
                    } else {
                        val config: InventoryConfig? =
                            (appServices.configProvider as ConfigRepository).getInventoryConfig()
                        var adapterConfig: AdAdapterConfig? = null
                        if (config != null) {
                            val selectorConfig: GardeRexConfig? = config.getGardeRexConfig(adUnit)
                            if (selectorConfig != null) {
                                // A non-empty adapter list on the GardeRex config is searched
                                // first, and the block configuration is not consulted even if that
                                // list has no matching provider id. Otherwise the block items are
                                // searched in order, and the first item containing a matching
                                // adapter wins.
                                if (!selectorConfig.getAdAdapters().isEmpty()) {
                                    adapterConfig = selectorConfig.getAdAdapters()
                                        .firstOrNull { it.adProviderId == adProviderId }
                                } else {
                                    val blockConfiguration: BlockConfiguration? = selectorConfig.blockConfiguration
                                    val items = blockConfiguration?.items
                                    if (items != null) {
                                        for (item: BlockConfigurationItem in items) {
                                            adapterConfig = item.getAdAdapters()
                                                .firstOrNull { it.adProviderId == adProviderId }
                                            if (adapterConfig != null) {
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        val adapterPrice = adapterConfig?.price
                        // The configured price is divided by 1000, so 1500 becomes "1.5000000000".
                        // With no config, no matching adapter or no price, price stays null and
                        // nothing is tracked.
                        price = if (adapterPrice != null) {
                            String.format(Locale.ENGLISH, "%.10f", adapterPrice.toDouble() / 1000)
                        } else {
                            null
                        }
                        pricePrecision = PricePrecision.ESTIMATED
                        priceSource = PriceSource.O7RANKS
                        Objects.toString(adUnit)
                        Objects.toString(pricePrecision)
                        revenuePartner = adapter.partnerName
                    }
                    // Picks the first RevenueType whose precision and source both match the chosen
                    // pair. If no entry matches, PARTNER_UNKNOWN is used.
                    val revenueType = RevenueType.entries
                        .filter { it.precision == pricePrecision }
                        .firstOrNull { it.source == priceSource }
                        ?: RevenueType.PARTNER_UNKNOWN
                    if (price != null) {
                        val timestamp = selection.getTimestamp()
                        val gardeRexId = selection.gardeRexId
                        // revenuePartner must be a String or null here; a bid-extras value of
                        // another type makes this cast throw.
                        val partner = revenuePartner as String?
                        val source = revenueType.source
                        // The currency defaults to USD. A sequence value that is not an integer
                        // becomes null rather than failing.
                        val currency: String = adInfoObject?.get("priceCurrency")?.toString() ?: "USD"
                        val eventType = AdInfoEventType.IMPRESSION_EVENT
                        val lifetimeRevenue = adInfoObject?.get("lifetimeRevenue")?.toString()
                        val sequence = adInfoObject?.get("sequence")?.toString()?.toIntOrNull()
                        val loadTime = selection.loadTime
                        val data = AdInfoEventData(
                            gardeRexId,
                            loadTime,
                            partner,
                            source,
                            revenueType,
                            currency,
                            pricePrecision,
                            price,
                            eventType,
                            lifetimeRevenue,
                            sequence,
                        )
                        val id = adUnit.getId()
                        val revenueTypeId = revenueType.id
                        // The event data is serialized to JSON with the AdInfoEventData adapter
                        // from the shared JsonProvider.
                        val json = JsonProvider.get().json.a(AdInfoEventData::class.java).c(data)
                        // The flag is true only for BANNER, INTERSTITIAL, REWARDED and AUTO_NEWS
                        // ad units.
                        val isSupportedType = adUnit.getType()
                            .isOneOf(AdType.BANNER, AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS)
                        adInfo = AdInfoEvent(
                            "ad-info",
                            "navidad-info",
                            id,
                            adProviderId,
                            timestamp,
                            revenueTypeId,
                            price,
                            json,
                            0L,
                            isSupportedType,
                        )
                    } else {
                        Objects.toString(adUnit)
                        adInfo = null
                    }
                }
                if (adInfo != null) {
                    appServices.eventTracker.track(adInfo)
                }
                return Unit
            }

            18 -> {
                val event = p0 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l_2
                val renderer = this.first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d0_2
                // The h_2, c_2 and e_2 events all make the same i(null, true) call on renderer.h.
                // The other events go to the optional listener, and nothing happens when that
                // listener is null.
                val stateFlow = renderer.h
                if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.h_2.a) {
                    stateFlow.i(null, true)
                } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2.a) {
                    stateFlow.i(null, true)
                } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.e_2.a) {
                    stateFlow.i(null, true)
                } else {
                    val listener = this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.z_2?
                    if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.j_2.a) {
                        listener?.a(true)
                    } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k.a) {
                        listener?.a()
                    } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2.a) {
                        listener?.a(false)
                    } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.a) {
                        listener?.b()
                    } else if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.g_2) {
                        listener?.f(event.a)
                    } else if (event != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.i_2.a &&
                        event != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.f_2.a
                    ) {
                        // i_2.a and f_2.a are deliberately ignored. Any event outside the listed
                        // set throws NoWhenBranchMatchedException.
                        throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }

            17 -> {
                p0 as Boolean
                // The Boolean argument is only cast and otherwise unused. The MolocoAd is built
                // from the b of the i_2 in second and passed to the k listener.
                val ad: MolocoAd = createAdInfo((this.second as com.moloco.sdk.internal.publisher.i_2).b)
                (this.first as com.moloco.sdk.internal.publisher.k).onRewardedVideoCompleted(ad)
                return Unit
            }

            // The callback in first runs before the optional install listener receives the URL.
            19 -> {
                val url = p0 as String
                (this.first as () -> Any?).invoke()
                val installListener =
                    this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.n_2?
                installListener?.a(url)
                return Unit
            }

            20 -> {
                // The new data is stored in the I0_2 value before the callback runs, so the
                // callback already sees the stored value.
                val data = p0 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (this.second as I0_2).value = data
                (this.first as (Any?) -> Any?).invoke(data)
                return Unit
            }

            22 -> {
                val context = p0 as Context
                // The two-argument factory builds a View from the context and the captured a_2;
                // the cast throws if it returns anything else.
                return (this.first as (Any?, Any?) -> Any?).invoke(
                    context,
                    this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2,
                ) as View
            }

            26 -> {
                // The I0_2 value is set to false before the age is delivered, whichever delivery
                // path is taken.
                val age = p0 as Int
                (this.second as I0_2).value = false
                val activity = this.first as PelneFenActivity
                val webViewManager = activity.complianceWebViewManager
                // ThreadChecker.checkMainThread is called before each read from the compliance web
                // view manager.
                ThreadChecker.checkMainThread()
                val jsInterface = webViewManager.jsInterface
                // The JS interface is used when present, sending the age as a string. Otherwise a
                // JavaScript URL is loaded, for example "javascript:compliance.setAge(13);" for
                // 13. If neither a JS interface nor a web view exists, the age is not sent.
                if (jsInterface != null) {
                    jsInterface.call("setAge", age.toString())
                } else {
                    val fallbackManager = activity.complianceWebViewManager
                    ThreadChecker.checkMainThread()
                    val webView: WebView? = fallbackManager.webView
                    webView?.loadUrl("javascript:compliance.setAge(" + age + ");")
                }
                return Unit
            }

            28 -> {
                val metaInfo = this.second as AdMetaInfo
                val nativeAd = p0 as InMobiNative
                return Uc_2.a(this.first as Uc_2, metaInfo, nativeAd)
            }

            else -> {
                // Besides caseIndex 29, every value outside 0 to 28 lands here, so success depends
                // on the casts to Fk_2, InMobiNative and Uc_2.
                val nativeData = this.second as Fk_2
                val nativeAd = p0 as InMobiNative
                return Uc_2.a(this.first as Uc_2, nativeData, nativeAd)
            }
        }
    }
}
