/*
 * Turns a promo JSON object into a PromoConfig. parsePromo reads the "cs" entry and builds one
 * item per element through the builder held in tracker. It then fills a config from the subclass's
 * newPromoData using fillPromoFields. A config left without creatives counts as a failure:
 * analytics events are sent once for each handler in a snapshot of eventQueue, and null is
 * returned. eventQueue is shared with PromoController.start, which adds to it under the same lock
 * used here.
 */
package app.bridge2

import dramerex.H7_2
import dramerex.T5_2
import dramerex.ub3
import app.analytics.AnalyticsTracker
import app.performance.Performance
import adpromo.PromoItemParser as CreativeBuilder
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import tracking.TrackingEvent
import promo.AdData
import promo.CreativeSelector
import promo.PromoConfig
import promo.ShowPolicy

abstract class PromoParser {
    /**
     * Acts as the fallback display policy when "pS" is missing or not recognised. The no-argument
     * constructor sets it to FIRST_THEN_ALL.
     */
    var displayMode: Any?

    val eventQueue: Any

    /**
     * parsePromo casts this to the creative builder, so it must hold one by the time parsePromo
     * runs.
     */
    var tracker: Any? = null

    constructor() {
        displayMode = ShowPolicy.FIRST_THEN_ALL
        eventQueue = ArrayList<CreativeSelector>()
    }

    constructor(scope: CoroutineScope, listeners: Map<*, *>, serialEventQueue: ub3) {
        this.displayMode = scope
        this.tracker = listeners
        this.eventQueue = serialEventQueue
    }

    abstract fun newPromoData(): PromoConfig

    open fun parsePromo(json: JSONObject): PromoConfig? {
        // "cs" may be an array, a single object or a string, and the last two are wrapped in a
        // one-element array. Any other value gives an empty array. A wrapped string later fails
        // getJSONObject and goes down the catch path.
        val creatives: JSONArray = try {
            json.getJSONArray("cs")
        } catch (e: Exception) {
            try {
                JSONArray().put(json.getJSONObject("cs"))
            } catch (e1: Exception) {
                try {
                    JSONArray().put(json.getString("cs"))
                } catch (e2: Exception) {
                    JSONArray()
                }
            }
        }

        val builder = tracker as CreativeBuilder
        // An empty array gives a null list, which ends in the "No promo data!" failure below.
        val creativeList = if (creatives.length() != 0) {
            val cl = ArrayList<AdData>(creatives.length())
            for (index in 0 until creatives.length()) {
                val task: AdData = builder.newTask()

                try {
                    // Items are given one-based positions, so the first element gets 1.
                    builder.parseTask(task, creatives.getJSONObject(index), index + 1)
                    builder.finishTask(task)
                } catch (e: Exception) {
                    val blocks = ArrayList<Any?>()
                    // The pending tasks are copied under lock. If there are any, parsing stops by
                    // throwing. If there are none, only this element is skipped, so the list can
                    // be shorter than the array.
                    synchronized(builder.pendingTasks) { blocks.addAll(builder.pendingTasks as ArrayList<*>) }

                    val iterator = blocks.iterator()
                    if (iterator.hasNext()) {
                        throw H7_2.g(iterator)
                    }
                    continue
                }

                cl.add(task)
            }

            cl
        } else {
            null
        }

        val promoData = newPromoData()

        return try {
            this.fillPromoFields(promoData, json, creativeList)
            // Exceptions from fillPromoFields and the empty-creatives check are handled in the
            // same way.
            if (promoData.creatives != null && !promoData.creatives!!.isEmpty()) {
                promoData
            } else {
                throw IllegalArgumentException("No promo data!")
            }
        } catch (e: Exception) {
            val handlers = ArrayList<Any?>()
            synchronized(eventQueue) { handlers.addAll(eventQueue as ArrayList<*>) }

            // Each queued handler adds its own events, so two handlers with both settings on send
            // four events. The detailed event includes that handler's cached response.
            for (handler in handlers) {
                handler as CreativeSelector

                if ((Performance.getAnalytics() as AnalyticsTracker).getSetting("promo-error") == true) {
                    (Performance.getAnalytics() as AnalyticsTracker).sendEvent(TrackingEvent("parse-error", e.message, 10))
                    if ((Performance.getAnalytics() as AnalyticsTracker).getSetting("promo-error-details") == true) {
                        (Performance.getAnalytics() as AnalyticsTracker).sendEvent(TrackingEvent("parse-error", e.message, (handler.dataStore!!.cachedResponse as JSONObject).toString()))
                    }
                }
            }

            null
        }
    }

    open fun fillPromoFields(promoData: PromoConfig, json: JSONObject, creatives: ArrayList<AdData>?) {
        // Missing keys fall back to opt defaults. For example, absent "mCP" gives 0, which becomes
        // a maxCount of 2. A negative value also becomes 2, while 5 stays 5.
        val maxCount = json.optInt("mCP")
        val placements = json.optString("pS")
        // "sD" and "cOCD" are inverted, so when either key is absent its field becomes true.
        val delay = !json.optBoolean("sD")
        val cacheCheckDisabled = !json.optBoolean("cOCD")
        val talbeVio = json.optBoolean("lM")
        // Set to true when at least one creative has a videoUrl. A null list gives false.
        val hasPlayableCreatives = creatives?.any { it.videoUrl != null } == true
        val loadASAP: Boolean = json.optBoolean("aL", false)
        val retryCreatives: Boolean = json.optBoolean("rCs", false)
        val cBD: Int = json.optInt("cBD", 2000)
        val uCSC: Boolean = json.optBoolean("uCSC", true)
        val sfsc: Boolean = json.optBoolean("sFSC", false)
        val trackFirstStart: Boolean = json.optBoolean("tFST", false)
        val maxCountValue = if (maxCount <= 0) 2 else maxCount
        // Any "pS" value not listed, including the empty string for a missing key, keeps the
        // current displayMode.
        var displayModeValue = this.displayMode as ShowPolicy?
        displayModeValue = when (placements) {
            "first-then-all" -> ShowPolicy.FIRST_THEN_ALL
            "all" -> ShowPolicy.ALL
            "first" -> ShowPolicy.FIRST
            "first-then-open" -> ShowPolicy.FIRST_THEN_OPEN
            "all-on-open" -> ShowPolicy.ALL_ON_OPEN
            "none" -> ShowPolicy.NONE
            else -> displayModeValue
        }

        promoData.maxCount = maxCountValue
        promoData.displayMode = displayModeValue
        promoData.delayEnabled = delay
        promoData.cacheCheckDisabled = cacheCheckDisabled
        promoData.creatives = creatives
        promoData.talbeVio = talbeVio
        promoData.hasPlayableCreatives = hasPlayableCreatives
        promoData.autoLoad = loadASAP
        promoData.retryCreatives = retryCreatives
        promoData.bufferDelay = cBD
        promoData.useSubCreativeCache = uCSC
        promoData.forceSpecialCache = sfsc
        promoData.trackFirstStart = trackFirstStart
    }

    companion object {
        @JvmStatic
        fun partition(map: Map<String?, T5_2>): Pair<Map<String?, T5_2>, Map<String?, T5_2>> {
            val matching = LinkedHashMap<String?, T5_2>()
            val rest = LinkedHashMap<String?, T5_2>()

            for (entry in map.entries) {
                val value: T5_2 = entry.value
                if (value.h()) {
                    matching[entry.key] = entry.value
                } else {
                    rest[entry.key] = entry.value
                }
            }

            return Pair(matching, rest)
        }

    }
}
