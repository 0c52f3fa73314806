// Stand-in for the cross-promotion's bid server (an ad service, not rebuilt), served by the config
// server stand-in under /rtb/: for each OpenRTB bid request it answers one bid, for the request's
// impression, whose markup is the entry of bids.json, beside this file, under the impression's ad
// unit (ext "o7xp" "adunit"), and no bid (204, as OpenRTB answers it) for an ad unit that the file has not.
package bidserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object BidServer : HttpHandler {
    /** The one data file: markup by ad unit. */
    val file = File("stubs/bidserver/bids.json")

    override fun handle(exchange: HttpExchange) {
        val request = JSONObject(exchange.requestBody.bufferedReader().readText())
        val imp = request.getJSONArray("imp").getJSONObject(0)
        val markup = JSONObject(file.readText()).opt(imp.getJSONObject("ext").getJSONObject("o7xp").getString("adunit"))
        val bid = JSONObject().put("id", UUID.randomUUID().toString()).put("impid", imp.getString("id")).put("price", 1.0)
        val body = markup?.let {
            JSONObject().put("id", request.getString("id"))
                .put("seatbid", JSONArray().put(JSONObject().put("bid", JSONArray().put(bid.put("adm", it.toString())))))
                .toString().toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 204 else 200, body?.size?.toLong() ?: -1)
        exchange.responseBody.use { out -> body?.let(out::write) }
    }
}
