package ads.fyber

import ads.error.AdError2
import ads.model.AdShowError
import ads.state.AdCallback
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class RewardedEventsListenerTest {
    @Test
    fun aRewardedAdClosedBeforeTheRewardIsEarnedGrantsNoReward() {
        val events = mutableListOf<String>()
        val callback = object : AdCallback {
            override fun onLoaded(data: Map<String, Any?>?) {}
            override fun onLoadFailed(error: AdError2) {}
            override fun onShowRequested() {}
            override fun onShown() {}
            override fun onImpression() {}
            override fun onImpressionData(data: Map<String, Any?>) {}
            override fun onClicked() {}
            override fun onRewarded() { events += "rewarded" }
            override fun onAdClosed() { events += "closed" }
            override fun onShowFailed(error: AdShowError) {}
        }
        val listener = RewardedEventsListener(WeakReference(callback))
        val spot = InneractiveAdSpotManager.get().createSpot()

        listener.onAdDismissed(spot)
        assertEquals(listOf("closed"), events)

        listener.onAdRewarded(spot)
        listener.onAdDismissed(spot)
        assertEquals(listOf("closed", "rewarded", "closed"), events)
    }
}
