package mediation

import ads.AppServices
import ads.payload.GooglePayloadData
import ads.sdk.init.AdsSdkFacade
import app.ads.suspend.ImpressionData2
import app.ads.suspend.PrecisionType
import app.ads.suspend.UnderAgeOfConsentTag
import app.legislation.ConsentType
import app.legislation.LegislationUserData
import app.legislation.ValidationResult
import app.services.IbaConfigurator
import java.util.Calendar
import network.retry.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import privacy.PrivacyRegulation
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class AdRequestFactory2Test {
    /** A GDPR user of ten. */
    private val legislation = object : ConsentState {
        override fun getConsentStatus() = ValidationResult.PASSED
        override fun getJurisdictionZone() = ConsentType.GDPR
        override fun getSubjectInfo(adNetwork: String) = LegislationUserData(Calendar.getInstance().get(Calendar.YEAR) - 10, null)
        override fun buildComplianceResult(adNetwork: String): Any = Unit
        override fun currentRegulation() = PrivacyRegulation.GDPR
    }

    @Test
    fun requestCarriesExtrasAndSetsTheConsentAndRatingOfTheUser() {
        val app = RuntimeEnvironment.getApplication()
        val services = AppServices(unused(), legislation, unused(), unused(), unused(), unused())
        val payload = GooglePayloadData(mapOf("PG" to listOf(13, 14), "G" to listOf(9, 10)), "T", false, false, null)

        val request = AdRequestFactory2.getAdRequest(
            app, "unit", false, IbaConfigurator(app, services), payload,
            adPlacement = "p1", cpmValue = 1.5, cpmMultiplier = 2.0, adType = "Rewarded",
        )

        assertEquals("p1", request.extras.getString("placement_req_id"))
        assertEquals(true, request.extras.getBoolean("is_hybrid_setup"))
        assertEquals("300", request.extras.getString("rusd"))
        assertEquals("1", request.extras.getString("npa"))
        val configuration = AdsSdkFacade.getRequestConfiguration()
        assertEquals("G", configuration.maxAdContentRating)
        assertEquals(UnderAgeOfConsentTag.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, configuration.tagForUnderAgeOfConsent)
    }

    @Test
    fun impressionParamsGiveThePriceInCurrencyUnits() {
        val params = AdRequestFactory2.createImpressionParams(ImpressionData2(1_500_000, "USD", PrecisionType.PUBLISHER_PROVIDED), null)

        assertEquals(mapOf("type" to "impression_event", "price" to "1.5", "pricePrecision" to "manual", "priceCurrency" to "USD"), params)
    }
}
