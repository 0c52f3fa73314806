// Stand-in for the ad SDK's bid response (the SDK is not served): read from an OpenRTB response.
package com.cymevia.sdk.rtb

import org.json.JSONObject

class KPBidResponse(val bidid: String, val price: Double, val cur: String, val exp: Int, val jsonStr: String) {
    companion object {
        fun decode(json: String): KPBidResponse {
            val root = JSONObject(json)
            val bid = root.optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0)
            return KPBidResponse(
                root.optString("bidid", root.optString("id")),
                bid?.optDouble("price", 0.0) ?: 0.0,
                root.optString("cur", "USD"),
                bid?.optInt("exp", 0) ?: 0,
                json
            )
        }
    }
}
