/*
 * Routes each emitted value to one of many unrelated handlers, picked by an integer kind fixed
 * when the adapter is built. The untyped fields source and target hold the collaborators for that
 * kind, and emit casts them back, so a kind paired with the wrong arguments fails with a
 * ClassCastException only at the first emission. Some kinds wrap a downstream collector to filter,
 * map, run a side effect, record a failure or capture a match. Others push values into ad,
 * billing, paging, ripple, webview or fold-orientation state, and startCollection serves kind 7.
 */
package app.ads

import P.createAndAttachRippleContainerIfNeeded
import android.app.Activity
import android.os.Build
import android.util.Log
import billing.BillingResult
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.H_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.I_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.J_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.K_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.L_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.N_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.O_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.P_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.Q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.S_2
import com.ixtenix.felis.ui.webview.WebViewFragment
import display.DisplayObstructions
import fold.FoldOrientationHandler
import fold.FoldState
import json.encodeDisplayObstructions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.withContext
import model.Ad
import promo.PromoButtonProvider
import store.GoogleBillingManager

class FlowCollectorAdapter : FlowCollector<Any?> {
  /**
   * Picks the branch in emit; values 0 through 18 have their own branch, and every other value
   * falls through to the fold-state branch.
   */
  val kind: Int
  val source: Any?
  val target: Any?

  constructor(kind: Int, source: Any?, target: Any?) {
    this.kind = kind
    this.source = source
    this.target = target
  }

  /**
   * Builds a kind 2 adapter, which passes on only the values the predicate accepts.
   */
  constructor(
    collector: FlowCollector<Any?>,
    predicate: suspend (Any?) -> Boolean,
  ) {
    this.kind = 2
    this.source = predicate
    this.target = collector
  }

  /**
   * Builds a kind 5 adapter, which shares the capture branch with kind 4: the first accepted value
   * is stored in ref and emission stops.
   */
  constructor(block: suspend (Any?) -> Boolean, ref: Ref.ObjectRef<Any?>) {
    this.kind = 5
    this.source = block
    this.target = ref
  }

