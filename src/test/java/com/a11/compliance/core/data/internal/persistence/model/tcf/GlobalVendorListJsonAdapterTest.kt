package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import json.JsonParserImpl
import org.junit.Assert.assertEquals
import org.junit.Test

class GlobalVendorListJsonAdapterTest {
    private val parser = JsonParserImpl()
    private val json = """{"cMV":"6.4.0","gvl":{"vendorListVersion":42,"tcfPolicyVersion":4,"lastUpdated":"2026-12-10T16:00:00Z",
        "purposes":{"1":{"id":1,"name":"Store and/or access information on a device"}},"unknown":[1],
        "vendors":{"755":{"id":755,"name":"Some Vendor","purposes":[1,3],"legIntPurposes":[2]}}}}"""

    @Test
    fun storedPayloadReadsItsVendorListAndAbsentFieldsTakeDefaults() {
        val payload = parser.fromJson(PreferenceCollectorPayload::class.java, json) as PreferenceCollectorPayload
        val gvl = payload.globalVendorList!!

        assertEquals(42, gvl.vendorListVersion)
        assertEquals(4, gvl.tcfPolicyVersion)
        assertEquals(-1, gvl.gvlSpecificationVersion)
        assertEquals("Store and/or access information on a device", gvl.purposes["1"]!!.name)
        assertEquals(Vendor(755, "Some Vendor", purposes = listOf(1, 3), legIntPurposes = listOf(2)), gvl.vendors["755"])
        assertEquals(emptyMap<String, Stack>(), gvl.stacks)
        // Written back the way it is stored, the payload reads back equal.
        assertEquals(payload, parser.fromJson(PreferenceCollectorPayload::class.java, parser.toJson(PreferenceCollectorPayload::class.java, payload)))
    }
}
