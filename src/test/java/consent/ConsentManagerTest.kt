package consent

import androidx.core.content.edit
import app.ads.renderer.BugsnagErrorReporter
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import config.ConfigImpl
import config.ConsentGiven
import di.CoreComponent
import di.CoreComponentImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.installProviders
import testsupport.settleUntil

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aGivenConsentHandsTheAppIdAndCountryToErrorReporting() {
        // Error reporting as loaded with one reporter, so the metadata that the consent manager logs can be read back.
        Bugsnag.start(app, Configuration("0123456789abcdef0123456789abcdef").apply { enabledErrorTypes.ndkCrashes = false; autoTrackSessions = false })
        app.getSharedPreferences("FelisApp", 0).edit { putString("CountryManagerRepository.userCountryCodeOverride", "SI") }
        installProviders()
        // Set after the start, which loads error reporting with the reporters registered (none).
        FelisErrorReporting::class.java.getDeclaredField("reportingProviders").apply { isAccessible = true }.set(null, listOf(BugsnagErrorReporter()))

        ((CoreComponent.requireInstance() as CoreComponentImpl).configProvider.get() as ConfigImpl).configState.postValue(ConsentGiven)

        assertEquals(true, settleUntil { Bugsnag.getMetadata("O7")?.get("countryCode") == "SI" })
        assertEquals(app.packageName, Bugsnag.getMetadata("O7")!!["appId"])
    }
}
