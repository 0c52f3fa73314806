/*
 * Decides during composition whether to start text measurement early on a background executor
 * taken from a composition local. When it does, it sends a kind-0 `DeferredCall` with the current
 * layout direction and density. The two branches open groups with different keys, so the composer
 * sees a different group structure depending on which path ran.
 */
package adapter.dispatch

import android.os.Build
import app.dispatch5.AnnotatedText
import app.dispatch5.ResolvedStyle
import app.flow.ProviderFactories
import app.platform.ConfigHolder
import app.runtime.ComposeHost
import app.runtime.Composer
import app.runtime.compositionLocalOf
import app.support2.FontFamilyResolver
import app.unit.Density
import app.unit.LayoutDirection
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object TextMeasurement {
  /**
   * Caches the core-count test. It stays null until `canMeasureInBackground` first reaches it, and
   * from then on it holds the stored result.
   */
  @JvmField var coreCountSatisfactory: Boolean? = null

  fun executeMeasure(text: AnnotatedText, style: ResolvedStyle, fontFamilyResolver: FontFamilyResolver, inlineContents: List<Any>?, composer: Composer) {
    val host = composer as ComposeHost
    val executor = host.consume(LocalBackgroundExecutor) as Executor?
    if (executor != null && canMeasureInBackground(text.text.length)) {
      host.startGroup(-518737659)
      val layoutDirection = host.consume(ConfigHolder.layoutDirection) as LayoutDirection?
      val density = host.consume(ConfigHolder.density) as Density?
      try {
        // The argument order must match kind 0 of `DeferredCall`: style, direction, inline
        // contents, text, density and font resolver.
        executor.execute(DeferredCall(style, layoutDirection, inlineContents, text, density, fontFamilyResolver, 0))
      } catch (e: RejectedExecutionException) {
        // A rejected task is skipped.
      }
      // The group is closed whether or not the executor accepted the task.
      host.endGroup(false)
    } else {
      host.startGroup(-517090505)
      host.endGroup(false)
    }
  }

  /**
   * This needs Android P or later, a length from 8 through 999, and at least four processors. A
   * length of 7 or 1000 returns false. The processor count is read once and cached, and the
   * short-circuit `&&` means it is not read until the first two tests pass.
   */
  fun canMeasureInBackground(count: Int): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && count in 8..<1000 && (coreCountSatisfactory ?: ((Runtime.getRuntime().availableProcessors() >= 4).also { coreCountSatisfactory = it }))!!

  @JvmField val LocalBackgroundExecutor = compositionLocalOf(ProviderFactories(26))
}
