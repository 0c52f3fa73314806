package admob

import ads.mediation.PrivacyConfig
import ads.sdk.init.AdsSdkFacade
import android.os.Bundle
import app.ads.suspend.ChildDirectedTreatmentTag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsInitializerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun initAppliesThePrivacyQueuedBeforeItAndLaterOnesAtOnce() = runBlocking {
        AdsInitializer.resetInitForTest()
        assertFalse(AdsInitializer.initialize(app, AdMobBootConfig(null, true, null)))

        AdsInitializer.setPrivacy(app, PrivacyConfig(null, null, true))
        assertTrue(AdsInitializer.initialize(app, AdMobBootConfig("app", true, 3000)))
        assertTrue(AdsInitializer.sdkReady)
        assertEquals(
            ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
            AdsSdkFacade.getRequestConfiguration().tagForChildDirectedTreatment,
        )

        AdsInitializer.setPrivacy(app, PrivacyConfig(null, null, false))
        assertEquals(
            ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
            AdsSdkFacade.getRequestConfiguration().tagForChildDirectedTreatment,
        )
    }

    @Test
    fun requestCarriesPlacementExtrasAndTargetingButLeavesTheCallersBundle() {
        val extras = Bundle().apply { putString("k", "v") }
        val request = AdsInitializer.fullscreenAdRequest(
            app, "unit", PrivacyConfig(null, null, null), "p1", extras, listOf("g" to "1"),
        )

        assertEquals("unit", request.adUnitId)
        assertEquals("p1", request.extras.getString("placement_req_id"))
        assertTrue(request.extras.getBoolean("is_hybrid_setup"))
        assertEquals("v", request.extras.getString("k"))
        assertEquals(listOf("1"), request.customTargeting["g"])
        assertNull(extras.getString("placement_req_id"))
    }
}
