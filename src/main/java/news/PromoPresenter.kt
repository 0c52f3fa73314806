package news

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import autonews.AutoNewsManager
import com.ixtenix.engine.promo.PromoNewsManager
import kotlinx.coroutines.launch
import org.json.JSONObject
import startup.FelisCore
import talbevio.TalbeVioCreative
import talbevio.TalbeVioManager

/**
 * The news helper of [PromoNewsManager]: loads the promo news from the config and shows them over
 * [activity], the manual news (from the news button) or the auto news.
 */
class PromoPresenter(private val activity: FragmentActivity) {
    val talbeVioManager = TalbeVioManager(activity)
    val autoNews = AutoNewsManager()
    val talbeVio: TalbeVioManager get() = talbeVioManager
    /** Reports the manual news' clicks and shown creatives. */
    val newsListener = NewsController(talbeVioManager)
    /** The controller of the news shown last; the manual news' one before any is shown. */
    var newsController = newsListener
        private set
    /** The selected manual-news creative, with its button. */
    val talbeVioState: TalbeVioCreative? get() = talbeVioManager.currentCreative as? TalbeVioCreative
    /** The creative that the news button stands for. */
    val selectedLineItem: NewsCreative? get() = talbeVioManager.currentCreative
    val context get() = activity
    var pager: NewsPager? = null
        private set
    val isShowing: Boolean get() = pager != null
    var isNewsPending = false
    var isPaused = false
    var needsRefresh = false
    /** Set once the manual news opened creatives of its button rather than its pages. */
    var creativesShown = false
    /** Told which news closed. */
    var onClosed: ((NewsManager) -> Unit)? = null
    /** The manager that the news are loaded for; set by [attach]. */
    var listener: PromoNewsManager? = null
        private set
    private var loadedConfig: JSONObject? = null
    val autoNewsLoader = NewsLoader(autoNews)
    val talbeVioLoader = NewsLoader(talbeVioManager)

    /** Loads the news for [manager] from the config now and on each config update. */
    fun attach(manager: PromoNewsManager) {
        if (listener != null) return
        listener = manager
        val config = FelisCore.getConfig()
        config.getListeners().register { activity.runOnUiThread { load(it) } }
        config.current?.let(::load)
    }

    /** True while no config was read yet: opening the news then waits for one. */
    fun needsLoader(): Boolean = loadedConfig == null

    /** Reads the news of [config]: every valid item is an auto-news page, and a manual-news one too with "lM". */
    fun load(config: JSONObject) {
        loadedConfig = config
        val section = config.newsSection()
        val items = section?.newsItems().orEmpty()
        autoNews.creatives.clear()
        autoNews.creatives.addAll(items.map { NewsCreative(it.data) })
        talbeVioManager.creatives.clear()
        if (section?.optBoolean("lM") == true) talbeVioManager.creatives.addAll(items)
        autoNews.currentCreative = autoNews.creatives.firstOrNull()
        talbeVioManager.currentCreative = talbeVioManager.creatives.firstOrNull()
        bind(talbeVioManager)
    }

    /** With [cont], news asked for earlier is shown now; the news button's state is sent again. */
    fun onInit(cont: Boolean) {
        bind(talbeVioManager)
        if (cont && isNewsPending) showNews(isAuto = false)
    }

    /** Opens the news unless one is on screen or it has no creative (for [placementId], if given). */
    fun showNews(isAuto: Boolean, placementId: String? = null) {
        if (isShowing) return
        val manager = if (isAuto) autoNews else talbeVioManager
        val pages = manager.creatives.filter { placementId == null || it.data.placement == null || it.data.placement == placementId }
        if (pages.isEmpty()) return
        isNewsPending = false
        newsController = if (isAuto) NewsController(manager) else newsListener
        newsController.select(pages[0])
        pager = NewsPager(activity, pages).also { it.controller?.setPlaying(!isPaused) }
    }

    /** Shows one [creative] of the manual news' [selection] when [show]; else it only counts as shown. */
    fun showCreative(listener: NewsController?, selection: NewsSelection, creative: NewsCreative, show: Boolean) {
        if (!show || isShowing) return
        newsController = listener ?: newsListener
        pager = NewsPager(activity, listOf(creative)).also { it.controller?.setPlaying(!isPaused) }
    }

    fun onBackPressed() {
        val shown = pager ?: return
        shown.close()
        pager = null
        onClosed?.invoke(newsController.manager)
    }

    /** Selects [creative] (when given) and lays the news out again; [force] even when it was not shown. */
    fun refresh(creative: NewsCreative?, force: Boolean) {
        creative?.let { newsController.select(it) }
        if (force) pager?.viewPager?.adapter?.notifyDataSetChanged()
    }

    /** Tells the engine the news button of [manager]'s selected creative: its image, or none. */
    fun bind(manager: TalbeVioManager) {
        listener?.setTalbeVioImage((manager.currentCreative as? TalbeVioCreative)?.button?.image)
    }

    fun stop() {
        pager?.controller?.setPlaying(false)
    }

    /**
     * Loads [news] for an open that came before any config: once one is read, the news goes to
     * the listener as if it had been opened then.
     */
    inner class NewsLoader(private val news: NewsManager) {
        var started = false

        fun start() {
            activity.lifecycleScope.launch {
                val config = FelisCore.getConfig().load() as JSONObject
                if (loadedConfig == null) load(config)
                listener?.onNewsResult(news)
                listener?.onNewsFinished()
            }
        }
    }
}
