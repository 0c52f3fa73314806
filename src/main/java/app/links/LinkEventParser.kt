/*
 * Turns a deep link whose event-type query parameter is inAppEvent into a JSON string of its other
 * query parameters and publishes it through a state flow. Because receiveDeepLink stores a value
 * only while linkFlow holds null, a consumer must set it back to null before the next event can be
 * kept; query is a read-only view of the same flow.
 */
package app.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink2.DeepLinkReceiver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONException
import org.json.JSONObject

class LinkEventParser : DeepLinkReceiver {
    val linkFlow = MutableStateFlow<String?>(null)
    val query: StateFlow<String?> = linkFlow.asStateFlow()

    override fun load(arg: Context) {
    }

    /** Publishes the link's in-app event, unless one is already waiting to be picked up. */
    override fun receiveDeepLink(intent: Intent) {
        parseInAppEvent(intent.data)?.let { linkFlow.compareAndSet(null, it) }
    }

    companion object {
        var lastEventName: String? = null

        fun parseInAppEvent(uri: Uri?): String? {
            uri?.let {
                val type = it.getQueryParameter("event-type")
                if (type == "inAppEvent") {
                    try {
                        val paramsObject = JSONObject()
                        for (key in uri.queryParameterNames) {
                            if (key != "event-type") {
                                // Each name holds only its first value, so
                                // ?event-type=inAppEvent&id=7&id=8 yields {"id":"7"}.
                                paramsObject.put(key, uri.getQueryParameter(key))
                            }
                        }
                        return paramsObject.toString()
                    } catch (e: JSONException) {}
                }
            }
            // Reached for a null URI, an event-type that is missing or different, or a
            // JSONException while building the object.
            return null
        }
    }
}
