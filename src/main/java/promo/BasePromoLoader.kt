/*
 * Base for promo loaders: it turns promo data into a current request, loads that request's
 * pictures into a shared cache, then marks the loader ready and tells the engine plugin. queue,
 * selector, dataStore and context must be set before attach. attach registers the selector with
 * the queue, drops the cache after an app version change, applies any cached response, and then
 * subscribes to the data store. loadRequest makes a new AdSlot current. Because callbacks check
 * that slot by identity, answers for a replaced request do nothing.
 */
package promo

import analytics.AnalyticsImpl
import android.content.Context
import com.ixtenix.engine.promo.PromoNewsManager
import events.EventSink
import files.FileUtils
import java.io.File
import kotlinx.coroutines.launch
import listeners.PromoListener
import org.json.JSONObject
import promo.PromoConfig as Placement
import promo.CreativeHolder as PlacementRequest2
import app.bridge2.PromoParser as CreativeQueue
import slot.AdSlot as PlacementRequest
import promodata.PromoDataStore
import app.promo.news.PromoNewsReadyCoroutine
import analytics.Analytics as Services
import slot.AdSlot
import app.ads.launch.ShareEvent
import callbacks.LoadListener
import promo.cache.CachePool
import promo.cache.PromoImageHandler
import java.util.concurrent.atomic.AtomicInteger

abstract class BasePromoLoader {

    var cacheDir: String? = null
    var context: Context? = null
    var queue: CreativeQueue? = null
    var selector: CreativeSelector? = null
    var dataStore: PromoDataStore? = null
    var eventSink: EventSink? = null
    /**
     * Written only by updateReadyState for the current slot, and read back through ready.
     */
    var visible: Boolean = false
    /**
     * Compared by identity, so each loadRequest or clearCache turns the callbacks of earlier slots
     * into no-ops.
     */
    var currentRequest: AdSlot? = null

    var owner: PromoListener? = null

    /** The page that this loader's news stand for now (its handler selects it). */
    var currentCreative: PlaylistItem2? = null

    /** This loader has a request to show. */
    val ready: Boolean get() = visible

    fun getCachePath(): String {
        // context must already be set, or the !! throws.
        return File(context!!.filesDir.path, "promocreatives").path
    }

    open fun attach(creativeEntry: PromoListener) {
        this.owner = creativeEntry
        cacheDir = getCachePath()

        // The selector is added to the queue's event list even when it is null, while the list's
        // own lock is held.
        val q = queue!!
        val s = selector
        synchronized(q.eventQueue) {
            @Suppress("UNCHECKED_CAST")
            (q.eventQueue as ArrayList<Any?>).add(s)
        }
        // Cached creatives from an older app version are deleted before the cached response is
        // applied.
        if (dataStore!!.versionChanged) {
            clearCache(true)
        }
        (dataStore!!.cachedResponse as JSONObject?)?.let {
            applyData(it, dataStore!!.fromCache)
        }
        dataStore!!.attach(this)
    }

    abstract fun applyData(response: JSONObject, isFromCache: Boolean)

    /**
     * Wipe cached creative assets from disk.
     * Sets [currentRequest] to null.
     */
    open fun clearCache(removeFiles: Boolean) {
        if (removeFiles) {
            try {
                FileUtils.deleteDirectory(File(getCachePath()))
            } catch (e: Exception) {
                getCachePath()
            }
        }
        // Clearing currentRequest first lets updateReadyState(null, false) pass its identity check
        // (null === null), so visible becomes false and the plugin is told.
        currentRequest = null
        updateReadyState(null, false)
    }

    fun reportError(errorType: String) {
        // A null flag counts as off.
        if (Services.get().getFlag("promo-error") == true) {
            Services.get().track(
                ShareEvent(errorType, "", 19)
            )
            if (Services.get().getFlag("promo-error-details") == true) {
                Services.get().track(
                    ShareEvent(errorType, "", (dataStore!!.cachedResponse as JSONObject).toString())
                )
            }
        }
    }

    open fun handleResponse(slot: AdSlot?) {
        // Also rejects every slot while currentRequest is null.
        if (!isCurrentRequest(slot)) return

        val creatives = slot!!.request as PlacementRequest2
        // With no valid creatives the loader stays not ready; only the error is reported.
        if (creatives.validCreatives().size == 0) {
            reportError("no-valid-creatives")
            return
        }
        showRequest(slot)
    }

    open fun showRequest(slot: AdSlot) {
        selector!!.update(slot.creativeSet as Placement?)
        updateReadyState(slot, true)
    }

