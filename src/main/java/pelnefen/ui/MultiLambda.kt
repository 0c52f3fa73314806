/*
 * Runs one of two jobs chosen by kind, with first and second holding values whose types depend on
 * that kind. Kind 5 sorts a Thread under an SDK label and adds one to that label's count in the
 * map held in second. Kind 15 records a provider selection, queues an impression event and then
 * completes the deferred held in second. Other kinds return Unit at once. The casts are unchecked,
 * so a kind paired with the wrong values fails with a ClassCastException.
 */
package pelnefen.ui

import ads5.InterstitialAdManager as InterstitialController
import app.ads.config.AnalyticsEvent as AdEvent
import app.analytics.AnalyticsTracker
import kotlinx.coroutines.CompletableDeferred
import providers.ProviderRegistry
import providers.ProviderSelection
import threads.ThreadIdentifier.Companion.matchesStackFrame

class MultiLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            5 -> {
                // Counts live threads per owning SDK, judged by the thread name or its stack.
                val thread = p1 as Thread
                // Lowercasing makes every check case-insensitive, so "OkHttp Dispatcher" reaches
                // the okhttp branch.
                val name = thread.name.lowercase()
                // Branches are tried in order and the first match wins, so a name such as
                // "firebase-iron" counts as firebase, not ironsource.
                val key = when {
                    name.startsWith("lottie-") -> "lottie"
                    name.contains("firebase") -> "firebase"
                    name.startsWith("cb") -> "chartboost"
                    name.startsWith("backgroundhandlerthread") -> "bidmachine"
                    name.contains("fyber") || name.contains("iaconcurrencyutil") || name.contains("eventcollectorhandlerthread") -> "fyber"
                    name.contains("iron") || name.contains("networkservice") || name.contains("eventthread") || name.contains("isadplayer") ||
                            name == "publisher-callbacks" || name == "tt" || name == "javabridge" || name.contains("mediationbackground") || name.contains("adapterbackground") -> "ironsource"
                    name.contains("adworker") -> "google"
                    name.contains("applovin") -> "applovin"
                    name.contains("bugsnag") -> "bugsnag"
                    name.contains("mbridge") || name.contains("mb-") || name.contains("mb_") || name.startsWith("rv-") || name.startsWith("loader:") ||
                            name == "networkdispatcher" || name == "nwtthreadpool" || name == "socketthreadpool" || name == "report_timer" || name == "commonthreadpool" -> "mobvista"
                    name.contains("fyber") -> "fyber"
                    name.contains("billing") -> "billing"
                    name.contains("exo") -> "exoplayer"
                    name.contains("okhttp") -> "okhttp"
                    name.startsWith("tim-") || name.startsWith("imagereader-") || name == "lthread" ||
                            name == "configbootstraphandler" || name == "pinghandlerthread" || name == "threadpoolforeg" || name == "yc" -> "inmobi"
                    name.startsWith("binder") -> "binder"
                    // A "pool-" name says nothing about its owner, so the thread's stack is
                    // checked against each library in turn, and it falls back to plain "pool".
                    name.startsWith("pool-") -> {
                        // The stack is read once and reused for every check below.
                        val stackTrace = thread.stackTrace
                        when {
                            stackTrace.matchesStackFrame("amazon") -> "pool-amazon"
                            stackTrace.matchesStackFrame("chartboost") -> "pool-chartboost"
                            stackTrace.matchesStackFrame("dorlebex") -> "pool-dorlebex"
                            stackTrace.matchesStackFrame("smaato") -> "pool-smaato"
                            stackTrace.matchesStackFrame("unity3d") -> "pool-applifier"
                            else -> "pool"
                        }
                    }
                    // Default "thread-N" names are resolved the same way, through the stack.
                    name.startsWith("thread-") -> {
                        val stackTrace = thread.stackTrace
                        when {
                            stackTrace.matchesStackFrame("okhttp") -> "thread-okhttp"
                            stackTrace.matchesStackFrame("exoplayer") -> "thread-exoplayer"
                            stackTrace.matchesStackFrame("dorlebex") -> "thread-dorlebex"
                            stackTrace.matchesStackFrame("applovin") -> "thread-applovin"
                            else -> "thread"
                        }
                    }
                    name.startsWith("asynctask") -> "asynctask"
                    name.startsWith("timer-") -> "timer"
                    name.startsWith("gads-") -> "gads"
                    else -> "other"
                }

                // The caller's map is changed in place. A label seen for the first time starts
                // from 0, so its first thread stores 1.
                val counts = second as LinkedHashMap<String, Int>
                counts[key] = counts.getOrDefault(key, 0) + 1
                Unit
            }
            15 -> {
                val providerId = p1 as String
                val controller = first as InterstitialController
                // The selection is stored before the deferred completes, so code resumed by the
                // deferred already sees this provider chosen.
                ProviderRegistry.selection = ProviderSelection(true, providerId)
                val event = AdEvent("vg-interstitial", "impression", type = providerId)
                (controller.analytics as AnalyticsTracker).enqueueEvent(event)
                (second as CompletableDeferred<Boolean>).complete(true)
                // This branch returns null, while kind 5 and unknown kinds return Unit.
                null
            }
            else -> Unit
        }
    }
}
