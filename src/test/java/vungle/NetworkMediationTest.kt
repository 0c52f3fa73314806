package vungle

import adprovider.AdProviderRegistry
import ads.AppServices
import ads.consent.UpdateDataHolder
import ads.state.NetworkInfo2
import android.app.Activity
import android.os.Looper
import app.legislation.ConsentType
import app.legislation.ValidationResult
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.units.NavidadAdUnit
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import facebook.VideoOrInterstitialAdapter
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import network.retry.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyRegulation
import testsupport.unused

/**
 * A network's adapters as the inventory's mediation reaches them: an ad unit whose one network is
 * the one under test looks its factory up in the provider registry, sets the SDK up under the
 * user's law and loads. The SDKs here have no ad, so each load ends with no ad for the unit.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkMediationTest {
    @Test
    fun vungleLoadsThroughTheMediationAndHaveNoFill() {
        assertEquals(false, load(AdUnits.DEFAULT_REWARDED, VungleAdapterFactory(4), "Vungle", "DEFAULT"))
        assertEquals(false, load(AdUnits.DEFAULT_INTERSTITIAL, VungleLegacyAdapterFactory(1), "Vungle", "HB_RENDERER"))
    }

    /** The served Audience Network SDK would ask its servers, which a test can't reach: the mediation stops waiting, and the unit has no ad. */
    @Test
    fun facebookLoadsThroughTheMediationAndHaveNoAd() {
        assertEquals(false, load(AdUnits.DEFAULT_REWARDED, VideoOrInterstitialAdapter(1), "Facebook", "HB_RENDERER"))
    }

    private fun load(unit: AdUnits, factory: NetworkInfo2, sdkId: String, implementation: String): Boolean? {
        val gdpr = object : ConsentState {
            override fun currentRegulation() = PrivacyRegulation.GDPR
            override fun getConsentStatus() = ValidationResult.PASSED
            override fun getJurisdictionZone() = ConsentType.GDPR
            override fun getSubjectInfo(adNetwork: String?) = throw UnsupportedOperationException()
            override fun buildComplianceResult(adNetwork: String?) = throw UnsupportedOperationException()
        }
        val services = AppServices(unused(), gdpr, unused(), AdProviderRegistry().apply { register(factory) }, unused(), unused())
        val adapter = AdAdapterConfig(adProviderId = sdkId, sdkId = sdkId, implementation = implementation, placements = mapOf("appId" to "app-1", "placement" to "placement-1"))
        val config = UpdateDataHolder(RuntimeEnvironment.getApplication()).apply {
            config = InventoryConfig(navidadConfig = NavidadInventoryConfig(serializedConfigAdUnits = listOf(AdUnitConfig(unit.systemName, listOf(adapter)))))
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = CoroutineScope(Dispatchers.Main).async { NavidadAdUnit(unit, services, config).load(activity) }
        // Past the mediation's 30 s wait for a network, should the SDK not answer.
        for (i in 0 until 400) {
            if (result.isCompleted) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        return result.getCompleted()
    }
}
