/*
 * One abstract class keeps two untyped fields, target and data, whose types are set by whichever
 * constructor built the instance, and every method casts them to the types it needs, so each
 * method works only on an instance built by the matching constructor. The Handler constructor
 * backs a listener registry: sets keyed by enum ordinal, with notifyListeners posting a
 * DispatchTask on the handler. The type-10 constructor backs getValue and the typed getters built
 * on it. The AdContext constructor backs registerReceiver and unregisterReceiver, which keep a
 * MultiReceiver in target. parseAdItem fills AdData from JSON, while the span methods compute grid
 * rows and columns from the subclass's getSpanSize.
 */
package ads.base

import app.billing.purchase.DispatchTask
import listeners.ListenerEvent
import listeners.AdEventListener

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.util.Base64
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import java.io.File
import java.nio.charset.Charset
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONObject

import app.receiver.MultiReceiver
import app.events2.AdContext
import app.ads6.AdCallbackAdapter
import app.util4.AppUtils
import promo.AdButtonColor
import promo.AdData
import placement.AdAlignment
import values.ValueConverter
import androidx.collection.SimpleArrayMap
import menu.MenuItemWrapper
import menuview.MenuItemAdapter
import eventtypes.ListenerKind
import logging.Logger
import comparator.ComparatorFactory
import compare.ComparatorSource
import items.DefaultItem
import provider.AdAdapter
import provider.AdStyle
import adsource.AdSource
import control.BroadcastController

abstract class AbstractAdHelper : AdSource, BroadcastController {
    /**
     * First state slot; its type comes from the constructor, and registerReceiver and
     * unregisterReceiver later replace it with a MultiReceiver or null.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second state slot, cast by each method to the type its constructor stored there.
     */
    @JvmField
    var data: Any? = null

    constructor() {
    }

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * createComparator is abstract and is called during construction, so a subclass override runs
     * before that subclass's own property initialisers.
     */
    constructor(comparatorSource: ComparatorSource) {
        this.target = comparatorSource
        this.data = createComparator()
    }

    /**
     * The map holds one listener set per enum ordinal for addListener, removeListener and
     * notifyListeners; the Handler runs the posted dispatches.
     */
    constructor(handler: Handler) {
        this.data = HashMap<Any?, Any?>()
        this.target = handler
    }

    // The variant id decides which state this helper keeps in its two fields.
    constructor(type: Int) {
        // Any other id, including 0, leaves target null and gives data a two-slot IntArray that
        // setRange overwrites.
        when (type) {
            // parseAdItem reads this list when Base64 decoding fails and uses this colour as its
            // default button colour.
            4 -> {
                this.target = ArrayList<Any?>()
                this.data = AdButtonColor.LIGHT_PURPLE
            }
            // reset clears the array held in target.
            6 -> {
                this.target = SparseIntArray()
                this.data = SparseIntArray()
            }
            // target stays null here; data starts with one DefaultItem.
            9 -> {
                val list = ArrayList<Any?>()
                this.data = list
                list.add(DefaultItem())
            }
            // The map backs getValue, and the adapter supplies the ValueConverter and readString
            // used by the typed getters.
            10 -> {
                val map = ConcurrentHashMap<Any?, Any?>()
                val adapter = AdCallbackAdapter(6)
                this.target = map
                this.data = adapter
            }
            else -> this.data = IntArray(2)
        }
    }

    constructor(context: Context, dataClass: Class<*>) {
        this.target = context
        this.data = dataClass
    }

    /**
     * target stays null until registerReceiver stores a MultiReceiver there.
     */
    constructor(adContext: AdContext) {
        this.data = adContext
    }

