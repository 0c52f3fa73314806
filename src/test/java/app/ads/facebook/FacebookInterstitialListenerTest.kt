package app.ads.facebook

import adError.AdError
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.model.AdShowError
import com.facebook.ads.Ad
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class FacebookInterstitialListenerTest {
    @Test
    fun anSdkLoadErrorReachesTheHandlerAsTheAdLayersErrorUntilTheHandlerIsGone() {
        val errors = mutableListOf<AdError>()
        val handler = object : AdEventHandler {
            override fun onClick() {}
            override fun onClose() {}
            override fun onCompleted() {}
            override fun onError(error: AdError) { errors += error }
            override fun onExpired() {}
            override fun onImpression(error: AdShowError) {}
            override fun onLoadFailed() {}
            override fun onLoadStarted() {}
            override fun onRewardedData(data: Map<*, *>) {}
            override fun onShowStarted() {}
        }
        val ad = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Ad::class.java)) { _, _, _ -> null } as Ad
        val ref = WeakReference<AdEventHandler?>(handler)
        FacebookInterstitialListener(0, ref).onError(ad, com.facebook.ads.AdError.NO_FILL)
        FacebookInterstitialListener(1, ref).onError(ad, com.facebook.ads.AdError(1000, "offline"))
        ref.clear()
        FacebookInterstitialListener(0, ref).onError(ad, com.facebook.ads.AdError.INTERNAL_ERROR)

        assertEquals(listOf(AdErrorCode.NO_FILL, AdErrorCode.SDK_NETWORK_ERROR), errors.map { it.code })
        assertEquals("offline", errors[1].message)
    }
}
