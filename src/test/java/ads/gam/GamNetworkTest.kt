package ads.gam

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.AdSize
import io.bidmachine.AdsFormat
import io.bidmachine.protobuf.Waterfall
import networkad.LoadListener
import networkad.LoadedAdInfo
import networkad.NetworkAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdkerrors.SdkError
import sdkversion.Version

@RunWith(RobolectricTestRunner::class)
class GamNetworkTest {
    private val network = GamNetwork(1, Version(1, 0, 0))
    private val unit = Waterfall.Configuration.AdUnit("/1/unit", null, null, 0.0)

    private fun create(format: AdsFormat) = network.createAd(null, null, format, unit, null)

    @Test
    fun eachFormatGetsItsAdKindAndBannerSize() {
        assertEquals(AdSize.BANNER, (create(AdsFormat.Banner_320x50) as GamBannerAd).adSize)
        assertEquals(AdSize.MEDIUM_RECTANGLE, (create(AdsFormat.Banner_300x250) as GamBannerAd).adSize)
        assertEquals(AdSize.LEADERBOARD, (create(AdsFormat.Banner_728x90) as GamBannerAd).adSize)
        assertTrue(create(AdsFormat.InterstitialVideo) is GamInterstitialAd)
        assertTrue(create(AdsFormat.RewardedStatic) is GamRewardedAd)
    }

    @Test
    fun withoutAnApplicationIdInTheManifestTheNetworkIsUnavailable() {
        assertFalse(network.isAvailable(Robolectric.buildActivity(Activity::class.java).get()))
    }

    @Test
    fun aBannerThatGetsNoFillReportsTheFailureAndIsDestroyedOnce() {
        val banner = create(AdsFormat.Banner) as GamBannerAd
        val failures = mutableListOf<SdkError>()
        banner.load(Robolectric.buildActivity(Activity::class.java).get(), object : LoadListener {
            override fun onLoaded(ad: NetworkAd, info: LoadedAdInfo?) {}
            override fun onLoadFailed(ad: NetworkAd, error: SdkError) {
                assertSame(banner, ad)
                failures += error
            }
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(SdkError.LOAD_FAILED to 3), failures.map { it.category to it.networkCode })
        banner.destroy()
        assertNull(banner.getAdView())
        banner.destroy()
    }
}
