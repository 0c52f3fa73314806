// Stand-in for the BidMachine SDK's network adapter base (the SDK isn't served): one ad network that the
// SDK can initialize and ask for ads of a format.
package adnetwork

import android.content.Context
import io.bidmachine.AdsFormat
import io.bidmachine.g_2
import io.bidmachine.protobuf.Waterfall
import networkad.BannerAdParams
import networkad.NetworkAd
import requests.RequestContext
import sdkversion.Version

abstract class AdNetwork(val sdkVersion: Int, val adapterVersion: Version) {
    abstract fun initialize(context: Context)
    abstract fun isAvailable(context: Context): Boolean
    abstract fun createAd(request: RequestContext?, params: BannerAdParams?, adsFormat: AdsFormat, adUnit: Waterfall.Configuration.AdUnit, callback: g_2?): NetworkAd?
    abstract fun getVersion(): Version
}
