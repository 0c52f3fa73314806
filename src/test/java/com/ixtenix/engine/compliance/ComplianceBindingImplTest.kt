package com.ixtenix.engine.compliance

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.a11.compliance.core.ui.pelnefen.PelneFenActivity
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import component.AgeGateViewModelHolder
import compliance.preferences.CompliancePreferencesCollector
import compliance2.WebAppBridge
import core.ComplianceInstanceHolder
import di.ComplianceComponentHolder
import di.CoreComponent
import di.CoreComponentImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore
import java.time.Duration
import java.util.Calendar
import testsupport.launcherIntent
import testsupport.leaveProgram
import testsupport.startProgram

/**
 * The engine's compliance calls from the program's start: a regulation that the remote config
 * brings, its consent collector and age gate, and the answers that change the checks.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceBindingImplTest {

    @Test
    fun collectedConsentAndAgeGateChangeWhatTheRegulationsChecksAnswer() {
        val main = start()
        val binding = main.complianceBinding as ComplianceBindingImpl

        // No compliance config yet: the app is in protected mode.
        assertEquals("DEFAULT", binding.getRegulation())
        assertFalse(binding.isCompliant("IN_APP_PURCHASES", "gems100"))

        (FelisCore.component as CoreComponentImpl).configProvider.get().update(CONFIG)
        idleUntil("the collection is ready") { "_OnCompliancePreferenceCollectionReady" in engineMessages() }
        assertEquals("GDPR", binding.getRegulation())
        assertTrue(binding.isCompliant("IN_APP_PURCHASES", "gems100"))
        assertFalse(binding.isCompliant("INTEREST_BASED_ADS", "admob"))
        assertFalse(binding.isPelneFenProcessCompleted())
        assertEquals(0, binding.getUserAge())
        assertFalse(binding.canShowCompliancePreferencesSettings())

        val (collector, ageGate) = collect(main, binding, 30)

        assertTrue(collector.isFinishing && ageGate.isFinishing)
        assertTrue(binding.isCompliant("INTEREST_BASED_ADS", "admob"))
        assertTrue(binding.isPelneFenProcessCompleted())
        assertTrue(binding.canShowCompliancePreferencesSettings())
        assertEquals(30, binding.getUserAge())
    }

    @Test
    fun preferenceSettingsOpenAndTheEngineHearsTheirClose() {
        val main = start()
        val binding = main.complianceBinding as ComplianceBindingImpl
        (FelisCore.component as CoreComponentImpl).configProvider.get().update(CONFIG)
        idleUntil("the collection is ready") { "_OnCompliancePreferenceCollectionReady" in engineMessages() }
        collect(main, binding, 30)
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }

        binding.showCompliancePreferencesSettings()
        val webViewManager = AgeGateViewModelHolder.instance.webViewManagerRef.get()
        idleUntil("the settings load") { webViewManager.webAppBridge != null }
        val webApp = webViewManager.webAppBridge!!
        // The web app gets the settings list: the collectors that the user answered.
        assertTrue(webApp.moduleData, webApp.moduleData!!.contains("preference-settings"))
        webApp.onShown("""{"screenId":"preference_settings","backgroundColor":"#FFFFFF"}""")
        val settings = show<ComplianceWebViewActivity>(main, "the preference settings")

        webApp.closeWebApp(true)
        idleUntil("the close reaches the engine") { "_OnUserCompliancePreferencesCollected" in engineMessages() }
        assertTrue(settings.isFinishing)
        assertFalse(main.isFinishing)
        assertFalse((ComplianceInstanceHolder.instance.value as CompliancePreferencesCollector).isShowingPreferenceSettings)
    }

    @Test
    fun aConfigThatArrivesInTheBackgroundMakesTheCollectionReadyOnce() {
        start()
        leaveProgram()
        (FelisCore.component as CoreComponentImpl).configProvider.get().update(CONFIG)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The user comes back to the app.
        Robolectric.buildActivity(Activity::class.java).setup()
        idleUntil("the collection is ready") { "_OnCompliancePreferenceCollectionReady" in engineMessages() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, engineMessages().count { it == "_OnCompliancePreferenceCollectionReady" })
    }

    /** A new process's start, to MainActivity, whose engine takes messages. */
    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // A process of its own: earlier tests in this JVM leave their core and compliance module behind.
        CoreComponent.instance = null
        ComplianceComponentHolder.instance = null
        ComplianceInstanceHolder.instance = lazy { CompliancePreferencesCollector() }
        // The device's advertising id, kept in the secure settings (as on Amazon's devices).
        Settings.Secure.putString(app.contentResolver, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d")
        Settings.Secure.putInt(app.contentResolver, "limit_ad_tracking", 0)
        val main = startProgram(launcherIntent()) as MainActivity
        // The engine's first call: it takes messages from now on.
        main.readyToReceiveMessages()
        return main
    }

    /**
     * The engine asks for the user's preferences; the user consents to all, then picks [age] on the age gate's
     * slider. Returns the collector and the age gate once the answers have reached the engine.
     */
    private fun collect(main: MainActivity, binding: ComplianceBindingImpl, age: Int): List<Activity> {
        binding.collectUserCompliancePreferences()
        val webView = AgeGateViewModelHolder.instance.webViewManagerRef.get().webView!!
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.contains("/o7compliance/index.html"))
        // The web app reaches the app through the interface that the code registers.
        val webApp = shadowOf(webView).getJavascriptInterface("complianceBridge") as WebAppBridge

        webApp.onShown("""{"screenId":"consent","backgroundColor":"#FFFFFF"}""")
        val collector = show<ComplianceWebViewActivity>(main, "the consent collector")
        assertEquals(webView, (collector.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0))

        webApp.onResult(
            """{"returnType":"SUCCESS","payload":{"sP":{"gdpr_consent":{"version":"1","timestamp":1,"result":{"consent":true}}},""" +
                """"nonIAB":[{"id":"admob","name":"AdMob","consent":true}]}}"""
        )
        val ageGate = show<PelneFenActivity>(main, "the age gate")
        webApp.onShown("""{"screenId":"age_gate","backgroundColor":"#FFFFFF"}""")
        // The slider's value, then OK: the age gate hands the age to the web app, which answers with it.
        semantics(ageGate).first { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!(age.toFloat())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        semantics(ageGate).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        idleUntil("the age reaches the web app") { shadowOf(webView).lastLoadedUrl == "javascript:compliance.setAge($age);" }
        val birthYear = Calendar.getInstance()[Calendar.YEAR] - age
        webApp.onResult(
            """{"returnType":"SUCCESS","payload":{"sP":{"age_gate":{"version":"1","timestamp":2,"result":{"birthYear":$birthYear,"ageLimitPassed":true}}}}}"""
        )
        idleUntil("the answers reach the engine") { "_OnUserCompliancePreferencesCollected" in engineMessages() }
        return listOf(collector, ageGate)
    }

    /** The semantics nodes of [activity]'s Compose content. */
    private fun semantics(activity: Activity): List<SemanticsNode> {
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val nodes = mutableListOf((root.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        var i = 0
        while (i < nodes.size) nodes += nodes[i++].children
        return nodes
    }


    /** Shows the activity that [from] starts next, as Android would. */
    private inline fun <reified T : Activity> show(from: Activity, what: String): T {
        var next: Intent? = null
        idleUntil(what) { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(T::class.java.name, next!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, next).setup().get()
    }

    private fun engineMessages() = synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.map { it[1] } }

    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; the engine got ${engineMessages()}")
    }

    private companion object {
        /** The remote config's compliance part: GDPR, with a consent collector and the age gate. */
        const val CONFIG = """{"compliance":{"aR":"GDPR",
            "sPC":[{"id":"gdpr_consent","version":"1","show":true,"editable":true,"screenId":"consent"},
                   {"id":"age_gate","version":"1","show":true,"editable":true,"screenId":"age_gate"}],
            "cC":[{"check":"INTEREST_BASED_ADS","evaluatorInfo":[{"evaluator":"AGE","ageLimit":16}]}],
            "nonIAB":[{"id":"admob","name":"AdMob"}]}}"""
    }
}
