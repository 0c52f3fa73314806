package app.ads.sdk

import ads.state.Default
import ads.state.TailMediation
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class FloorPriceMapTest {
    @Test
    fun aTailMediationScoreIsSentAsTheAdjustedFloorPrice() {
        assertEquals(
            mapOf("elvelin" to mapOf("floor_price" to BigDecimal("0.1"))),
            AdUtilsKt.buildFloorPriceMap(TailMediation(tailMediationScore = 0.2, tailMediationAdjustmentFactor = 0.5)),
        )
        assertEquals(
            mapOf("elvelin" to mapOf("floor_price" to BigDecimal("0.3"))),
            AdUtilsKt.buildFloorPriceMap(TailMediation(tailMediationScore = 0.3)),
        )
    }

    @Test
    fun withoutAScoreNoFloorPriceIsSent() {
        assertEquals(emptyMap<Any, Any>(), AdUtilsKt.buildFloorPriceMap(TailMediation()))
        assertEquals(emptyMap<Any, Any>(), AdUtilsKt.buildFloorPriceMap(Default()))
    }
}
