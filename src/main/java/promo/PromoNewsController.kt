package promo

import adpromo.PromoItemParser
import adpromo.AutoNewsSelector
import adpromo.NewsPromoParser
import adpromo.AutoNewsManager
import ad.promo.PromoHandler
import adscreen.AdScreen
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ads.callbacks.AdCallbackHandler
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.felis.core.session.Session
import util.addSynchronized
import creatives.CreativeStore
import datajobs.DataStoreTask
import endcard.TileNewsManager
import endcard.TileNewsSelector
import events.EventSink
import listeners.PromoListener
import news.ui.NewsBannerController
import placement.AnimationType
import promo.PlaylistItem2 as CreativeData
import promo.PlaylistItem2 as CreativeItem
import placement.LanviTecConfig
import placement.LanviTecController
import promo.PromoConfig as Placement
import placement.PlacementLoader
import slot.AdSlot as PlacementRequest
import placement.PlacementType
import preferences.AppPreferences
import executors.ExecutorHolder
import promodata.PromoDataStore
import analytics.Analytics as Services
import session.PromoLifecycle
import slot.AdSlot
import app.tasks2.DeferredTask

/**
 * Coordinates the promo news, interstitial and end-card loaders
 * and the dialog that shows them.
 */
class PromoNewsController(contextActivity: FragmentActivity) : PromoLifecycle {

    var pendingClose = false
    var pendingResume = false
    var dialog: PromoDialog? = null
    var plugin: NewsListener? = null
    var dataStore: PromoDataStore? = null
    var autoNewsManager: AutoNewsManager? = null
    var autoNewsQueue: NewsPromoParser? = null
    var bannerController: PromoItemParser? = null
    var interstitialHandler: PromoHandler? = null
    var autoNewsSelector: AutoNewsSelector? = null
    var lanviTecController: LanviTecController? = null
    var adConfig: LanviTecConfig? = null
    var lanviTecItemParser: PromoItemParser? = null
    var emptyAdHandler: PromoHandler? = null
    var placementLoader: PlacementLoader? = null
    var currentCreative: CreativeData? = null
    var endCardController: TileNewsManager? = null
    var endCardGrid: NewsPromoParser? = null
    var endCardBinder: PromoItemParser? = null
    var endCardLifecycle: PromoHandler? = null
    var tileNewsSelector: TileNewsSelector? = null
    var creativeStore: CreativeStore? = null
    var eventSink: EventSink? = null
    var dialogLifecycle: PromoRenderer? = null
    var interstitialOverlay: PromoOverlay? = null
    var endCardOverlay: PromoOverlay? = null
    var overlay: NewsBannerController? = null
    var overlayView: View? = null
    var stopped = false
    /**
     * This one listener is handed to all three loaders in initialize().
     */
    val listener = PromoListener(this, 5)
    val activity = contextActivity
    var ready = false
    var pendingRollLoad = false

    init {
        Services.session().listeners.addSynchronized(this)
    }

    /**
     * Calls made before initialize() only set pendingResume, and initialize() replays them once
     * ready is true.
     */
    override fun onForeground() {
        if (Services.session().isPaused()) {
            return
        }
        if (ready) {
            autoNewsManager?.let { controller ->
                controller.pendingRequest?.let { controller.showRequest(it) }
            }
        } else {
            pendingResume = true
        }
    }

    /**
     * Overlays whose handler has autoClose are closed. Otherwise only creatives marked
     * stopsOnPause get their shown page deactivated.
     */
    fun onBackground() {
        stopped = true
        val overlay = this.overlay
        if (overlay != null) {
            val handler = overlay.promoNewsManager
            if (handler != null) {
                if (handler.autoClose) {
                    overlay.dismiss()
                } else {
                    val request = overlay.placement
                    if (request != null && (request.creativeSet as Placement).stopsOnPause) {
                        overlay.currentNews?.setActive(false)
                    }
                }
            }
        }
    }

    /**
     * Closes at most one surface, checked in this order: cross-promo dialog, then interstitial,
     * then end card. Before initialize() it does nothing.
     */
    fun dismiss() {
        if (!ready) return

        // Try cross-promo dialog first
        dialogLifecycle?.let { rollDialog ->
            if (rollDialog.showing) {
                val controller = rollDialog.controller
                controller.overlay?.dismiss()
                val renderer = controller.emptyAdHandler!!
                // With delayClose false, a later closeRequest for the cross-promo loader calls
                // onClosed at once instead of after the 250 ms delay.
                renderer.delayClose = false
                renderer.selected = null
                return
            }
        }

        // Then interstitial overlay
        interstitialOverlay?.let { interstitial ->
            if (interstitial.showing) {
                interstitial.dismiss()
                return
            }
        }

        // Then end card
        endCardOverlay?.let { endCard ->
            if (endCard.showing) {
                endCard.dismiss()
            }
        }
    }

