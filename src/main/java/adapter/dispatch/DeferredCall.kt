/*
 * Runs one of several deferred calls on another thread, or whenever the holder executes it. It
 * stores six untyped arguments and a selector, and `run` casts those arguments to the types the
 * chosen branch needs. Kind 0 measures text inside its own mutable snapshot under a trace section.
 * Kinds 1 to 4, and every other value, pass the arguments straight to static methods of the
 * imported classes. A caller must put each argument in the position its branch expects, or the
 * cast fails with ClassCastException when the task runs.
 */
package adapter.dispatch

import android.app.Activity
import android.content.Context
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.A_2
import app.dispatch5.AnnotatedText
import app.dispatch5.ResolvedStyle
import app.dispatch5.StyleResolver
import app.dispatch5.TextLayoutComputer
import app.snapshot.Snapshot
import app.support2.FontFamilyResolver
import app.unit.Density
import app.unit.LayoutDirection

import com.applovin.impl.i5
import com.applovin.impl.mediation.MaxAdapterParametersImpl
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.ads.a_2
import com.applovin.impl.mediation.h_2
import com.applovin.impl.sdk.l_2
import com.applovin.impl.x4_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxSignalProvider
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.j_2
import com.ironsource.mediationsdk.o_2
import com.ironsource.u3_2

// kind selects which of the deferred calls runs with the stored arguments.
class DeferredCall(@JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val arg4: Any?, @JvmField val arg5: Any?, @JvmField val arg6: Any?, @JvmField val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val style = arg1 as ResolvedStyle
        val direction = arg2 as LayoutDirection
        val text = arg4 as AnnotatedText
        val den = arg5 as Density
        val ffr = arg6 as FontFamilyResolver
        // The outer finally ends this section, so the trace stays balanced even when measuring,
        // applying or disposing throws.
        Trace.beginSection("BackgroundTextMeasurement")
        try {
          // Measures inside a separate snapshot, which is applied only when measuring succeeded.
          val snapshot = Snapshot.takeMutableSnapshot()
          try {
            // makeCurrent returns the snapshot that was current before, and the inner finally
            // restores it, so the worker thread's snapshot state is unchanged whether measuring
            // succeeds or throws.
            val previous = snapshot.makeCurrent()
            try {
              val resolved = StyleResolver.resolve(style, direction)
              // A null inline-content list is measured as an empty one.
              val computer = TextLayoutComputer(text, resolved, (arg3 as List<Any>?) ?: emptyList(), den, ffr)
              computer.prepare()
              computer.finish()
            } finally {
              Snapshot.restoreCurrent(previous)
            }
          } catch (e: Throwable) {
            // When measuring throws, the snapshot is thrown away without being applied, and the
            // error is rethrown to the executor.
            snapshot.dispose()
            throw e
          }
          try {
            snapshot.apply().check()
          } finally {
            // Dispose runs after apply, even if check() throws.
            snapshot.dispose()
          }
        } finally {
          Trace.endSection()
        }
      }
      // The casts are nullable, so null arguments reach the callee unchanged. A non-null argument
      // of the wrong type throws here.
      1 -> MediationServiceImpl.f(arg1 as MediationServiceImpl?, arg2 as x4_2?, arg3 as h_2?, arg4 as MaxAdapterParametersImpl?, arg5 as i5?, arg6 as Activity?)
      2 -> {
        // The container and owner come from the last two slots, while the middle three arguments
        // go through in slot order.
        val ad = arg1 as MaxFullscreenAdImpl?
        val container = arg5 as ViewGroup?
        val owner = arg6 as A_2?
        MaxFullscreenAdImpl.q(ad, arg2 as String?, arg3 as String?, arg4 as Activity?, container, owner)
      }
      // The six arguments are forwarded in slot order, each cast to its expected type or left
      // null.
      3 -> a_2.b(arg1 as String?, arg2 as String?, arg3 as MaxAdFormat?, arg4 as String?, arg5 as l_2?, arg6 as String?)
      // This branch also forwards the arguments in slot order, with nullable casts.
      4 -> h_2.s(arg1 as h_2?, arg2 as MaxSignalProvider?, arg3 as MaxAdapterSignalCollectionParameters?, arg4 as Activity?, arg5 as i5?, arg6 as x4_2?)
      else -> j_2.b(arg1 as o_2?, arg2 as View?, arg3 as ISBannerSize?, arg4 as Context?, arg5 as FrameLayout.LayoutParams?, arg6 as u3_2?)
    }
  }
}