    /**
     * The type check runs before anything is stored, so a wrong listener type never reaches a set.
     * getOrPut creates the set on first use, and the call returns false if the listener is already
     * present. Sets are keyed by ordinal only, so kinds from different enums with equal ordinals
     * share one set.
     */
    fun addListener(kind: Enum<*>, adEventListener: AdEventListener?): Boolean {
        checkListenerType(kind, adEventListener)
        val listeners: CopyOnWriteArraySet<AdEventListener?> =
            (this.data as HashMap<Int, CopyOnWriteArraySet<AdEventListener?>>).getOrPut(kind.ordinal) {
                CopyOnWriteArraySet<AdEventListener?>()
            }
        return listeners.add(adEventListener)
    }

    abstract fun attachView(viewGroup: ViewGroup?, activity: Activity?)

    abstract fun createAdItem(): AdData?

    abstract fun createComparator(): ComparatorFactory?

    abstract fun createIntentFilter(): IntentFilter

    abstract fun dispatchListeners(
        listenerKind: Enum<*>?, set: MutableSet<*>?, event: ListenerEvent?
    )

    abstract fun following(position: Int): IntArray?

    abstract fun preceding(position: Int): IntArray?

    abstract fun getSpanSize(position: Int): Int

    abstract fun onChange()

    // A type-7 MultiReceiver calls this for each broadcast that matches createIntentFilter.
    override fun onBroadcastReceived() = onChange()