    /**
     * Creates and wires the promo loaders, then runs work that was
     * deferred until the controller is ready.
     */
    fun initialize(manager: NewsListener) {
        // Every part is built and wired before any attach() call, because attach() dereferences
        // queue, selector and dataStore.
        plugin = manager

        dataStore = PromoDataStore()
        autoNewsManager = AutoNewsManager().apply { enabled = true }
        // Parts wired to one loader share the same number: 0 for interstitial, 2 for cross-promo
        // and 1 for end card. The two overlays use 0 and 1 the same way.
        autoNewsQueue = NewsPromoParser(0)
        bannerController = PromoItemParser(0)
        interstitialHandler = PromoHandler(0)
        autoNewsSelector = AutoNewsSelector()
        lanviTecController = LanviTecController()
        adConfig = LanviTecConfig().apply {
            animation = AnimationType.ROLL_RIGHT
            displayMode = ShowPolicy.ALL_ON_OPEN
        }
        lanviTecItemParser = PromoItemParser(2)
        emptyAdHandler = PromoHandler(2)
        placementLoader = PlacementLoader()
        endCardController = TileNewsManager()
        endCardGrid = NewsPromoParser(1)
        endCardBinder = PromoItemParser(1)
        endCardLifecycle = PromoHandler(1)
        tileNewsSelector = TileNewsSelector()
        creativeStore = CreativeStore()
        eventSink = EventSink(18)

        // Wire everything together
        dataStore!!.context = activity.applicationContext
        autoNewsManager!!.dataStore = dataStore
        autoNewsManager!!.queue = autoNewsQueue
        autoNewsManager!!.selector = autoNewsSelector
        autoNewsManager!!.eventSink = eventSink
        autoNewsManager!!.context = activity.applicationContext
        autoNewsQueue!!.tracker = bannerController
        interstitialHandler!!.adapter = autoNewsManager!!
        interstitialHandler!!.placement = autoNewsSelector!!
        autoNewsSelector!!.dataStore = dataStore
        lanviTecController!!.dataStore = dataStore
        lanviTecController!!.queue = adConfig
        lanviTecController!!.selector = placementLoader
        lanviTecController!!.eventSink = eventSink
        lanviTecController!!.context = activity.applicationContext
        adConfig!!.tracker = lanviTecItemParser
        emptyAdHandler!!.adapter = lanviTecController!!
        emptyAdHandler!!.placement = placementLoader!!
        placementLoader!!.dataStore = dataStore
        endCardController!!.dataStore = dataStore
        endCardController!!.queue = endCardGrid
        endCardController!!.selector = tileNewsSelector
        endCardController!!.eventSink = eventSink
        // The end card loader uses endCardGrid both as its queue and as its gridQueue.
        endCardController!!.gridQueue = endCardGrid
        endCardController!!.context = activity.applicationContext
        endCardGrid!!.tracker = endCardBinder
        endCardLifecycle!!.adapter = endCardController!!
        endCardLifecycle!!.placement = tileNewsSelector!!
        tileNewsSelector!!.dataStore = dataStore
        eventSink!!.store = creativeStore
        dialogLifecycle = PromoRenderer(this, activity)
        interstitialOverlay = PromoOverlay(this, activity, 0)
        endCardOverlay = PromoOverlay(this, activity, 1)

        // Check if app version changed
        val prefs: SharedPreferences = AppPreferences.getDefault(dataStore!!.context as Context)
        dataStore!!.preferences = prefs
        // -1 means no version was stored yet. A first run (-1 to 42) updates the stored version
        // but does not mark the cache stale. An upgrade (41 to 42) also drops the grid's last
        // time. An equal or lower version changes nothing.
        val lastVersion = prefs.getInt("NewsGridDataProxy.App.LastVersion", -1)
        val currentVersion = Services.environment().versionCode().toInt()
        var cacheIsStale = false
        if (lastVersion < currentVersion) {
            prefs.edit()
                .remove("NewsGridDataProxy.Grid.LastTime")
                .putInt("NewsGridDataProxy.App.LastVersion", currentVersion)
                .apply()
            cacheIsStale = lastVersion != -1
        }
        // Must be set before the attach() calls below, because attach() reads versionChanged to
        // decide whether to wipe the cache.
        dataStore!!.versionChanged = cacheIsStale

        autoNewsManager!!.attach(listener)
        lanviTecController!!.attach(listener)
        endCardController!!.attach(listener)

        // Mark ready and flush any deferred work
        ready = true
        // ready is already true here, so onForeground() runs the request instead of deferring it
        // again.
        if (pendingResume) {
            pendingResume = false
            onForeground()
        }
        if (pendingRollLoad) {
            if (ready) {
                pendingRollLoad = false
                ExecutorHolder.executor.execute(DataStoreTask(dataStore!!, 2))
            } else {
                pendingRollLoad = true
            }
        }
        if (pendingClose) {
            pendingClose = false
            if (!ready) pendingClose = true
        }

        AdCallbackHandler.sharedDelegate = this
    }

