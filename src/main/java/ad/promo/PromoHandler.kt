/*
 * Chooses which page of an AdSlot's CreativeHolder the news button shows, and sends the open,
 * close and creative-show analytics events for that slot. The kind given at construction switches
 * the behaviour. With kind 2, pages are walked in order from the slot's pivotId through
 * findNextHandler, and appendToken adds the token to markup. Kind 1 and other kinds take the first
 * page. open, sendCloseEvent and trackImpression share dirty and shownIds, and each of them
 * reports whether the slot is the loader's current request. adapter and placement are lateinit, so
 * they must be assigned before any method that reads them is called.
 */
package ad.promo

import adapters.AdapterProvider
import analytics.Analytics
import app.tasks2.DeferredTask
import dispatch2.EventDispatchRunnable
import analytics.events2.AnalyticsEvent
import executors.ExecutorHolder
import promo.PromoConfig as ExitConfig
import gallery.PageEntry
import gallery.EntryListener
import promo.CreativeInfo as HandlerType
import promo.PromoConfig as PromoSettings
import promo.ShowPolicy as ShowMode
import preload.PreloadTask
import promo.BasePromoLoader
import promo.CreativeHolder
import promo.CreativeSelector
import promo.PromoConfig
import promo.PlaylistItem2
import slot.AdSlot
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.ServiceConfigurationError

/**
 * Each `when (kind)` below reads this fixed value, so one instance keeps a single behaviour for
 * its whole lifetime.
 */
class PromoHandler(val kind: Int) {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException. select, open,
     * show, dismiss and both trackImpression overloads all go through it.
     */
    lateinit var adapter: BasePromoLoader
    /**
     * Its key() is the source of every analytics event this class sends.
     */
    lateinit var placement: CreativeSelector
    /**
     * Only appendToken reads this flag, and only for kind 2.
     */
    var enabled = false
    /**
     * open, sendCloseEvent and trackImpression reset this to false; nothing in this class sets it
     * to true.
     */
    var dirty = false
    /**
     * While this is null, appendToken returns the markup unchanged.
     */
    var token: String? = null
    /** The creative ids whose impression ping is already queued; open and close clear it. */
    private val shownIds = HashSet<Int>()
    /** The news closes once a page is clicked (the clicked request's autoClose). */
    var autoClose = false
    /** A close of this handler's news reaches the news manager 250 ms later (see PromoNewsController.closeRequest). */
    var delayClose = true
    /** The page that the news button stands for now. */
    var selected: PlaylistItem2? = null

    /** The loader whose news this handler shows. */
    val manager: BasePromoLoader get() = adapter

    /** Picks the page of [request] that the news button shows. */
    fun selectCreative(request: AdSlot): PlaylistItem2? {
        // selectHandler picks the page by kind, and select stores it both here and as the loader's
        // currentCreative. The returned value is null when a kind-2 slot has no pages.
        select(selectHandler(request))
        return selected
    }

    /** [creative] is the page that this handler's news stand for now. */
    fun select(creative: PlaylistItem2?) {
        selected = creative
        adapter.currentCreative = creative
    }

    /** Calls [url] (an impression or click report), off the main thread's caller; a failure is logged as [message]. */
    fun trackImpression(url: String?, message: String) = ExecutorHolder.executor.execute(DeferredTask(this, url, message))

    /** [creative]'s picture can't be shown: it leaves [request]'s pages. */
    fun markFailed(request: AdSlot?, creative: PlaylistItem2?) {
        (request?.holder as CreativeHolder?)?.items()?.remove(creative)
        // This is an identity check, so removing a page that is not the current one leaves
        // selected as it is.
        if (selected === creative) selected = null
    }

    /**
     * Only kind 2 changes markup. For example, with token "AbC", "a.html" becomes "a.html?o=abc"
     * and "a.html?x=1" becomes "a.html?x=1&o=abc". Lower-casing uses the default locale.
     */
    fun appendToken(markup: String): String = when (kind) {
        2 -> {
            // Append the lower-cased token as the "o" query parameter
            val token = token
            // Copying the property into a local lets the null check smart-cast it. A disabled
            // handler or a null token returns the markup as given.
            if (!enabled || token == null) markup
            else markup + (if (markup.contains("?")) "&" else "?") + "o=" + token.lowercase(Locale.getDefault())
        }
        else -> markup
    }

    fun checkEntry(slot: AdSlot, entry: PageEntry) {
        Objects.toString(entry)
        slot.rules.handlers.indexOf(entry)
        String.format("Handler %s not found in context %s", entry, slot)
    }

