package consent

import analytics.AnalyticsImpl
import app.ads.config.CountryManager
import app.tracing.PerformanceTracker
import com.ixtenix.engine.countrymanager.CountryManagerBindingImpl
import compliance.consent.ComplianceManager
import config.ConfigImpl
import di.CoreComponentImpl
import dimodule.CoreModule
import environment.EnvironmentInfo
import json.JsonParserImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.SettingsLogger

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val config = ConfigImpl(app.getSharedPreferences("FelisConfig", 0))

    @Test
    fun aPassedAgeLimitHandsTheLoadedConfigToItsListenersAgain() {
        val component = CoreComponentImpl(CoreModule(), app, app)
        val environment = EnvironmentInfo(app)
        val countries = CountryManager(CountryManagerBindingImpl(app.getSharedPreferences("FelisApp", 0), config), component.appInfoProvider.get())
        val tracker = PerformanceTracker(AnalyticsImpl(), config, environment, JsonParserImpl(), scope)
        val manager = ConsentManager(app, countries, config, ComplianceManager(app), SettingsLogger(), environment, tracker, Dispatchers.Unconfined, scope)
        val seen = mutableListOf<JSONObject>()
        config.getListeners().register { seen += it }
        val passed = arrayListOf(AdFlags.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)

        // Without a loaded config the change is not reported.
        manager.onBidsReceived(passed)
        assertEquals(0, seen.size)
        config.update("""{"compliance":{}}""")
        manager.onBidsReceived(passed)
        manager.onBidsReceived(arrayListOf("other"))
        assertEquals(2, seen.size)
        assertEquals(seen[0], seen[1])
    }
}
