package ads.gam

import adprocess.ProcessHandle
import ads.error.AdError
import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardedAd
import fullscreen.FullScreenCallback
import io.bidmachine.AdProcessCallback
import io.bidmachine.protobuf.Waterfall
import loadcallbacks.RewardedLoadCallback
import networkad.LoadListener
import networkad.LoadedAdInfo
import networkad.NetworkAd
import networkad.ProcessShowListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdkerrors.SdkError

@RunWith(RobolectricTestRunner::class)
class GamRewardedAdTest {
    private val events = mutableListOf<Any?>()
    private val listener = object : LoadListener {
        override fun onLoaded(ad: NetworkAd, info: LoadedAdInfo?) { events += info }
        override fun onLoadFailed(ad: NetworkAd, error: SdkError) { events += error }
    }
    private val ad = GamRewardedAd(null, null, null, Waterfall.Configuration.AdUnit("/1/unit", null, null, 0.0), null)
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    @Test
    fun aLoadThatGetsNoFillReachesTheListenerAsALoadFailureWithTheNetworksCode() {
        ad.load(activity, listener)
        shadowOf(Looper.getMainLooper()).idle()

        val error = events.single() as SdkError
        assertEquals(SdkError.LOAD_FAILED, error.category)
        assertEquals(3, error.networkCode)
    }

    @Test
    fun aLoadedAdIsReportedWithItsAdapterAndShownWithTheShowListenersCallback() {
        var shownWith: FullScreenContentCallback? = null
        val loaded = object : RewardedAd() {
            val info = ResponseInfo("GamAdapter", "r1")
            var callback: FullScreenContentCallback? = null
            var paid: OnPaidEventListener? = null
            override fun getResponseInfo() = info
            override fun getFullScreenContentCallback() = callback
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
            override fun getOnPaidEventListener() = paid
            override fun setOnPaidEventListener(listener: OnPaidEventListener?) { paid = listener }
            override fun show(activity: Activity, listener: OnUserEarnedRewardListener) { shownWith = callback }
        }
        RewardedLoadCallback(ad, listener, 4).onAdLoaded(loaded)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(loaded, ad.rewardedAd)
        assertEquals(loaded.info.toString(), (events.single() as LoadedAdInfo).adapterClass)
        val showListener = ProcessShowListener(null)
        ad.show(activity, showListener)
        assertSame(showListener, (shownWith as FullScreenCallback).showListener)
    }

    @Test
    fun showingBeforeAnyLoadFailsTheAdProcess() {
        val failures = mutableListOf<AdError>()
        val process = object : AdProcessCallback {
            override fun processShowFail(error: AdError) { failures += error }
        }
        ad.show(activity, ProcessShowListener(ProcessHandle(process)))

        assertEquals("Internal GAM rewarded object is null or not loaded", failures.single().message)
    }
}
