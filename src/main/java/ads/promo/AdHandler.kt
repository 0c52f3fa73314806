/*
 * Routes promo close, open and show events to behaviour chosen by `mode`, and reports each event
 * to analytics under the current `promo` session id. `delegate` and `promo` are lateinit, so both
 * must be assigned before any tracking or show call. The `loading` flag and the per-slot
 * `impressionMask` are shared across calls: `trackOpen` and `trackClose` reset both, and
 * `showCreative` clears `loading` and adds bits to the mask. In mode 2, close reschedules the
 * matching download, and show checks whether the rotation has a next entry.
 */
package ads.promo

import ads.download.DownloadHolder
import ads.download.SlotContext
import ads.download.SlotCreative
import ads.download.SlotHandler
import ads.download.SlotPolicy
import ads.download.SlotSource
import dramerex.StringUtils
import app.analytics.AnalyticsTracker
import app.bridge2.PromoChain
import app.bridge2.PromoController
import app.bridge2.PromoEntry
import app.bridge2.PromoRequest
import app.bridge2.SessionInfo
import app.bridge2.TaggedHolder
import app.executor.ExecutorHolder
import app.loader.LoaderService
import app.loader.api.ProviderBase
import app.performance.Performance
import app.support3.AppUtils
import dispatch.DispatchTask
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.ServiceConfigurationError
import render.PromoDelegate
import render.RenderRequest
import requests.RequestTask
import tasks.ContextTask
import tracking.TrackingEvent
import util.ListChecks

/**
 * `mode` picks the branch in each `when`; mode 0 and 1 have their own cases, and any value other
 * than those handled falls into the `else` branches.
 */
class AdHandler(@JvmField val mode: Int) {
    lateinit var delegate: PromoController
    @JvmField
    var loading = false
    /**
     * One bit per creative slot, `1 shl slot`, set once that slot's impression URL has been
     * requested; Kotlin masks the shift count to five bits, so slot 33 uses the same bit as slot
     * 1.
     */
    @JvmField
    var impressionMask = 0
    lateinit var promo: SessionInfo
    /**
     * Read only by `appendOriginParam`, and only in mode 2.
     */
    @JvmField
    var appendOrigin = false
    @JvmField
    var origin: String? = null

    /**
     * Picks `&` when the URL already holds a query and `?` otherwise, then adds `o=` and the
     * lowercased origin, e.g. "a?b=1" with origin "ABC" gets "&", "o=" and "abc"; the URL is
     * returned unchanged when the mode is not 2, the flag is off or the origin is null.
     */
    fun appendOriginParam(url: String): String {
        when (mode) {
            2 -> {
                val origin = origin
                if (appendOrigin && origin != null) {
                    val pt = if (url.contains("?")) "&" else "?"
                    return StringUtils.appendParam(url, pt, "o=").append(origin.lowercase(Locale.getDefault())).toString()
                }
            }
        }
        return url
    }

    fun checkRegistered(context: TaggedHolder<PromoRequest, PromoChain>, holder: DownloadHolder) {
        Objects.toString(holder)
        (context as SlotContext).downloads.secondary.indexOf(holder)
        String.format("Handler %s not found in context %s", holder, context)
        checkNotNull(delegate)
    }

    /**
     * Always returns `trackClose`'s answer, i.e. whether the closed creative was active; mode 0
     * tells the web controller whether it was collapsed, mode 1 marks the delegate not ready and
     * resets it.
     */
    fun handleClose(context: TaggedHolder<PromoRequest, PromoChain>): Boolean {
        var first = false
        when (mode) {
            0 -> {
                first = trackClose(context)
                val controller = delegate as AdWebController
                controller.notifyClosed(context, !controller.expanded)
                return first
            }
            1 -> {
                first = trackClose(context)
                (delegate as PromoDelegate).setReady(context, false)
                delegate.reset(false)
                return first
            }
            else -> {
                first = trackClose(context)
                // Nothing is rescheduled for a creative that was not active.
                if (!first) return false
                val holder = findMatchingAd(context)
                if (holder != null) (context as SlotContext).downloads.scheduleLoad(holder, null, true)
                return first
            }
        }
    }

    /**
     * Reads the active state before clearing the loading flag and impression bits, so the event
     * value (1 or 0) reflects the state at close time; the event is sent with flush set.
     */
    fun trackClose(context: TaggedHolder<PromoRequest, PromoChain>): Boolean {
        val active = delegate.isActiveCreative(context)
        loading = false
        impressionMask = 0
        val session = promo
        (Performance.get() as AnalyticsTracker).enqueueEvent(
            TrackingEvent(
                category = "promo-main",
                action = "close",
                label = context.first.describe().toString(),
                value = when {
                    active -> 1L
                    else -> 0L
                },
                sessionId = session.sessionId,
                flush = true
            )
        )
        return active
    }

    /**
     * Matches by reference (`===`), so an equal but distinct creative object does not count;
     * returns null when nothing is selected or no secondary download holds that creative.
     */
    fun findMatchingAd(context: TaggedHolder<PromoRequest, PromoChain>): DownloadHolder? {
        val slotContext = context as SlotContext
        val entry = selectAd(context)
        if (entry != null) {
            val downloads = slotContext.downloads
            val creative = entry.creative as SlotCreative
            for (holder in downloads.secondary) {
                if (holder.creative === creative) return holder
            }
        }
        return null
    }

