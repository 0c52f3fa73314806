/*
 * Bridges the game engine and the promo news presenter. Engine calls are posted to the UI thread,
 * where they run PromoNewsTask instances or call the presenter directly. Results go back to the
 * engine as string messages addressed to "PromoNewsPlugin". The atomic dialogPending flag links
 * the close, cancel and finish paths: whichever one first flips it from true to false resumes the
 * engine, so each pending dialog resumes it at most once. As a lifecycle observer it stops the
 * presenter on pause and destroy, and on resume it redoes any refresh the presenter asked for.
 */
package com.ixtenix.engine.promo

import app.ads2.AdsManager
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.cache.ApplicationState
import adpromo.AutoNewsManager
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import executors.ExecutorHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import logging.LoggerFactory2
import logging.TagLogger
import promo.PlaylistItem2 as TalbeVioCreative
import placement.LanviTecController as TalbeVioManager
import app.engine.bridge.EngineListener
import promo.BasePromoLoader as PromoController
import promo.NewsListener
import promo.PromoNewsController as PromoPresenter
import org.json.JSONException
import org.json.JSONObject
import app.remoteconfig.AnalyticsHolder
import app.promo.news.NewsStateCollector
import app.promo.news.PromoNewsBridge
import app.promo.news.PromoNewsTask
import app.remoteconfig.ConfigRepository

/**
 * Manager for automated and manual promo news.
 */