    /**
     * Picks the creative for the current cross-promo request and
     * reports its news id to the plugin.
     */
    fun loadCreative(newsEntry: Any?, isReplay: Boolean) {
        val handler = emptyAdHandler ?: return

        // A null entry clears the news only when not replaying. With isReplay true the selection
        // below runs even for a null entry.
        if (newsEntry == null && !isReplay) {
            currentCreative = null
            (plugin as PromoNewsManager?)?.setTalbeVioImage(null)
        } else {
            val request = handler.adapter.currentRequest
            val placement = request?.creativeSet as Placement?

            // Only show on default placements
            if (placement != null) {
                val types = placement.placementTypes
                // A placement list without DEFAULT disables news. A null list still passes.
                if (types != null && !types.contains(PlacementType.DEFAULT)) {
                    (plugin as PromoNewsManager?)?.setTalbeVioImage(null)
                    return
                }
            }

            var creativeData: CreativeData? = null
            if (request != null) {
                creativeData = emptyAdHandler!!.selectCreative(request)
                // Once nothing remains, a creative is kept only if its asset is already loaded.
                if ((request as PlacementRequest).remaining <= 0 && (creativeData == null || !creativeData.asset.hasData())) {
                    creativeData = null
                }
            }

            currentCreative = creativeData
            if (creativeData == null) {
                (plugin as PromoNewsManager?)?.setTalbeVioImage(null)
                return
            }

            // Used when the asset has no news id.
            var newsId = "default"
            val adData = creativeData.asset
            if (adData != null && adData.url != null) {
                newsId = currentCreative!!.asset.url
                try {
                    val imageBytes = currentCreative!!.asset.data
                    val opts = BitmapFactory.Options()
                    opts.inPurgeable = true
                    opts.inInputShareable = true
                    // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565
                    opts.inDither = true
                    opts.inScaled = false
                    // The image is decoded only to check that it can be decoded, and the bitmap is
                    // not kept. On failure the creative is marked failed and news falls back to
                    // "default".
                    val preview = BitmapFactory.decodeByteArray(
                        imageBytes, 0, imageBytes.size, opts
                    )
                    if (preview == null) {
                        emptyAdHandler!!.markFailed(request, currentCreative)
                        (plugin as PromoNewsManager?)?.setTalbeVioImage("default")
                        return
                    }
                } catch (e: Exception) {
                } catch (e: Error) {
                }
            }
            (plugin as PromoNewsManager?)?.setTalbeVioImage(newsId)
        }
    }

