package news

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import autonews.AutoNewsManager
import talbevio.TalbeVioCreative
import talbevio.TalbeVioManager

/** Shows the promo news over [activity]: the manual news (from the news button) or the auto news. */
class PromoPresenter(private val activity: FragmentActivity) {
    val talbeVioManager = TalbeVioManager(activity)
    private val autoNewsManager = AutoNewsManager()
    /** The controller of the news shown last; the manual news' one before any is shown. */
    var newsController = NewsController(talbeVioManager)
        private set
    /** The selected manual-news creative, with its button. */
    val talbeVioState: TalbeVioCreative? get() = talbeVioManager.currentCreative as? TalbeVioCreative
    var pager: NewsPager? = null
        private set
    val isShowing: Boolean get() = pager != null
    var isNewsPending = false
    var isPaused = false
    var needsRefresh = false
    /** Whether the manual news has a creative to show. */
    val newsReady = MutableLiveData(false)
    /** Told which news closed. */
    var onClosed: ((NewsManager) -> Unit)? = null

    /** Publishes the readiness; with [cont], news asked for earlier is shown now. */
    fun onInit(cont: Boolean) {
        bind(talbeVioManager)
        if (cont && isNewsPending) showNews(isAuto = false)
    }

    /** Opens the news unless one is on screen or it has no creative (for [placementId], if given). */
    fun showNews(isAuto: Boolean, placementId: String? = null) {
        if (isShowing) return
        val manager = if (isAuto) autoNewsManager else talbeVioManager
        val pages = manager.creatives.filter { placementId == null || it.data.placement == null || it.data.placement == placementId }
        if (pages.isEmpty()) return
        isNewsPending = false
        newsController = NewsController(manager)
        newsController.select(pages[0])
        pager = NewsPager(activity, pages).also { it.controller?.setPlaying(!isPaused) }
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

    fun bind(manager: TalbeVioManager) {
        newsReady.value = manager.creatives.isNotEmpty()
    }

    fun stop() {
        pager?.controller?.setPlaying(false)
    }
}
