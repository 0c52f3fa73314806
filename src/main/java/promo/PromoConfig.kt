package promo

import org.json.JSONArray
import placement.PlacementType

/**
 * The promo data of one request, as app.bridge2.PromoParser.fillPromoFields reads it from the news JSON:
 * its pages ([creatives]), how many may be cached ([maxCount]), the show policy ([displayMode], "pS"),
 * whether the news button opens them too ([talbeVio], "lM") and the delay before the close button shows
 * ([bufferDelay], "cBD", 2000 ms unless given). The loaders, the promo handler and the news screen read it
 * under the names they give it.
 */
class PromoConfig(private val kind: Int = 0) {
    var maxCount = 2
    var displayMode: ShowPolicy? = ShowPolicy.FIRST_THEN_ALL
    var delayEnabled = true
    var cacheCheckDisabled = true
    var creatives: ArrayList<AdData>? = null
    var talbeVio = false
    var hasPlayableCreatives = false
    var autoLoad = false
    var retryCreatives = false
    var bufferDelay = 2000
    var useSubCreativeCache = true
    var forceSpecialCache = false
    var trackFirstStart = false
    /** The engine placements that may open the news; null: any. */
    var placementTypes: List<PlacementType>? = null

    val mode: ShowPolicy? get() = displayMode
    val items: List<AdData> get() = creatives.orEmpty()
    val autoCloseDelay: Int get() = bufferDelay
    /** The news screen's page controls: swiping, the close button and the auto fullscreen layout. */
    val swipeEnabled: Boolean get() = items.size > 1
    val showCloseButton: Boolean get() = delayEnabled
    val disableAutoFullscreen: Boolean get() = false
    /** Whether a closed news stops its video and gives the player back. */
    val closeOnExit: Boolean get() = hasPlayableCreatives
    /** Whether a shown video page stops when the app goes to the background. */
    val stopsOnPause: Boolean get() = hasPlayableCreatives
    /** The news button opens its page's link rather than the news ("pS" first-then-open)... */
    val usesCreatives: Boolean get() = displayMode == ShowPolicy.FIRST_THEN_OPEN
    /** ...and then shows its page too when it opens the news ("lM"). */
    val showsAllCreatives: Boolean get() = talbeVio

    /** Whether the news closes once a page was clicked. */
    val autoClose: Boolean get() = kind != 2

    /** The request's id in analytics: the loader kind. */
    fun id(): Int = kind

    fun placementsJson(): JSONArray = JSONArray().also { a -> placementTypes?.forEach { a.put(it.name.lowercase()) } }
}