    /**
     * Tear down the promo UI shown for the given loader
     * and notify the plugin.
     */
    fun closeRequest(loader: BasePromoLoader) {
        var shouldDelayDismiss = false

        // Each loader type tears down only its own surface. The view, dialog and scene below are
        // reset for all of them.
        when (loader) {
            is LanviTecController -> {
                shouldDelayDismiss = emptyAdHandler!!.delayClose
                // Hide the promo container
                val rollDialog = dialogLifecycle!!
                if (rollDialog.showing) {
                    val container = rollDialog.host.findViewById<ViewGroup>(R.id.ll_promo_container)
                    if (container != null) {
                        container.visibility = View.GONE
                        rollDialog.containerVisible = false
                    }
                    rollDialog.showing = false
                }
                // Replay mode makes the news state be picked again from the current cross-promo
                // request.
                loadCreative(null, true)
            }

            is AutoNewsManager -> {
                val interstitial = interstitialOverlay!!
                if (interstitial.showing) {
                    interstitial.release()
                    interstitial.showing = false
                }
            }

            is TileNewsManager -> {
                val endCard = endCardOverlay!!
                if (endCard.showing) {
                    endCard.release()
                    endCard.showing = false
                }
                val holder = AdCallbackHandler.adHolder
                if (holder != null) {
                    val screen = holder.target as AdScreen
                    val banner = screen.banner
                    if (banner != null) {
                        banner.onPromoClosed()
                    }
                    screen.content.onPromoClosed()
                }
            }
        }

        // Remove the inflated layout from its parent
        val currentView = overlayView
        if (currentView != null && currentView.parent != null) {
            (overlayView!!.parent as ViewGroup).removeView(overlayView)
        }
        overlay = null
        overlayView = null

        dialog?.let {
            try { it.dismiss() } catch (e: Exception) {}
        }
        dialog = null

        Services.session().setScene(Session.Scene.Gameplay)

        if (shouldDelayDismiss) {
            // Handler() binds to the calling thread's Looper, so this path must run on a thread
            // that has one.
            Handler().postDelayed(DeferredTask(7, this, loader), 250L)
        } else {
            (plugin as PromoNewsManager?)?.updateNewsClosed(loader)
        }
    }

