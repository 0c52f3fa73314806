package compliance

import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.performance.LoadingConfig
import config.ConfigImpl
import config2.ComplianceChecker
import config2.ComplianceListener
import config2.PlatformConfig
import com.ixtenix.felis.R
import compliancestate.ComplianceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import environment.EnvironmentInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Loads the compliance module, tracks its state changes, and keeps in [consentSettings] whether the
 * user's preferences were collected and the compliance part of the remote config ("compliance"),
 * which the module then applies.
 */
class ComplianceManager(
    val context: Context,
    private val consentSettings: SharedPreferences,
    val config: ConfigImpl,
    private val checker: ComplianceChecker,
    val analytics: AnalyticsImpl,
    private val environmentInfo: EnvironmentInfo,
    val performanceMonitor: LoadingConfig,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope
) : ComplianceListener, ConfigImpl.Listener {

    val preferencesCollected: Boolean
        get() = consentSettings.getBoolean(KEY_COLLECTED, false)

    /** Starts the compliance module for this install's user, then hands it the config that is loaded. */
    fun provide() {
        checker.initialize(context, platformConfig(environmentInfo.uid))
        checker.load(context)
        config.getConfig()?.let(::onConfigUpdated)
    }

    override fun onComplianceInitialized() = track("initialized")

    override fun onComplianceChanged(changes: ArrayList<*>) = track("changed", changes.size.toLong())

    override fun onComplianceUpdated() = track("updated")

    override fun onUserPreferencesCollected() {
        consentSettings.edit { putBoolean(KEY_COLLECTED, true) }
        track("preferences-collected")
    }

    override fun onConfigUpdated(config: JSONObject) {
        val compliance = config.optJSONObject("compliance") ?: return
        scope.launch(dispatcher) {
            consentSettings.edit(commit = true) { putString(KEY_CONFIG, compliance.toString()) }
            // The module applies the stored part for the user once the user's id is known.
            val state = platformConfig(environmentInfo.awaitUid())
            withContext(Dispatchers.Main) {
                checker.updateState(ComplianceState(state.publisherProvidedId, state.clientId, state.serverId, state.appLanguage, forceUpdate = true))
            }
        }
    }

    private fun platformConfig(uid: String) = PlatformConfig(
        uid, "", "", environmentInfo.getLocaleCode(), enabled = context.resources.getBoolean(R.bool.compliance)
    )

    private fun track(eventId: String, count: Long? = null) =
        analytics.track(AnalyticsEvent("compliance", eventId, param1 = environmentInfo.getAppVersion(), param3 = count))

    internal companion object {
        private const val KEY_COLLECTED = "preferencesCollected"
        const val KEY_CONFIG = "config"
    }
}