    /**
     * A holder that is not a CreativeHolder throws ClassCastException. For kind 2, an empty list
     * gives null, mode NONE gives the first page, and any other mode gives the page after pivotId.
     * Kind 1 and other kinds take items()[0], which throws IndexOutOfBoundsException on an empty
     * list.
     */
    fun selectHandler(slot: AdSlot): PlaylistItem2? {
        val container = slot.holder as CreativeHolder
        return when (kind) {
            2 -> {
                val config = slot.config as PromoSettings
                val handlerList = container.items()
                when {
                    handlerList.isEmpty() -> null
                    config.mode === ShowMode.NONE -> handlerList[0]
                    else -> {
                        // This branch wraps around. With pages [A, B, C] and pivotId set to C's
                        // id, findNextHandler returns null, so A is shown again.
                        findNextHandler(slot)
                            ?: handlerList[0]
                    }
                }
            }

            1 -> {
                val config = slot.config as ExitConfig
                val handlerList = container.items()
                handlerList[0]
            }

            else -> {
                container.items()[0]
            }
        }
    }

    /**
     * Sends an "open" event with value 1 when the slot is the loader's current request and 0
     * otherwise, labelled with the config id. It then queues a PreloadTask and returns the same
     * flag.
     */
    fun open(slot: AdSlot): Boolean {
        val isCurrent = adapter.isCurrentRequest(slot)
        // Clearing shownIds lets impression pings go out again for the new session.
        dirty = false
        shownIds.clear()
        val tracker = Analytics.get()
        tracker.track(
            AnalyticsEvent(
                "promo-main",
                "open",
                value = if (isCurrent) 1L else 0L,
                source = placement.key(),
                label = (slot.config as PromoConfig).id().toString(),
                nonInteraction = true
            )
        )
        // The preload runs on the shared executor after the event is tracked, so open does not
        // wait for it.
        ExecutorHolder.executor.execute(PreloadTask(slot, 3))
        return isCurrent
    }

    /**
     * For kind 2, a false result from trackImpression is returned at once, without notifying
     * anyone. Otherwise, unless the mode is NONE, the loader is told the page id when handler is
     * the next page after the pivot or when no next page exists. For example, with pages [A, B]
     * and pivotId 0 the next page is A, so showing A notifies and showing B does not.
     */
    fun show(slot: AdSlot, handler: PlaylistItem2): Boolean {
        return when (kind) {
            2 -> {
                val addMarkup = trackImpression(slot, handler)
                if (!addMarkup) {
                    false
                } else {
                    // Notify the entry listener unless the show mode is NONE
                    val config = slot.config as PromoSettings
                    when (config.mode) {
                        ShowMode.NONE -> {
                        }

                        else -> {
                            val entry = findNextHandler(slot)
                            if (entry === handler || entry == null) {
                                // This cast throws ClassCastException if the loader does not also
                                // implement EntryListener.
                                val listener = adapter as EntryListener
                                listener.notifyEntry(slot, handler.data.id)
                            }
                        }
                    }
                    addMarkup
                }
            }

            else -> {
                trackImpression(slot, handler)
            }
        }
    }

    /**
     * Every branch first sends the close event, which clears shownIds, and every branch returns
     * that event's isCurrent flag. Kind 0 passes the negation of the loader's ready flag to
     * updateReadyState. Kind 1 passes false and deactivates the loader. Other kinds act only for
     * the current request: they re-add the chosen page's rule entry with null and true.
     */
    fun dismiss(slot: AdSlot): Boolean {
        return when (kind) {
            0 -> {
                val isCurrent = sendCloseEvent(slot)
                adapter.updateReadyState(slot, !adapter.ready)
                isCurrent
            }

            1 -> {
                val isCurrent = sendCloseEvent(slot)
                adapter.updateReadyState(slot, false)
                adapter.setActive(false)
                isCurrent
            }

            else -> {
                val isCurrent = sendCloseEvent(slot)
                if (isCurrent) {
                    val entry = findEntry(slot)
                    entry?.let {
                        slot.rules.addEntry(it, null, true)
                    }
                }
                isCurrent
            }
        }
    }

    /**
     * Matches each rule handler's type to the chosen page's data by identity. The result is null
     * when no page is chosen or no type matches.
     */
    fun findEntry(slot: AdSlot): PageEntry? {
        val handler = selectHandler(slot) ?: return null

        // Locate entry by handler
        val handlerData = handler.data as HandlerType
        return slot.rules.handlers.find { it.type === handlerData }
    }

