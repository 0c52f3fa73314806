package deeplink

import android.content.Context
import android.net.Uri
import app.deeplink2.DeepLinkCallback
import org.json.JSONException
import org.json.JSONObject

/** The in-app event handler of deep links: while it is present, DeeplinkActivity keeps a link's event for the engine. */
class InAppEventParser : DeepLinkCallback {

    override fun load(arg: Context) {
    }

    companion object {
        @JvmField
        var payload: String? = null

        /**
         * Parses [uri] and stores the in-app-event payload if applicable.
         */
        @JvmStatic
        fun parseInAppEvent(uri: Uri?) {
            if (uri == null) return
            uri.toString()
            // Only links whose event-type query parameter is exactly inAppEvent get stored; any
            // other or missing value leaves payload unchanged.
            if (uri.getQueryParameter("event-type") != "inAppEvent") return
            try {
                val bundle = JSONObject()
                for (paramName in uri.queryParameterNames) {
                    // The routing key itself is kept out of the stored JSON.
                    if (paramName == "event-type") continue
                    bundle.put(paramName, uri.getQueryParameter(paramName))
                }
                payload = bundle.toString()
            } catch (_: JSONException) {
                // ignored
            }
        }
    }
}
