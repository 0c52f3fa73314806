package ads.adx.adapter

import ads.AppServices
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.state.AdCallback
import ads.state.Default
import android.app.Activity
import app.legislation.ConsentType
import app.legislation.LegislationUserData
import app.legislation.ValidationResult
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import network.retry.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import privacy.PrivacyRegulation
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class AdxInterstitialAdTest {
    /** An adult outside any privacy regulation. */
    private val legislation = object : ConsentState {
        override fun getConsentStatus() = ValidationResult.PASSED
        override fun getJurisdictionZone() = ConsentType.NONE
        override fun getSubjectInfo(adNetwork: String) = LegislationUserData(1980, null)
        override fun buildComplianceResult(adNetwork: String): Any = Unit
        override fun currentRegulation(): PrivacyRegulation? = null
    }

    @Test
    fun loadWithTargetingEndsInTheSdksNoFill() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val services = AppServices(unused(), legislation, unused(), unused(), unused(), unused())
        val adapter = AdxInterstitialAd(mapOf("placement" to "unit", "hybrid" to "true"), emptyMap(), false, services)
        var error: AdError2? = null
        val callback = Proxy.newProxyInstance(AdCallback::class.java.classLoader, arrayOf(AdCallback::class.java)) { _, method, args ->
            if (method.name == "onLoadFailed") error = args[0] as AdError2
            null
        } as AdCallback

        adapter.loadAd(activity, callback, Default(mapOf("hb_pb" to listOf("1.00"))))

        assertEquals(AdErrorCode.NO_FILL, error?.code)
    }
}
