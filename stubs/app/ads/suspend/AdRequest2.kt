// Stand-in for the next-gen Google Mobile Ads SDK's ad request and its builders (the SDK is not served):
// a request carries its ad unit, extras and custom targeting; nothing sends it.
package app.ads.suspend

import android.os.Bundle

open class AdRequest2(val adUnitId: String, val extras: Bundle, val customTargeting: Map<String, List<String>>)

/** A builder as its chained calls hand it back. */
interface RequestBuilderSelf

/** The mediation adapters' extras by adapter class name. */
typealias MediationExtras = MutableMap<String, Bundle>

/** What every request builder collects. */
abstract class AdRequestBuilderBase(var adUnitId: String?) : RequestBuilderSelf {
    val keywords = LinkedHashSet<String>()
    var contentUrl: String? = null
    val customTargeting = LinkedHashMap<String, List<String>>()
    val extras = Bundle()
    val testDeviceIds = ArrayList<String>()
    val blockedCategories = LinkedHashSet<Int>()
    val customEvents = LinkedHashMap<String, Bundle>()
    var requestAgent: String? = null
    var publisherProvidedId: String? = null

    fun addExtras(bundle: Bundle) = apply { extras.putAll(bundle) }

    fun putBundle(bundle: Bundle) = addExtras(bundle)

    /** The AdMob adapter's network extras, which the request carries as its extras. */
    fun setAdapterExtras(bundle: Bundle) = addExtras(bundle)

    fun addCustomTargeting(key: String, value: String) = addCustomTargetingValues(key, listOf(value))

    fun addCustomTargetingValues(key: String, values: List<String>) = apply { customTargeting[key] = values }

    abstract fun self(): RequestBuilderSelf
}

typealias RequestBuilder = AdRequestBuilderBase

/** Builds the full-screen request for one ad unit. */
class AdRequestBuilder(adUnitId: String) : AdRequestBuilderBase(adUnitId) {
    fun build() = AdRequest2(adUnitId ?: throw IllegalArgumentException("Ad unit ID cannot be null."), extras, customTargeting)

    override fun self() = this
}
