package app.ads.unity

import ads.error.AdError2
import ads.model.AdCapabilities
import ads.model.AdShowError
import ads.state.AdCallback
import android.app.Activity
import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.RewardedAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class UnityRewardedAdTest {
    @Test
    fun showingALoadedAdReportsItShownOnceWhenTheSdkStartsIt() {
        val events = mutableListOf<String>()
        val adapter = UnityRewardedAd(AdCapabilities("Applifier", emptySet(), emptySet()), emptyMap<String, Any?>())
        adapter.callback = object : AdCallback {
            override fun onLoaded(data: Map<String, Any?>?) { events += "loaded" }
            override fun onLoadFailed(error: AdError2) { events += "loadFailed" }
            override fun onShowRequested() { events += "showRequested" }
            override fun onShown() { events += "shown" }
            override fun onImpression() { events += "impression" }
            override fun onImpressionData(data: Map<String, Any?>) {}
            override fun onClicked() { events += "clicked" }
            override fun onRewarded() { events += "rewarded" }
            override fun onAdClosed() { events += "closed" }
            override fun onShowFailed(error: AdShowError) { events += "showFailed" }
        }
        RewardedAd.load(LoadConfiguration.Builder("rewarded").withWelvaTia("markup").build(), RewardedLoadListener(WeakReference(adapter)))

        adapter.show(Robolectric.buildActivity(Activity::class.java).get())

        assertEquals(listOf("loaded", "showRequested", "impression", "shown", "rewarded", "closed"), events)
    }
}
