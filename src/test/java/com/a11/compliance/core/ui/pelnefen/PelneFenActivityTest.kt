package com.a11.compliance.core.ui.pelnefen

import di.CoreComponent
import di.CoreComponentImpl
import dimodule.CoreModule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PelneFenActivityTest {

    @Test
    fun ageGateIgnoresBackAndClosesWhenComplianceCleansUp() {
        val app = RuntimeEnvironment.getApplication()
        CoreComponent.instance = CoreComponentImpl(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(PelneFenActivity::class.java).setup().get()

        // Back is swallowed: the age gate can only be left through an answer or compliance's clean().
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        PelneFenActivity.clean()
        assertTrue(activity.isFinishing)
    }
}
