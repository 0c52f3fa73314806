package app.ads.adapter

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import ads.state.AdCallback
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test

class BannerAdListenerAdapterTest {
    private class Recorder : AdCallback {
        val events = ArrayList<Any>()
        override fun onLoaded(data: Map<String, Any?>?) { events += "loaded" }
        override fun onLoadFailed(error: AdError2) { events += error }
        override fun onShowRequested() {}
        override fun onShown() { events += "shown" }
        override fun onImpression() { events += "impression" }
        override fun onImpressionData(data: Map<String, Any?>) {}
        override fun onClicked() { events += "clicked" }
        override fun onRewarded() {}
        override fun onAdClosed() { events += "closed" }
        override fun onShowFailed(error: AdShowError) {}
    }

    @Test
    fun bannerGetsShownAndCloseWhileOtherFormatsGetOnlyImpressionAndFailure() {
        val banner = Recorder()
        val other = Recorder()
        for ((format, recorder) in listOf(0 to banner, 1 to other)) {
            val listener = BannerAdListenerAdapter(format, WeakReference<AdCallback>(recorder))
            listener.onLoadSuccessed(null)
            listener.onLogImpression(null)
            listener.onCloseBanner(null)
            listener.onLoadFailed(null, "timeout")
        }
        val failure = AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "timeout")
        assertEquals(listOf("loaded", "shown", "impression", "closed", failure), banner.events)
        assertEquals(listOf("loaded", "impression", failure), other.events)
    }
}
