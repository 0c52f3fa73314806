package query

import java.net.URLEncoder

/** Joins the entries as "key=value&...", both URL-encoded, in the map's order. */
fun Map<String, Any?>.toQueryString(): String =
    entries.joinToString("&") { (key, value) ->
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value.toString(), "UTF-8")
    }