    /**
     * Outside mode 2 the first item is returned without a size check, so an empty list throws;
     * mode 2 returns null on empty, the first item when the policy is NONE, and otherwise the
     * entry after the current slot, falling back to the first when `selectNext` gives null.
     */
    fun selectAd(context: TaggedHolder<PromoRequest, PromoChain>): PromoEntry? {
        when (mode) {
            1 -> {
                val request = context.first as RenderRequest
                return context.second.items[0]
            }
            2 -> {
                val source = context.first as SlotSource
                val items = context.second.items
                return when {
                    items.isEmpty() -> null
                    else -> when {
                        source.policy !== SlotPolicy.NONE -> selectNext(context as SlotContext)
                            ?: items[0]
                        else -> items[0]
                    }
                }
            }
            else -> {
                return context.second.items[0]
            }
        }
    }

    /**
     * Same reset and analytics event as `trackClose` with action "open", and also queues a
     * background `ContextTask` with code 2.
     */
    fun trackOpen(context: TaggedHolder<PromoRequest, PromoChain>): Boolean {
        val active = delegate.isActiveCreative(context)
        loading = false
        impressionMask = 0
        val session = promo
        (Performance.get() as AnalyticsTracker).enqueueEvent(
            TrackingEvent(
                category = "promo-main",
                action = "open",
                label = context.first.describe().toString(),
                value = when {
                    active -> 1L
                    else -> 0L
                },
                sessionId = session.sessionId,
                flush = true
            )
        )
        ExecutorHolder.background.execute(ContextTask(context, 2))
        return active
    }

    /**
     * In mode 2, after a successful show with a policy other than NONE, the handler is told the
     * slot was not found when the rotation has no different next entry, e.g. slots [1,2] with
     * current slot 2 give null from `selectNext`.
     */
    fun tryShow(context: TaggedHolder<PromoRequest, PromoChain>, entry: PromoEntry): Boolean {
        when (mode) {
            2 -> {
                val shown = showCreative(context, entry)
                if (!shown) return false
                val source = context.first as SlotSource
                if (source.policy === SlotPolicy.NONE) return true
                val slotContext = context as SlotContext
                val next = selectNext(slotContext)
                if (next === entry || next == null) (delegate as SlotHandler).notifyNotFound(slotContext, entry.creative.slot)
                return shown
            }
            else -> return showCreative(context, entry)
        }
    }

    fun showCreative(context: TaggedHolder<PromoRequest, PromoChain>, entry: PromoEntry): Boolean {
        warnNotFound(context, entry)
        val active = delegate.isActiveCreative(context)
        val appContext = delegate.context
        // Looks up the single optional loader service; no implementations are bundled
        val iterator: Iterator<LoaderService> = try {
            Arrays.asList(*arrayOf<LoaderService>()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val providers: ArrayList<ProviderBase> = ListChecks.newList(iterator, "iterator(...)")
        // Every provider the iterator yields is loaded with the app context before being kept, so
        // the count check below runs only after all have loaded.
        while (iterator.hasNext()) {
            val provider = iterator.next() as ProviderBase
            provider.load(appContext)
            providers.add(provider)
        }
        if (providers.size > 1) {
            val message = StringUtils.concat(
                "Multiple implementations available when expecting only one for: '",
                LoaderService::class.java.name,
                "'"
            )
            throw IllegalStateException(message)
        }
        wr.v_2.a0(providers) as LoaderService?
        loading = false
        val session = promo
        (Performance.get() as AnalyticsTracker).enqueueEvent(
            TrackingEvent(
                category = "promo-main",
                action = "creative-show",
                label = entry.creative.summary().toString(),
                value = when {
                    active -> 1L
                    else -> 0L
                },
                sessionId = session.sessionId
            )
        )
        ExecutorHolder.background.execute(DispatchTask(24, context, entry))
        val image = entry.image
        // "video" is reported only when an image exists and reports ready; a missing or unready
        // image counts as static.
        val ct = when {
            image == null || !image.isReady() -> "&cT=static"
            else -> "&cT=video"
        }
        val creative = entry.creative
        if (AppUtils.isNotBlank(creative.url)) {
            // Each slot's impression is reported only once
            val m = 1 shl creative.slot
            // For slot 3, m is 8; a mask already holding 8 skips the request, and the bit is set
            // right after queuing so repeat shows in the same session send nothing.
            if ((impressionMask and m) != m) {
                val impressionUrl = StringUtils.appendAll(StringBuilder(), creative.url, ct)
                ExecutorHolder.io.execute(RequestTask(20, this, impressionUrl, "Error in impression response"))
                impressionMask = impressionMask or m
            }
        }
        return active
    }

    companion object {
        @JvmStatic
        fun warnNotFound(context: TaggedHolder<PromoRequest, PromoChain>, entry: PromoEntry) {
            context.second.items.indexOf(entry)
            String.format("Handler %s not found in context %s", entry, context)
        }

        @JvmStatic
        fun selectNext(context: SlotContext): PromoEntry? {
            val list = context.second.items
            if (!list.isEmpty()) {
                if (context.slot == 0) return list[0]
                for (i in list.indices) {
                    if (list[i].creative.slot == context.slot) {
                        if (i == list.size - 1) return null
                        return list[i + 1]
                    }
                }
                return list[0]
            }
            return null
        }
    }
}
