// Stand-in for the ads SDK's response info (the SDK isn't in the build): response id, extras and the ad source that filled.
package app.ads.suspend

import android.os.Bundle

class AdResponseInfo(private val responseId: String?, private val responseExtras: Bundle, private val adapterInfo: AdapterInfo?) {
    class AdapterInfo(private val adSourceName: String) {
        fun adSourceName() = adSourceName
        fun name() = adSourceName
    }

    fun responseId() = responseId
    fun responseExtras() = responseExtras
    fun adapterInfo() = adapterInfo
    fun primaryAdSource() = adapterInfo
}

typealias ResponseInfo = AdResponseInfo
