package com.ixtenix.engine.compliance

import androidx.fragment.app.FragmentActivity
import app.engine.bridge.EngineListener
import app.preload.PreloadWebViewManager
import di.CoreComponentImpl
import dimodule.CoreModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class ComplianceBindingImplTest {
    private val sent = mutableListOf<String>()

    private fun binding(): ComplianceBindingImpl {
        val app = RuntimeEnvironment.getApplication()
        val core = CoreComponentImpl(CoreModule(), app, app).also { FelisCore.component = it }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val preload = PreloadWebViewManager(
            app, core.environmentInfoProvider.get(), core.connectivityObserverProvider.get(), core.getPerformanceMonitor(),
            scope, Dispatchers.Unconfined
        )
        val engine = object : EngineListener {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                sent += "$objectName.$methodName"
            }
        }
        return ComplianceBindingImpl(activity, activity, engine, preload, scope)
    }

    @Test
    fun initialisedComplianceWithoutAgeGateTellsEngineCollectionIsReady() {
        binding().onComplianceInitialized()

        assertEquals(listOf("NativeInterface._OnCompliancePreferenceCollectionReady"), sent)
    }

    @Test
    fun engineChecksAnswerFromComplianceModule() {
        val binding = binding()

        // The app's compliance flag is off, so the module allows nothing.
        assertFalse(binding.isCompliant("IN_APP_PURCHASES", "store"))
        assertEquals(
            "NOPE not supported",
            runCatching { binding.isCompliant("NOPE", "x") }.exceptionOrNull()?.message
        )
    }
}