    fun updateReadyState(slot: AdSlot?, ready: Boolean) {
        // Example: after a second loadRequest, a late callback for the first slot returns here and
        // leaves visible unchanged.
        if (slot !== currentRequest) return
        visible = ready

        val creativeEntry = owner ?: return
        val controller = creativeEntry.target as PromoNewsController
        // This uses the controller's auto-news loader and its visibility, not this loader's, and
        // passes the new ready value to the coroutine.
        controller.autoNewsManager?.let { entry ->
            if (entry.visible) {
                (controller.plugin as PromoNewsManager?)?.let { manager ->
                    manager.scope.launch(block = PromoNewsReadyCoroutine(manager, ready))
                }
            }
        }

        // The payload comes from the cross-promo loader's own state, for example
        // {"ready":true,"placements":...}.
        controller.lanviTecController?.let { entry ->
            val placementData = JSONObject()
            try {
                placementData.put("ready", entry.visible)
                val request = entry.currentRequest as PlacementRequest?
                if (request != null) {
                    val placement = request.creativeSet as Placement?
                    if (placement != null) {
                        if (placement.placementTypes != null) {
                            placementData.put("placements", placement.placementsJson())
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Anything put into the object before an exception is still sent, such as only the
            // ready key.
            val payload = placementData.toString()
            (controller.plugin as PromoNewsManager?)?.let { manager ->
                manager.engineMessenger.sendMessage("PromoNewsPlugin", "SetTalbeVioReadyForPlacements", payload)
            }
        }
    }

    /**
     * Makes [data] the current request: one page for each of its creatives, whose pictures are loaded into
     * the cache before [handleResponse] shows it.
     */
    fun loadRequest(data: Placement) {
        val pages = data.items.map { page(it) }
        val slot = AdSlot()
        slot.holder = PlacementRequest2(ArrayList(pages))
        slot.request = slot.holder
        slot.config = data
        slot.creativeSet = data
        // remaining starts at the placement's maxCount.
        slot.remaining = data.maxCount
        currentRequest = slot
        // Each page adds zero, one or two image handlers. For example, three ads that each have
        // only a background image give three loads.
        val images = pages.flatMap { listOfNotNull(it.imageHandler, it.asset) }
        if (images.isEmpty()) {
            handleResponse(slot)
            return
        }
        // Each success or error lowers the count. The call that reaches zero, such as the third of
        // three, runs handleResponse once.
        val left = AtomicInteger(images.size)
        val loaded = object : LoadListener {
            override fun onStart() {}
            override fun onSuccess(data: Any?) = done()
            override fun onError(e: Exception?) = done()
            // A load already running answers this listener with its own result.
            override fun onCancel() {}
            fun done() {
                if (left.decrementAndGet() == 0) handleResponse(slot)
            }
        }
        images.forEach { it.prepare(loaded, false) }
    }

    private fun page(ad: AdData): PlaylistItem2 {
        val page = PlaylistItem2()
        page.details = ad
        val picture = ad.backgroundImageUrl
        // An empty URL gives no handler, so that picture adds nothing to the count of loads to
        // wait for.
        if (!android.text.TextUtils.isEmpty(picture)) page.imageHandler = PromoImageHandler(cachePool, cacheDir, picture)
        if (!android.text.TextUtils.isEmpty(ad.imageUrl)) page.asset = PromoImageHandler(cachePool, cacheDir, ad.imageUrl)
        page.data = CreativeInfo(ad.position, null, ad.videoUrl, ad.clickUrl, ad.actionUrl)
        // The cache check runs each time it is asked, not when the page is built.
        page.creative = CreativeMedia(ad.videoUrl) { Services.mediaCache().isCached(ad.videoUrl, false) }
        return page
    }

    /** Whether this loader's news may show (the end card's; PromoHandler kind 1 turns it off on close). */
    open fun setActive(active: Boolean) {}

    /** The news grid ("gts" and its data) was read; [updated] when it is newer than the last one. */
    open fun onGridLoaded(grid: JSONObject?, updated: Boolean) {}

    fun isCurrentRequest(request: AdSlot?): Boolean {
        // With no current request the result is false, even when request is null too.
        val current = currentRequest ?: return false
        return request === current
    }

    companion object {
        /** The cache files of the pages' pictures, shared by the loaders. */
        @JvmStatic
        val cachePool = CachePool()

        /** True unless every creative has a cached media file. */
        @JvmStatic
        fun hasUncachedCreatives(creatives: Placement): Boolean {
            // Only ads with a non-empty video URL that is cached are counted. Example: two ads,
            // one with a cached video and one with no video, give 1 != 2, so the result is true.
            var cachedCount = 0
            for (i in creatives.items.indices) {
                val data = creatives.items[i] as AdData
                if (!android.text.TextUtils.isEmpty(data.videoUrl)) {
                    val cache = Services.mediaCache()
                    if (cache.isCached(data.videoUrl, false)) {
                        cachedCount++
                    }
                }
            }
            return creatives.items.size != cachedCount
        }
    }
}
