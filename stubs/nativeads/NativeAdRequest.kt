// Stand-in for the next-gen Google Mobile Ads SDK's native ad request (not served): an ad request
// with the native ad types it asks for; nothing sends it.
package nativeads

import android.os.Bundle
import app.ads.suspend.AdRequest2
import app.ads.suspend.AdRequestBuilderBase

enum class NativeAdType { NATIVE }

class NativeAdRequest(adUnitId: String, extras: Bundle, customTargeting: Map<String, List<String>>, val nativeAdTypes: List<NativeAdType>) :
    AdRequest2(adUnitId, extras, customTargeting)

class NativeRequestBuilder(adUnitId: String, private val nativeAdTypes: List<NativeAdType>) : AdRequestBuilderBase(adUnitId) {
    fun build() = NativeAdRequest(adUnitId ?: throw IllegalArgumentException("Ad unit ID cannot be null."), extras, customTargeting, nativeAdTypes)

    override fun self() = this
}