    /**
     * Records a click on a creative and, when [headline] is set,
     * opens its landing page.
     */
    fun handleClick(creative: PromoHandler, slot: AdSlot, direct: CreativeItem, headline: Boolean) {
        val ctx = activity

        Services.clickTracker().track(direct.data.mediaUrl)
        PromoHandler.registerClick(slot, direct)

        // Tells the selector whether the clicked slot is still the loader's current request.
        val template = creative.adapter.isCurrentRequest(slot)
        creative.autoClose = (slot.creativeSet as Placement).autoClose
        creative.placement.onClick(slot, direct, template)

        // Append video/static tracking param based on media type
        val mediaExtras = direct.creative
        // Marks the click as coming from video or static media.
        val trackingParam = if (mediaExtras != null && mediaExtras.isVideo()) "&cT=video" else "&cT=static"
        val href = direct.data
        val fullUrl = com.mbridge.msdk.config.component.base.e_2.j(StringBuilder(), href.clickUrl, trackingParam)
        val landingUrl = href.landingUrl

        // With headline false no page opens and only the background request runs. With headline
        // true and a landingUrl that passes the check, the request fires and then the landing page
        // opens. Otherwise fullUrl opens directly with no background request.
        if (headline) {
            if (!android.text.TextUtils.isEmpty(landingUrl)) {
                // Fire tracking in background, then open landing page
                ExecutorHolder.executor.execute(
                    DeferredTask(creative, fullUrl, "Error in click response")
                )
                try {
                    // If no activity handles the intent, startActivity throws and the error is
                    // swallowed. The click was already tracked and registered above.
                    ctx.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(landingUrl)
                        }
                    )
                } catch (e: Exception) {
                }
            } else {
                try {
                    ctx.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(fullUrl)
                        }
                    )
                } catch (e: Exception) {
                }
            }
        } else {
            // Only fire tracking, no navigation
            ExecutorHolder.executor.execute(
                DeferredTask(creative, fullUrl, "Error in click response")
            )
        }
    }

    /**
     * Inflate and show the NewsBannerController overlay.
     * Returns true if shown successfully.
     */
    fun showOverlay(loader: BasePromoLoader?, creative: PromoHandler): Boolean {
        val ctx = activity
        // visible is set only through updateReadyState, so a loader that is not ready never gets
        // an overlay.
        if (loader == null || !loader.visible) return false

        try {
            val view = ctx.getLayoutInflater().inflate(R.layout.view_full_screen_fraternal, null)
            overlayView = view
            overlay = NewsBannerController(ctx, this, view, creative)

            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Needs a dialog from showDialog(). Without one this throws, and the method returns
            // false.
            dialog!!.window!!.addContentView(overlayView, layoutParams)
            Services.session().setScene(Session.Scene.LanviTec)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Create and show the transparent PromoDialog.
     * Returns true if the dialog is showing.
     */
    fun showDialog(): Boolean {
        val ctx = activity
        try {
            // A dialog that is already showing is reused rather than stacked.
            if (dialog == null || !dialog!!.isShowing) {
                dialog = PromoDialog(this, ctx)
                dialog!!.setContentView(R.layout.view_empty)
                // Back cannot cancel the dialog, so key handling goes only through
                // BackKeyListener.
                dialog!!.setCancelable(false)
                dialog!!.setOwnerActivity(ctx)
                dialog!!.setOnKeyListener(BackKeyListener())
                // Color 0 gives a fully transparent background.
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
                dialog!!.show()
            }
            return true
        } catch (e: Exception) {
            if (dialog != null) dialog!!.dismiss()
            return false
        }
    }

    // The news helper's side, as com.ixtenix.engine.promo.PromoNewsManager and app.promo.news.PromoNewsTask
    // call it: the auto news are the interstitial loader's, the news button's those of the cross-promo loader.

    /** News asked for before they could show (setNewsPending): shown once the news are enabled (onInit). */
    var isNewsPending = false
    /** The activity is paused (stop); it resumes in PromoNewsManager.onResume. */
    var isPaused = false
    /** The news button's state is sent again when the activity resumes. */
    var needsRefresh = false
    /** The news button opened its creatives' links rather than its news. */
    var creativesShown = false
    /** The handler of the news shown last. */
    private var shownHandler: PromoHandler? = null
    /** Reads the news data again for an open that came before any was read. */
    val autoNewsLoader = NewsLoader()
    val talbeVioLoader = NewsLoader()

    val isShowing: Boolean get() = dialog?.isShowing == true
    val context: FragmentActivity get() = activity
    val autoNews: AutoNewsManager? get() = autoNewsManager
    val talbeVio: LanviTecController? get() = lanviTecController
    /** The news button's loader; null until initialize. */
    val talbeVioManager: LanviTecController get() = lanviTecController!!
    /** The news on screen. */
    val pager: NewsBannerController? get() = overlay
    /** The handler of the news shown last, the news button's before any. */
    val newsController: PromoHandler get() = shownHandler ?: emptyAdHandler!!
    val newsListener: PromoHandler? get() = emptyAdHandler
    /** The page that the news button stands for. */
    val selectedLineItem: CreativeData? get() = currentCreative
    val talbeVioState: CreativeData? get() = currentCreative

    /** Builds the loaders for [manager] once. */
    fun attach(manager: NewsListener) {
        if (plugin == null) initialize(manager)
    }

    /** No news data was read yet. */
    fun needsLoader(): Boolean = dataStore?.cachedResponse == null

    /** The news are enabled: the news button's state is sent again, and with [cont] news asked for earlier show. */
    fun onInit(cont: Boolean) {
        if (!ready) return
        refresh(null, true)
        if (cont && isNewsPending) showNews(isAuto = false)
    }

    /**
     * Shows the auto news or the news button's news (for [placementId], when the request names placements)
     * in the promo dialog, unless news are on screen or the loader has none ready.
     */
    fun showNews(isAuto: Boolean, placementId: String? = null) {
        if (!ready || isShowing) return
        val loader: BasePromoLoader = (if (isAuto) autoNewsManager else lanviTecController)!!
        val handler = (if (isAuto) interstitialHandler else emptyAdHandler)!!
        val types = (loader.currentRequest?.creativeSet as Placement?)?.placementTypes
        if (placementId != null && types != null && types.none { it.name.equals(placementId, true) }) return
        if (!loader.visible || !showDialog()) return
        if (!showOverlay(loader, handler)) {
            dialog?.dismiss()
            dialog = null
            return
        }
        isNewsPending = false
        shownHandler = handler
        if (isAuto) interstitialOverlay!!.showing = true else dialogLifecycle!!.showing = true
    }

    /** Shows the news button's news for one of its pages ([creative] of [selection]) when [show]. */
    fun showCreative(listener: PromoHandler?, selection: AdSlot, creative: CreativeData, show: Boolean) {
        listener?.select(creative)
        if (show) showNews(isAuto = false)
    }

    fun onBackPressed() = dismiss()

    /** Picks the news button's page again ([creative] given, or a replay) and tells the engine. */
    fun refresh(creative: CreativeData?, force: Boolean) = loadCreative(creative, force)

    /** Tells the engine again whether [manager]'s news are ready, for which placements. */
    fun bind(manager: LanviTecController?) {
        manager?.updateReadyState(manager.currentRequest, manager.visible)
    }

    /** The activity pauses: the shown news stop as in the background, and the button's state is sent on resume. */
    fun stop() {
        isPaused = true
        if (!ready) return
        needsRefresh = true
        onBackground()
    }

    inner class NewsLoader {
        var started = false

        fun start() {
            if (ready) {
                ExecutorHolder.executor.execute(DataStoreTask(dataStore!!, 2))
            } else {
                pendingRollLoad = true
            }
        }
    }
}
