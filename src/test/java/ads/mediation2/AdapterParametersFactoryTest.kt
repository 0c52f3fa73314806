package ads.mediation2

import adcall.BridgeLoader
import ads.load.AdCallKey
import ads.load.AdLoadParameters
import ads.mediation.AdType2
import ads.model.UserConsent
import app.config2.ConfigApi
import app.config2.ConfigState
import app.devmode.DevelopmentMode
import app.sdk.init.AppServices
import app.signals.PublisherSignals
import java.lang.ref.WeakReference
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import privacy.PrivacyService
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class AdapterParametersFactoryTest {
    /** A load probed with an AdMob mediation group hands the adapter that group, with the price points forced. */
    @Test
    fun theLoadsMediationGroupReachesTheAdapter() {
        val params = AdLoadParameters(
            WeakReference(null), RuntimeEnvironment.getApplication(),
            floorPrice = BigDecimal("1.5"),
            adMobProMediationGroupId = "group-7",
            adMobProMediationGroupPrice = BigDecimal("2.0"),
        )
        val loader = BridgeLoader(unused(), unused(), unused(), unused())
        val response = loader.buildRequest(AdCallKey("banner-unit", AdType2.BANNER, "root"), params, null)

        val adapterParams = buildAdapterParameters(services(), response, forceFetchPricePoints = true)

        assertEquals("group-7", adapterParams.mediationHint?.mediationGroupId)
    }

    /** App services with no config loaded, no consent given and no user id set. */
    private fun services(): AppServices {
        val config = object : ConfigApi by unused() {
            override val state: StateFlow<ConfigState> = MutableStateFlow(ConfigState())
        }
        val devMode = object : DevelopmentMode by unused() {
            override val enabled = false
        }
        val privacy = object : PrivacyService by unused() {
            override val userConsent: StateFlow<UserConsent?> = MutableStateFlow(null)
            override val doNotSell: StateFlow<Boolean?> = MutableStateFlow(null)
            override val childDirected: Boolean? = null
        }
        val signals = object : PublisherSignals by unused() {
            override val userId: StateFlow<String?> = MutableStateFlow(null)
        }
        return AppServices(config, devMode, privacy, unused(), unused(), unused(), signals, unused(), unused())
    }
}
