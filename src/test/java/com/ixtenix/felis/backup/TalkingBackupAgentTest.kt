package com.ixtenix.felis.backup

import android.content.Context
import android.content.ContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TalkingBackupAgentTest {

    @Test
    fun backupKeysComeFromTheFileOrElseThePreferencesWithThePackageFilledIn() {
        val app = RuntimeEnvironment.getApplication()
        val agent = TalkingBackupAgent()
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(agent, app)
        // The app ships no backup descriptors here, so nothing is registered.
        agent.onCreate()

        val prefs = SharedPrefsBackupObject("\${packageName}_prefs", listOf("coins"))
        assertEquals("${app.packageName}_prefs_backupKey", agent.getBackupKeyForObject(BackupObject(sharedPreferences = prefs)))
        assertEquals(
            "data.bin_backupKey",
            agent.getBackupKeyForObject(BackupObject(FileBackupObject("data.bin", "data2.bin"), prefs))
        )
    }
}
