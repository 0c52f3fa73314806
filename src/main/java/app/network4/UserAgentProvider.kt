/*
 * Resolves a user agent string in this order: the WebView default, then the http.agent system
 * property, then an empty string. A source is skipped if it is missing or holds anything outside
 * tab and printable ASCII. Only the first resolution is wrapped in a synchronous performance
 * trace.
 */
package app.network4

import ads.helpers.AdHelpers
import android.content.Context
import android.webkit.WebSettings
import app.tracing.TraceMode
import app.tracing.PerformanceTracker as Tracer
import java.util.concurrent.atomic.AtomicBoolean
import app.performance.Performance

object UserAgentProvider {

  val firstCall = AtomicBoolean(true)

  fun getUserAgent(context: Context): String {
    // Only the first lookup is traced.
    if (firstCall.compareAndSet(true, false)) {
      val tracer = Performance.tracker()
      val sectionId = AdHelpers.buildSectionId("GetUserAgent", tracer.syncCounter.getAndIncrement())
      tracer.startTracking(sectionId, "GetUserAgent", TraceMode.SYNC)
      try {
        return resolveUserAgent(context)
      } finally {
        // Runs in finally so the section is closed even when resolveUserAgent throws.
        tracer.stopTracking(sectionId, "GetUserAgent")
      }
    }
    return resolveUserAgent(context)
  }

  /**
   * An empty string passes, since all is true when there are no characters.
   */
  fun isAsciiPrintable(value: String): Boolean =
    value.all { char ->
      char == '\t' || char in ' '..'~'
    }

  fun resolveUserAgent(context: Context): String {
    val raw = WebSettings.getDefaultUserAgent(context)
      ?.takeIf { isAsciiPrintable(it) }
      ?: System.getProperty("http.agent")?.takeIf { isAsciiPrintable(it) }
      ?: ""

    return raw
  }
}