  override suspend fun emit(value: Any?) {
    when (this.kind) {
      0 -> {
        val ad = value as Ad
        val banner = this.source as BannerAdController
        // The time is stored before the dispatcher switch, so it is set even if showing the banner
        // then fails.
        banner.lastShownTime = System.currentTimeMillis()
        withContext(banner.defaultDispatcher, ShowBannerBlock(banner, ad, this.target as Activity, null))
      }
      1 -> {
        try {
          (this.source as FlowCollector<Any?>).emit(value)
        } catch (e: Throwable) {
          // remember the downstream failure before passing it on
          (this.target as Ref.ObjectRef<Any?>).element = e
          // Rethrows after recording, so the upstream flow still ends with the same exception.
          throw e
        }
      }
      2 -> {
        val predicate = this.source as suspend (Any?) -> Boolean
        if (predicate.invoke(value)) {
          (this.target as FlowCollector<Any?>).emit(value)
        } else {
          // A rejected value does not just get skipped: it throws, which ends the collection at
          // the first value that fails the predicate.
          throw Jq.a_2(this)
        }
      }
      3 -> {
        val collector = this.source as FlowCollector<Any?>
        // The mapping runs first and its result, not the original value, is what goes downstream.
        collector.emit((this.target as suspend (Any?) -> Any?).invoke(value))
      }
      4, 5 -> {
        val pred = this.source as suspend (Any?) -> Boolean
        if (pred.invoke(value)) {
          (this.target as Ref.ObjectRef<Any?>).element = value
          throw Jq.a_2(this)
        }
      }
      6 -> {
        val collector = this.source as FlowCollector<Any?>
        (this.target as suspend (Any?) -> Any?).invoke(value)
        collector.emit(value)
      }
      7 -> this.startCollection((value as Number).toInt())
      8 -> {
        val interaction = value as D.h_2
        val interactions = this.source as w.L_2
        // Values of kinds f_2, d_2 and m_2 go to g on the list, and the four other listed kinds go
        // to k with their a field; any other interaction type changes nothing, though the flags
        // are still recomputed.
        if (interaction !is D.f_2 && interaction !is D.d_2 && interaction !is D.m_2) {
          if (interaction is D.g_2) {
            interactions.k(interaction.a)
          } else if (interaction is D.e_2) {
            interactions.k(interaction.a)
          } else if (interaction is D.n_2) {
            interactions.k(interaction.a)
          } else if (interaction is D.l_2) {
            interactions.k(interaction.a)
          }
        } else {
          interactions.g(interaction)
        }
        val items = interactions.a
        val size = interactions.b
        // For example, if the list holds one f_2 and one m_2, flags ends as hovered or pressed.
        var flags = 0
        val state = this.target as J.y_2
        // combine the flags of every interaction that is still active
        for (i in 0 until size) {
          val item = items[i] as D.h_2
          if (item is D.f_2) {
            flags = flags or state.hovered
          } else if (item is D.d_2) {
            flags = flags or state.focused
          } else if (item is D.m_2) {
            flags = flags or state.pressed
          }
        }
        (state.b as Q.x1_2).j(flags)
      }
      9 -> {
        val interaction = value as D.h_2
        val indication = this.source as P.a_2
        if (interaction is D.m_2) {
          var container = indication.h
          // The container is created on the first m_2 only and kept in indication.h, so later
          // presses reuse it.
          if (container == null) {
            container = createAndAttachRippleContainerIfNeeded(indication.g)
            indication.h = container
          }
          val rippleEffect = container!!.a(indication)
          rippleEffect.b(
            interaction,
            indication.c,
            indication.k,
            indication.l,
            indication.e.value,
            indication.f.value.d,
            indication.m
          )
          indication.i.value = rippleEffect
        } else if (interaction is D.n_2) {
          indication.i.value?.d()
        } else if (interaction is D.l_2) {
          indication.i.value?.d()
        } else {
          // Interactions other than m_2, n_2 and l_2 go to indication.b together with the scope
          // held in target.
          indication.b.l(interaction, this.target as Fq.J_2)
        }
      }
      10 -> {
        val interaction = value as D.h_2
        val node = this.source as P.o_2
        if (interaction is D.o_2) {
          if (node.w) {
            node.S0(interaction)
          } else {
            node.x.g(interaction)
          }
        } else {
          node.updateStateLayer(interaction, this.target as Fq.J_2)
        }
      }
      11 -> (this.source as X3.j_2).a(this.target as b4.F_2, value as X3.c_2)
      12 -> {
        val state = value as S_2?
        val matches = bq.u_2.J0(B_2.b(this.target as B_2)) == state
        val adState: L_2? = when (state) {
          is N_2 -> H_2(state.a, matches)
          is P_2 -> J_2(state.a, matches)
          is O_2 -> I_2(state.a, matches)
          is Q_2 -> K_2(state.a, matches)
          // A null state is passed downstream as null and is not dropped.
          null -> null
        }
        (this.source as FlowCollector<Any?>).emit(adState)
      }
      13 -> {
        // The response is stored before the callback runs, so the callback can already read
        // latestResponse.
        val it = value as BillingResult
        (this.source as GoogleBillingManager).latestResponse = it
        (this.target as Function0<Unit>).invoke()
      }
      14 -> {
        val request = value as f3.N_2
        (this.source as f3.O0_2).doLoad(this.target as f3.b0_2, request)
      }
      15 -> {
        val event = value as f3.j0_2
        if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
          // the message is built but not written anywhere
          val message = "Collected $event"
        }
        val presenter = this.source as f3.g_2
        withContext(presenter.a, f3.m1_2(event, presenter, this.target as f3.c1_2, null))
      }
      16 -> {
        val target = value as BillingResult
        val collector = this.source as FlowCollector<Any?>
        (this.target as PromoButtonProvider).resolvePromoButtonCreative(target)
        collector.emit(target)
      }
      17 -> {
        val prefixes = value as Set<String>
        val all = this.source as FlowCollector<Any?>
        val target = this.target as Array<String>
        val matched = cq.j_2<String>()
        // Each name in target is tested against every prefix, so the cost is names times prefixes.
        for (name in target) {
          for (prefix in prefixes) {
            if (Aq.G_2.m0(name, prefix, true)) {
              matched.add(name)
            }
          }
        }
        var result: cq.j_2<String>? = Mb.b_2.n(matched)
        // An empty match set is turned into null so that nothing is emitted; downstream only ever
        // receives non-empty results.
        if (result!!.a.isEmpty()) {
          result = null
        }
        if (result != null) {
          all.emit(result)
        }
      }
      18 -> {
        val obstructions = value as DisplayObstructions
        val fragment = this.source as WebViewFragment
        fragment.webView.evaluateJavascript(
          "setDisplayObstructions('" + encodeDisplayObstructions(this.target as Activity, fragment.jsonParser, obstructions) + "')", null
        )
      }
      else -> {
        val foldState = value as FoldState
        val handler = this.source as FoldOrientationHandler
        // The new state is stored before the orientation is computed, so the computation runs
        // against it.
        handler.foldState = foldState
        val requestedOrientationOnFoldStateChange = handler.determineRequestedOrientationOnFoldStateChange()
        (this.target as (Int) -> Unit).invoke(requestedOrientationOnFoldStateChange)
        handler.log("foldState:$value")
      }
    }
  }

  // Sends START once, as soon as the count becomes positive.
  suspend fun startCollection(event: Int) {
    // Zero or negative values do nothing, and the flag is never cleared: for the counts 0, 1, 0,
    // 2, START is sent only once, at the 1.
    if (event > 0) {
      val started = this.source as Ref.BooleanRef
      if (!started.element) {
        started.element = true
        (this.target as FlowCollector<Any?>).emit(SharingCommand.START)
      }
    }
  }
}
