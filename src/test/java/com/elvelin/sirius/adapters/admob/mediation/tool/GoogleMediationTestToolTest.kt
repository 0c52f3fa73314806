package com.elvelin.sirius.adapters.admob.mediation.tool

import android.app.Activity
import ads.sdk.init.AdsSdkFacade
import app.tree.Tree
import app.tree.TreeRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleMediationTestToolTest {
    @Test
    fun eachActionReportsThatTheSdkIsNotStartedInsteadOfFailing() {
        // Another test may have started the stand-in SDK in this JVM.
        AdsSdkFacade::class.java.getDeclaredField("status").apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lines = mutableListOf<String>()
        val previous = TreeRegistry.treeArray
        TreeRegistry.treeArray = arrayOf(object : Tree() {
            override fun log(tag: String?, priority: Int, message: String, t: Throwable?) {
                lines += message
            }
        })
        try {
            GoogleMediationTestTool().activityLaunchers.forEach { it.launcher.launch(activity) }
        } finally {
            TreeRegistry.treeArray = previous
        }
        assertEquals(
            listOf(
                "[GoogleMediationTestTool] Ad Inspector failed: The Ad Inspector needs the Google Mobile Ads SDK, which is not started.",
                "[GoogleMediationTestTool] Initialization status is not available yet.",
                "[GoogleMediationTestTool] Request configuration unavailable: Google Mobile Ads is not initialized yet.",
            ),
            lines,
        )
    }
}
