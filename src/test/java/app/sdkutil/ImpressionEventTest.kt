package app.sdkutil

import ads.error.AdError2
import ads.model.AdImpressionValue
import ads.model.AdInfo
import ads.model.AdShowError
import ads.model.RevenuePrecision
import ads.state.AdCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ImpressionEventTest {
    private val reported = mutableListOf<Map<String, Any?>>()

    private val callback = object : AdCallback {
        override fun onLoaded(data: Map<String, Any?>?) {}
        override fun onLoadFailed(error: AdError2) {}
        override fun onShowRequested() {}
        override fun onShown() {}
        override fun onImpression() {}
        override fun onImpressionData(data: Map<String, Any?>) { reported += data }
        override fun onClicked() {}
        override fun onRewarded() {}
        override fun onAdClosed() {}
        override fun onShowFailed(error: AdShowError) {}
    }

    private fun adInfo(value: AdImpressionValue?) =
        AdInfo(adUnitId = "unit", adCallId = "call", sdkAdapter = "adapter", adNetworkName = "network", adImpressionValue = value)

    @Test
    fun aPricedImpressionReportsItsRevenueRoundedToSixDecimals() {
        callback.sendImpressionEvent(adInfo(AdImpressionValue(RevenuePrecision.PRECISE, BigDecimal("0.1234567"), "USD")))

        assertEquals(
            mapOf(
                "type" to "impression_event", "priceCurrency" to "USD", "price" to "0.1234567",
                "pricePrecision" to "precise", "revenue" to "0.123457", "revenuePartner" to "network",
                "revenuePrecision" to "precise", "revenueSource" to "partner",
            ),
            reported.single(),
        )
    }

    @Test
    fun anUnpricedImpressionReportsOnlyThePartner() {
        callback.sendImpressionEvent(adInfo(null))

        assertEquals(
            mapOf("type" to "impression_event", "revenuePartner" to "network", "revenueSource" to "partner"),
            reported.single(),
        )
    }
}
