package session

import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import config.ConfigImpl
import config.enabledFeatures
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Tracks each config that reaches the session, with the features that it switches on.
 */
class SessionConfigListener(
    private val analytics: AnalyticsImpl,
    private val config: ConfigImpl,
    private val scope: Lazy<CoroutineScope>
) : ConfigImpl.Listener {

    override fun onConfigUpdated(config: JSONObject) {
        scope.get().launch {
            analytics.track(AnalyticsEvent("session", "config", data = config.enabledFeatures?.joinToString(",")))
        }
    }
}
