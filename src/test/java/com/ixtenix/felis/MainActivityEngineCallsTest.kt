package com.ixtenix.felis

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.launcherIntent
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class MainActivityEngineCallsTest {
    @Test
    fun queryParamsObstructionsAndVersionComeFromTheDeviceAndTheManifest() {
        val main = startProgram(launcherIntent()) as MainActivity

        val params = main.getCommonQueryParamsString()
        assertTrue(params, params.contains("aId=com.ixtenix.felis") && params.contains("hGSI=true"))
        val obstructions = main.getDisplayObstructionsInfo()
        assertTrue(obstructions, obstructions.contains("PORTRAIT"))
        assertEquals("1.0", main.getAppVersion())
    }
}