    /**
     * A stored Boolean is returned as is; other values go through asString and Boolean.valueOf,
     * which gives true only for "true" in any case, so "yes" yields false rather than the default.
     * The default is returned only for a null value or a null string.
     */
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        val value = getValue(key, defaultValue)
        val adapter = this.data as AdCallbackAdapter
        var result: Boolean? = null
        if (value != null) {
            val converter = adapter.target as ValueConverter
            if (value is Boolean) {
                result = value
            } else {
                val text = converter.asString(value)
                if (text != null) {
                    try {
                        result = java.lang.Boolean.valueOf(text)
                    } catch (e: Exception) {
                        Logger.log(e)
                    }
                }
            }
        }
        return result ?: defaultValue
    }

    /**
     * A missing key yields defaultValue. ConcurrentHashMap rejects null keys, so a null key throws
     * NullPointerException from containsKey.
     */
    open fun getValue(key: Any?, defaultValue: Any?): Any? {
        val data: ConcurrentHashMap<Any?, Any?> =
            this.target as ConcurrentHashMap<Any?, Any?>
        var value: Any? = defaultValue
        if (data.containsKey(key)) {
            value = data.get(key)
        }
        return value
    }

    /**
     * Conversions are tried in order: asInt, then Double truncation (3.9 gives 3), then asFloat
     * truncated, then Integer.valueOf on the string. A string that reaches that last step and is
     * not an integer, such as "abc", is logged and gives 0.
     */
    fun getInt(key: String?): Int {
        val value = getValue(key, 0)
        val adapter = this.data as AdCallbackAdapter
        var result: Int? = null
        if (value != null) {
            val converter = adapter.target as ValueConverter
            val intValue = converter.asInt(value)
            if (intValue != null) {
                result = intValue
            } else {
                val doubleValue = if (value is Double) value else null
                if (doubleValue != null) {
                    result = doubleValue.toInt()
                } else {
                    val floatValue = converter.asFloat(value)
                    if (floatValue != null) {
                        result = floatValue.toInt()
                    } else {
                        val text = converter.asString(value)
                        if (text != null) {
                            try {
                                result = Integer.valueOf(text)
                            } catch (e: Exception) {
                                Logger.log(e)
                            }
                        }
                    }
                }
            }
        }
        return result ?: 0
    }

    /**
     * An absent key passes null to readString.
     */
    fun getString(key: String?): String? {
        val value = getValue(key, null)
        return (this.data as AdCallbackAdapter).readString(value)
    }

    /**
     * Expects a String stored through the single-argument constructor; null throws
     * UninitializedPropertyAccessException, and any other type throws ClassCastException.
     */
    fun getText(): String {
        val text = this.target as String?
        if (text == null) {
            throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
        }
        return text
    }

    /**
     * Each MenuItemWrapper gets one MenuItemAdapter, cached in a SimpleArrayMap in data that is
     * created lazily, so repeated calls for the same item return the same adapter. target must be
     * the Context, as set by the Context constructor. Any other item is returned unchanged.
     */
    fun invoke(item: MenuItem): MenuItem {
        if (item is MenuItemWrapper) {
            if ((this.data as SimpleArrayMap<Any?, Any?>?) == null) {
                this.data = SimpleArrayMap<Any?, Any?>()
            }
            var wrapped = (this.data as SimpleArrayMap<Any?, Any?>).get(item) as MenuItem?
            if (wrapped == null) {
                wrapped = MenuItemAdapter(this.target as Context, item)
                (this.data as SimpleArrayMap<Any?, Any?>).put(item, wrapped)
            }
            return wrapped
        }
        return item
    }

    /**
     * Does nothing when the kind has no set or an empty one. Otherwise the live set is handed to a
     * DispatchTask that runs later on the handler's thread, and a null handler throws
     * NullPointerException at post.
     */
    fun notifyListeners(kind: Enum<*>, event: ListenerEvent?) {
        val listeners = (this.data as HashMap<Int, MutableSet<*>?>).get(kind.ordinal)
        if (listeners != null && listeners.size != 0) {
            val dispatchTask = DispatchTask(this, kind, listeners, event, 1)
            val handler = this.target as Handler?
            handler!!.post(dispatchTask)
        }
    }

    /**
     * optString returns an empty string for missing keys, so a missing bIP or oIP falls through to
     * TOP. vU alone uses a null fallback, so a missing video leaves videoUrl null. For example,
     * bIP "center" gives CENTER, while "left" or a missing key gives TOP.
     */
    fun parseAdItem(ad: AdData, json: JSONObject, index: Int) {
        var text: String? = null
        val id = json.optString("id")
        val timestamp = json.optLong("ts")
        val backgroundImageUrl = json.optString("bIU")
        val backgroundAlignmentName = json.optString("bIP")
        val overlayImageUrl = json.optString("oIU")
        val overlayAlignmentName = json.optString("oIP")
        val imageUrl = json.optString("iU")
        val clickUrl = json.optString("cU")
        val actionUrl = json.optString("aU")
        val videoUrl: String? = json.optString("vU", null)
        // Starts as TOP and serves as the background fallback before it becomes the overlay
        // alignment.
        var alignment: AdAlignment = AdAlignment.TOP
        val backgroundAlignment: AdAlignment = if (backgroundAlignmentName == null || backgroundAlignmentName == "top") {
            alignment
        } else {
            if (backgroundAlignmentName == "center") {
                AdAlignment.CENTER
            } else if (backgroundAlignmentName == "bottom") {
                AdAlignment.BOTTOM
            } else {
                alignment
            }
        }
        if (overlayAlignmentName != null && overlayAlignmentName != "top") {
            if (overlayAlignmentName == "center") {
                alignment = AdAlignment.CENTER
            } else if (overlayAlignmentName == "bottom") {
                alignment = AdAlignment.BOTTOM
            }
        }
        ad.id = id
        ad.position = index
        // A missing or zero ts leaves the ad's timestamp unchanged, and validateAdItem later
        // requires it to be set.
        if (timestamp != 0L) {
            ad.timestamp = Date(timestamp)
        }
        ad.backgroundImageUrl = backgroundImageUrl
        ad.backgroundAlignment = backgroundAlignment
        ad.overlayImageUrl = overlayImageUrl
        ad.overlayAlignment = alignment
        ad.imageUrl = imageUrl
        ad.clickUrl = clickUrl
        ad.actionUrl = actionUrl
        ad.videoUrl = videoUrl
        // A missing nID gives 0, and a missing oBC gives false.
        val numericId = json.optInt("nID")
        val actionAdId = json.optString("aAId")
        val encodedText = json.optString("bT")
        val basicTextColor = json.optString("bTy")
        val adCommand = json.optString("cVM")
        val closeable = json.optBoolean("oBC", false)
        // bT holds Base64 text, decoded with default flags as UTF-8.
        // d_2.A was missing from the tree; inferred from the decode it guards: bT is non-empty.
        if (!encodedText.isNullOrEmpty()) {
            try {
                text = String(
                    Base64.decode(encodedText, Base64.DEFAULT), Charset.forName("UTF-8")
                )
            } catch (e: Exception) {
                // The list in target, set by the type-4 constructor, is copied under its own lock.
                // Only a non-empty list lets the decode failure propagate.
                val list = ArrayList<Any?>()
                synchronized(this.target as ArrayList<*>) {
                    list.addAll(this.target as ArrayList<*>)
                }
                val iterator = list.iterator()
                if (iterator.hasNext()) {
                    // LifecycleHelper.errorFor was missing from the tree; inferred: the decode failure is
                    // rethrown.
                    throw e
                }
                // With an empty list the failed decode leaves the ad text null.
                text = null
            }
        }
        // Matching is exact and case-sensitive. A missing, empty or unknown bTy keeps the colour
        // from data, which is LIGHT_PURPLE for a type-4 helper.
        var buttonColor = this.data as AdButtonColor?
        if (basicTextColor != null) {
            when (basicTextColor) {
                "lightpurple" -> buttonColor = AdButtonColor.LIGHT_PURPLE
                "lavender" -> buttonColor = AdButtonColor.LAVENDER
                "cobalt" -> buttonColor = AdButtonColor.COBALT
                "burgundy" -> buttonColor = AdButtonColor.BURGUNDY
                "orange" -> buttonColor = AdButtonColor.ORANGE
                "purple" -> buttonColor = AdButtonColor.PURPLE
                "yellow" -> buttonColor = AdButtonColor.YELLOW
                "red" -> buttonColor = AdButtonColor.RED
                "cyan" -> buttonColor = AdButtonColor.CYAN
                "gold" -> buttonColor = AdButtonColor.GOLD
                "gray" -> buttonColor = AdButtonColor.GRAY
                "lime" -> buttonColor = AdButtonColor.LIME
                "rose" -> buttonColor = AdButtonColor.ROSE
                "azure" -> buttonColor = AdButtonColor.AZURE
                "black" -> buttonColor = AdButtonColor.BLACK
                "grass" -> buttonColor = AdButtonColor.GRASS
                "magenta" -> buttonColor = AdButtonColor.MAGENTA
                "nobutton" -> buttonColor = AdButtonColor.NO_BUTTON
            }
        }
        ad.numericId = numericId
        ad.actionAdId = actionAdId
        ad.text = text
        ad.buttonColor = buttonColor
        // panoramic is true only when cVM equals "panoramicView" exactly.
        ad.panoramic = PANORAMIC_VIEW == adCommand
        ad.closeable = closeable
    }

    abstract fun getProviderAdView(adAdapter: AdAdapter?, adStyle: AdStyle?): View?

    abstract fun getProviderKind(): Int

    /**
     * Unregistering first prevents a second registration of an old receiver. Because that leaves
     * target null, each call with a non-empty filter builds a new type-7 MultiReceiver. A filter
     * with no actions returns with nothing registered.
     */
    fun registerReceiver() {
        unregisterReceiver()
        val intentFilter = createIntentFilter()
        if (intentFilter.countActions() == 0) {
            return
        }
        if ((this.target as MultiReceiver?) == null) {
            this.target = MultiReceiver(this, 7)
        }
        (this.data as AdContext).target.registerReceiver(
            this.target as MultiReceiver, intentFilter
        )
    }

    /**
     * getOrPut adds an empty set for a kind that has none, so removing from an unknown kind
     * returns false and leaves that empty entry behind.
     */
    fun removeListener(kind: Enum<*>, adEventListener: AdEventListener?): Boolean {
        checkListenerType(kind, adEventListener)
        return (this.data as HashMap<Int, CopyOnWriteArraySet<AdEventListener?>>).getOrPut(kind.ordinal) { CopyOnWriteArraySet() }.remove(adEventListener)
    }

    /**
     * Works only on a type-6 helper, whose target is a SparseIntArray.
     */
    open fun reset() {
        (this.target as SparseIntArray).clear()
    }

    /**
     * Negative or equal values return null and leave the array untouched. Otherwise the one shared
     * array from the default constructor is overwritten and returned, so setRange(2, 5) gives [2,
     * 5] and changes any array returned earlier.
     */
    fun setRange(firstValue: Int, secondValue: Int): IntArray? {
        if (firstValue < 0 || secondValue < 0 || firstValue == secondValue) {
            return null
        }
        val range = this.data as IntArray?
        range!![0] = firstValue
        range[1] = secondValue
        return range
    }

    // Counts how many full rows of spanCount precede the given position.
    fun getSpanGroupIndex(adapterPosition: Int, spanCount: Int): Int {
        // Each earlier item is added to the running span. An exact fill starts a new row at 0, and
        // an overflow starts a new row holding that item alone. With spanCount 3 and sizes 2, 2,
        // 1, position 2 ends the loop with span 2 in group 1 and fits (2 + 1 ≤ 3), so it returns
        // 1. Each call rescans every earlier position.
        val spanSize = getSpanSize(adapterPosition)
        var span = 0
        var group = 0
        for (i in 0 until adapterPosition) {
            val size = getSpanSize(i)
            span += size
            if (span == spanCount) {
                group++
                span = 0
            } else if (span > spanCount) {
                group++
                span = size
            }
        }
        return if (span + spanSize > spanCount) group + 1 else group
    }

    // Returns the column at which the given position starts within its row.
    fun getSpanIndex(position: Int, spanCount: Int): Int {
        // A full-width item starts at 0 at once. With spanCount 3 and sizes 2, 2, 1, position 2
        // gets span 2 and fits, so it returns 2, while position 1 overflows (2 + 2 > 3) and wraps
        // to 0.
        val spanSize = getSpanSize(position)
        if (spanSize == spanCount) {
            return 0
        }
        var span = 0
        for (i in 0 until position) {
            val size = getSpanSize(i)
            span += size
            if (span == spanCount) {
                span = 0
            } else if (span > spanCount) {
                span = size
            }
        }
        if (spanSize + span <= spanCount) {
            return span
        }
        return 0
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. That exception is swallowed, so repeated calls are harmless, and target is
     * cleared either way.
     */
    fun unregisterReceiver() {
        val multiReceiver = this.target as MultiReceiver?
        if (multiReceiver != null) {
            try {
                (this.data as AdContext).target.unregisterReceiver(
                    multiReceiver
                )
            } catch (ignored: IllegalArgumentException) {
            }
            this.target = null
        }
    }

    /**
     * A background image is required only when there is no video URL, while timestamp, id and
     * clickUrl are always checked.
     */
    fun validateAdItem(ad: AdData) {
        AppUtils.requireNonNullWithMessage(ad.timestamp, "timestamp must be defined")
        if (ad.videoUrl == null) {
            AppUtils.requireNotEmpty(ad.backgroundImageUrl, "backgroundImageUrl must not be empty")
        }
        AppUtils.requireNotEmpty(ad.id, "id must not be empty")
        AppUtils.requireNotEmpty(ad.clickUrl, "clickUrl must not be empty")
    }

    companion object {
        private const val PANORAMIC_VIEW = "panoramicView"

        @JvmStatic
        fun checkListenerType(kind: Enum<*>, adEventListener: AdEventListener?) {
            val fetchClass = (kind as ListenerKind).fetchClass()
            if (!fetchClass.isInstance(adEventListener)) {
                throw RuntimeException(
                    adEventListener!!.javaClass.simpleName + " must implement the " + fetchClass.simpleName + " interface!"
                )
            }
        }
    }
}
