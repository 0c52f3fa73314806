package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A bid response: seat bids, each with its bids. The generated adapters in this package read it.
 */
@JsonClass(generateAdapter = true)
data class RtbResponseBodyData(
    val cur: String = "USD",
    val ext: Map<String, Any?>? = null,
    val id: String = "",
    @Json(name = "bidid") val bidId: String? = null,
    @Json(name = "seatbid") val seatBid: List<SeatBid> = emptyList()
) {
    @JsonClass(generateAdapter = true)
    data class Ext(
        val debug: Debug? = null,
        val errors: Map<String, Any?>? = null,
        val prebid: SeatBid.Bid.Ext.Prebid? = null,
        @Json(name = "responsetimemillis") val responseTimeMillis: Map<String, Int>? = null,
        @Json(name = "tmaxrequest") val tMaxRequest: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        data class Debug(
            @Json(name = "httpcalls") val httpCalls: Map<String, Any?>? = null,
            @Json(name = "resolvedrequest") val resolvedRequest: ResolvedRequest? = null
        ) {
            class ResolvedRequest
        }
    }

    data class SeatBid(val bid: List<Bid> = emptyList(), val seat: String? = null) {
        /** The bid with the highest price, or null when there is none. */
        val winningBid: Bid?
            get() = bid.maxByOrNull { it.price }

        data class Bid(
            val id: String? = null,
            val price: Double = 0.0,
            val adm: String? = null,
            @Json(name = "crid") val crId: String? = null,
            @Json(name = "cid") val cId: String? = null,
            val exp: Int? = null,
            val ext: Ext? = null,
            /** Where the markup is fetched from when the bid carries none. */
            @Json(name = "nurl") val nUrl: String? = null,
            /** Where the bid's impression is reported. */
            @Json(name = "burl") val bUrl: String? = null
        ) {
            /** The parsed creative of adm, set by whoever parses it. */
            @Transient
            var admDsp: Any? = null

            data class Ext(val prebid: Prebid? = null) {
                data class Prebid(
                    val targeting: Map<String, Any?>? = null,
                    val meta: Meta? = null,
                    val video: Video? = null,
                    val bidType: app.defaults.BidType? = null
                ) {
                    @JsonClass(generateAdapter = true)
                    data class Meta(@Json(name = "adaptercode") val adapterCode: String = "")

                    @JsonClass(generateAdapter = true)
                    data class Video(
                        val duration: Int = 0,
                        @Json(name = "primary_category") val primaryCategory: String? = null
                    )
                }
            }

            companion object {
                /** The markup the waterfall shows: adm, or "" when it is missing. */
                @JvmStatic
                fun getWFAdmResponse(bid: Bid): String = bid.adm ?: ""
            }
        }
    }
}