    /**
     * Works like open, with a "close" action and no preload.
     */
    fun sendCloseEvent(slot: AdSlot): Boolean {
        val isCurrent = adapter.isCurrentRequest(slot)
        dirty = false
        shownIds.clear()
        val tracker = Analytics.get()
        tracker.track(
            AnalyticsEvent(
                "promo-main",
                "close",
                value = if (isCurrent) 1L else 0L,
                source = placement.key(),
                label = (slot.config as PromoConfig).id().toString(),
                nonInteraction = true
            )
        )
        return isCurrent
    }

    /**
     * The steps run in order: log, check the current request, load the providers, track
     * "creative-show" labelled with data.key(), queue an EventDispatchRunnable, then send the
     * impression ping at most once. The result is isCurrent whether or not the ping was sent.
     */
    fun trackImpression(slot: AdSlot, handler: PlaylistItem2): Boolean {
        logMissingHandler(slot, handler)
        val isCurrent = adapter.isCurrentRequest(slot)
        val context = adapter.context

        // Load the single AdapterProvider implementation, if any
        val iterator = try {
            Arrays.asList(*arrayOf<AdapterProvider>()).iterator()
        } catch (e: Throwable) {
            // Any failure while building the iterator is rethrown as ServiceConfigurationError,
            // with the original kept as its cause.
            throw ServiceConfigurationError(e.message, e)
        }
        val providers = ArrayList<AdapterProvider>()
        while (iterator.hasNext()) {
            val provider = iterator.next()
            // Each provider gets load(context) before the count check, so when two providers are
            // found, both are loaded before the exception is thrown.
            provider.load(context)
            providers.add(provider)
        }
        if (providers.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${AdapterProvider::class.java.name}'"
            )
        }
        val provider = providers.firstOrNull()

        dirty = false
        val tracker = Analytics.get()
        tracker.track(
            AnalyticsEvent(
                "promo-main",
                "creative-show",
                value = if (isCurrent) 1L else 0L,
                source = placement.key(),
                label = handler.data.key().toString()
            )
        )
        ExecutorHolder.executor.execute(
            EventDispatchRunnable(
                8,
                slot,
                handler
            )
        )

        val creative = handler.creative
        // A null creative counts as static. For example, an impressionUrl of "u?a=1" on a video
        // creative is sent as "u?a=1&cT=video".
        val suffix = if (creative != null && creative.isVideo()) "&cT=video" else "&cT=static"
        val data = handler.data
        // A null or empty impressionUrl skips only the ping; the event and the dispatch above have
        // already been queued.
        if (!android.text.TextUtils.isEmpty(data.impressionUrl)) {
            // Send each creative's impression ping only once
            if (shownIds.add(data.id)) {
                val url = data.impressionUrl + suffix
                ExecutorHolder.executor.execute(DeferredTask(this, url, "Error in impression response"))
            }
        }
        return isCurrent
    }

    companion object {

        /** A click on [item]: the pages of [slot] go on after it. */
        @JvmStatic
        fun registerClick(slot: AdSlot, item: PlaylistItem2) {
            // After this, findNextHandler returns the page that follows item. The call also sets
            // item.data.closed to true.
            slot.pivotId = item.data.id
            item.data.closed = true
        }

        /**
         * An empty list gives null before the pivot is read. A pivotId of 0 gives the first page.
         * Otherwise the result is the page after the one whose id matches, null if that page is
         * the last, or the first page if no id matches. For example, with ids [5, 7, 9], pivot 5
         * gives 7, pivot 9 gives null and pivot 4 gives 5.
         */
        @JvmStatic
        fun findNextHandler(context: AdSlot): PlaylistItem2? {
            val entries = (context.holder as CreativeHolder).items()
            if (entries.isEmpty()) {
                return null
            }
            return if (context.pivotId == 0) {
                entries[0]
            } else {
                // Find next entry
                for (i in entries.indices) {
                    if (entries[i].data.id == context.pivotId) {
                        return if (i == entries.size - 1) {
                            null
                        } else {
                            entries[i + 1]
                        }
                    }
                }
                entries[0]
            }
        }

        @JvmStatic
        fun logMissingHandler(context: AdSlot, handler: PlaylistItem2) {
            (context.holder as CreativeHolder).items().indexOf(handler)
            String.format("Handler %s not found in context %s", handler, context)
        }
    }
}
