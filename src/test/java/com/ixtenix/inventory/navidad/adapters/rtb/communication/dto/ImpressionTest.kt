package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import org.junit.Assert.assertEquals
import org.junit.Test

class ImpressionTest {

    @Test
    fun secondMergeKeepsWhatTheFirstAdded() {
        val impression = Impression(id = "1")

        impression.mergeExtWith(mapOf("o7dsp" to mapOf("adunit" to "BANNER")))
        impression.mergeExtWith(mapOf("o7dsp" to mapOf("cpv" to "1.0"), "o7hb" to mapOf("bid" to 2)))

        assertEquals(
            mapOf("o7dsp" to mapOf("adunit" to "BANNER", "cpv" to "1.0"), "o7hb" to mapOf("bid" to 2)),
            impression.extensionMap
        )
    }
}