open class PromoNewsManager(
    private val activity: FragmentActivity,
    internal val engineMessenger: EngineListener,
    internal val engineBinding: EngineBinding,
    config: AnalyticsHolder,
    internal val ads: AdsManager,
    val scope: CoroutineScope,
    private val applicationState: ApplicationState
) : LegacyPromoNews, PromoNewsBridge, NewsListener, DefaultLifecycleObserver {

    /**
     * Set by setTalbeVioImage and cleared by the first impression report, so each ready image is
     * reported at most once.
     */
    private var talbeVioReady: Boolean = false
    /**
     * True while a news open has paused the engine. Every path that clears it does so atomically
     * and resumes the engine only when it was the one to clear it.
     */
    internal val dialogPending = AtomicBoolean()
    internal val presenter = PromoPresenter(activity)
    /** The presenter and the pending flag under the names that the UI-thread tasks use. */
    internal val newsHelper get() = presenter
    internal val autoNewsClosing get() = dialogPending
    /**
     * When false, setTalbeVioImage returns early and button impressions are not reported.
     */
    private var enabled = true

    override fun getEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getTalbeVioReady() = talbeVioReady

    override fun setTalbeVioReady(ready: Boolean) {
        talbeVioReady = ready
    }

    /**
     * Observed for the object's whole life. Each value is cast to Boolean and forwarded to the
     * engine. The cast to ConfigRepository throws if config is a different AnalyticsHolder.
     */
    init {
        (config as ConfigRepository).observeConfig(NewsStateCollector()).observeForever { setNewsReady(it as Boolean) }
    }

    internal fun setNewsReady(ready: Boolean) {
        // The flag is sent as the text "true" or "false".
        engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", ready.toString())
    }

    final override fun setNewsPending() {
        // A news already on screen is not marked pending again.
        if (!presenter.isShowing) {
            presenter.isNewsPending = true
        }
    }

    fun setTalbeVioImage(image: String?) {
        if (!enabled) return
        val messenger = engineMessenger
        val hasImage = image != null

        try {
            // The flag is set before messaging. If building the JSON throws, it stays set but
            // neither message is sent.
            talbeVioReady = hasImage
            // A null image is sent as {"img":""}, followed by SetTalbeVioReady "false".
            messenger.sendMessage("PromoNewsPlugin", "UpdateTalbeVioButton", JSONObject().put("img", image ?: "").toString())
            messenger.sendMessage("PromoNewsPlugin", "SetTalbeVioReady", hasImage.toString())
        } catch (e: JSONException) {
            // Ignored.
        }
    }

    fun onDialogCancelled() {
        // The cancel notice goes to the engine whether or not this call resumed it.
        if (dialogPending.compareAndSet(true, false)) {
            engineBinding.resumeEngine()
        }
        engineMessenger.sendMessage("PromoNewsPlugin", "_NativeDialogCancelled", "")
    }

    fun updateNewsClosed(newsManager: PromoController) {
        if (newsManager is TalbeVioManager || newsManager is AutoNewsManager) {
            // Checks the presenter's current creative, not the newsManager argument. A creative
            // already marked closed leaves the engine paused and the pending flag untouched.
            val closed = presenter.newsController.manager.currentCreative?.data?.closed == true
            if (!closed && dialogPending.compareAndSet(true, false)) {
                engineBinding.resumeEngine()
            }
            engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsClosed", true.toString())
        } else {
            // For other controllers the engine resumes whenever an open was pending.
            if (dialogPending.getAndSet(false)) {
                engineBinding.resumeEngine()
            }
            engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsClosed", false.toString())
        }
    }

    override fun initNews() {
        // The task is built for this manager with its code and run on the UI thread.
        activity.runOnUiThread(PromoNewsTask(this, 3))
    }

    // Called once the engine's first room scene is up: news asked for before then is shown now.
    override fun enableNews() {
        activity.runOnUiThread {
            presenter.onInit(cont = true)
        }
    }

    override fun openTalbeVio() {
        activity.runOnUiThread(PromoNewsTask(this, 1))
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        activity.runOnUiThread {
            presenter.showNews(isAuto = false, placementId = placement)
        }
    }

    override fun openAutoNews() {
        activity.runOnUiThread {
            // Auto news is dropped, not queued, while a video is playing. Since the block already
            // runs on the UI thread, the task runs inline.
            if (!applicationState.isPlayingVideo) {
                PromoNewsTask(this, 0).run()
            }
        }
    }

    override fun onBackPressed() {
        activity.runOnUiThread(PromoNewsTask(this, 2))
    }

    /** The news that an open asked for: shown when it has a creative. */
    fun onNewsResult(news: PromoController?) {
        if (news == null || !news.ready) return
        // Compared by identity, so only the presenter's own autoNews instance shows as automatic.
        if (news === presenter.autoNews) {
            presenter.showNews(isAuto = true)
        } else {
            presenter.showNews(isAuto = false)
        }
    }

    /**
     * An open is done. Posted, so that it runs after the open paused the engine: when no news
     * went on screen, the engine resumes.
     */
    fun onNewsFinished() {
        Handler(Looper.getMainLooper()).post {
            // An open that did show news leaves the engine paused. Resuming is then left to the
            // close and cancel paths.
            if (!presenter.isShowing && dialogPending.compareAndSet(true, false)) {
                engineBinding.resumeEngine()
            }
        }
    }

    final override fun onConfigurationChanged(config: Configuration) {
        val pager = presenter.pager
        // Without a pager or its controller, a configuration change has no effect.
        if (pager != null && pager.controller != null) {
            // Layouts 1 and 7 lock in landscape, layouts 0 and 6 lock in portrait.
            val displayOrdinal = pager.display.ordinal
            // Every other combination unlocks, e.g. layout 1 in portrait.
            if ((displayOrdinal == 1 || displayOrdinal == 7) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pager.controller!!.setLocked(true)
            } else {
                pager.controller!!.setLocked((displayOrdinal == 0 || displayOrdinal == 6) && config.orientation == Configuration.ORIENTATION_PORTRAIT)
            }
        }
    }

    final override fun onResume(owner: LifecycleOwner) {
        presenter.isPaused = false
        // needsRefresh is cleared at the end, so the reselect, refresh and rebind run once per
        // request.
        if (presenter.needsRefresh) {
            presenter.newsController.select(presenter.talbeVioManager.currentCreative)
            val state = presenter.talbeVioState
            val talbeVioManager = presenter.talbeVioManager
            if (talbeVioManager != null && state != null) {
                val creative = talbeVioManager.currentCreative
                // Only a TalbeVioCreative is refreshed, and only when the presenter holds a
                // TalbeVio state.
                if (creative is TalbeVioCreative) {
                    talbeVioManager.refreshCreative(creative)
                }
            }
            presenter.refresh(null, true)
            presenter.bind(presenter.talbeVioManager)
            presenter.needsRefresh = false
        }
        val pager = presenter.pager
        if (pager != null) {
            val creative = pager.creative
            if (creative != null && creative.data.autoPlay) {
                // Playback restarts only for autoPlay creatives. This relies on a pager always
                // having a controller here.
                pager.controller!!.setPlaying(true)
            }
            if (creative != null && creative.data.skippable && pager.controller!!.skipPending) {
                val viewPager = pager.viewPager
                // A skip recorded while paused moves the pager one page forward, for example from
                // page 2 to 3. Clearing skipPending stops it from advancing again on the next
                // resume.
                viewPager.currentItem = viewPager.currentItem + 1
                pager.controller!!.skipPending = false
            }
        }
    }

    final override fun onPause(owner: LifecycleOwner) {
        // Pause and destroy do the same thing.
        presenter.stop()
    }

    final override fun onDestroy(owner: LifecycleOwner) {
        presenter.stop()
    }

    override fun onTalbeVioButtonImpression() {
        // Clearing the ready flag first limits each ready image to one report, even if no tracking
        // request follows.
        if (enabled && talbeVioReady) {
            talbeVioReady = false
            FelisErrorReporting.reportBreadcrumb(logger.tag, "onTalbeVioButtonImpression")
            val newsController = presenter.newsController
            if (newsController != null) {
                val state = presenter.talbeVioState
                if (state != null) {
                    val button = state.button
                    if (button.impressionUrl != null) {
                        val manager = newsController.manager as TalbeVioManager
                        val impressions = manager.buttonImpressions
                        // Button ids are deduplicated across sessions. The id set is created on
                        // first use, stored in preferences under
                        // "TalbeVioManager.ButtonImpressions", and a tracked id is never tracked
                        // again.
                        if (impressions == null || !impressions.contains(button.id)) {
                            if (manager.buttonImpressions == null) {
                                manager.buttonImpressions = HashSet(5)
                            }
                            manager.buttonImpressions!!.add(button.id)
                            manager.preferences.edit().putStringSet("TalbeVioManager.ButtonImpressions", manager.buttonImpressions).apply()
                            val impressionUrl = button.impressionUrl
                            // The tracking request runs on the shared executor, off the UI thread.
                            ExecutorHolder.executor.execute {
                                newsController.trackImpression(impressionUrl, "Error in impression response")
                            }
                        }
                    }
                }
            }
        }
    }

    internal companion object {
        /**
         * Its tag labels the breadcrumbs reported from this class.
         */
        val logger: TagLogger = LoggerFactory2.create("PromoNewsManager")
    }
}
