package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalUidFileProviderActivityTest {

    @Test
    fun returnsTheUidFileThroughTheFileProviderOrCancels() {
        val missing = Robolectric.buildActivity(LocalUidFileProviderActivity::class.java).setup().get()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).resultCode)
        assertNull(shadowOf(missing).resultIntent.data)

        File(RuntimeEnvironment.getApplication().filesDir, ".uid").writeText("uid-1")
        val found = Robolectric.buildActivity(LocalUidFileProviderActivity::class.java).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(found).resultCode)
        assertEquals("com.ixtenix.felis.o7uid.fileprovider", shadowOf(found).resultIntent.data!!.authority)
    }
}
