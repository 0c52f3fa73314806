package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class AdUnitDataJsonAdapterTest {
    private val adapter = AdUnitDataJsonAdapter(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())

    @Test
    fun offerConfigIsReadAndWrittenBack() {
        val unit = adapter.fromJson("""{"i":"hub","rLIS":60,"bR":{"imp":[],"ext":{}},"oC":{"iIs":["coins_100"]}}""")!!

        assertEquals(OfferConfigData(listOf("coins_100")), unit.offerConfig)
        assertEquals(unit, adapter.fromJson(adapter.toJson(unit)))
    }
}
