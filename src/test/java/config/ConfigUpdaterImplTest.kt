package config

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import configserver.ConfigServer
import di.CoreComponent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class ConfigUpdaterImplTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun startFetchesTheServedConfigAndTheBindingsAnswerFromIt() {
        val app = RuntimeEnvironment.getApplication()
        ConfigServer.start(app.getString(R.string.server_base_url))
        try {
            // The program's start, as StartTest makes it: a new process's providers, then MainActivity.
            CoreComponent.instance = null
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
                .sortedByDescending { it.initOrder }
                .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val config = FelisCore.getConfig()
            for (i in 0 until 200) {
                if (config.current != null) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(25)
            }
            shadowOf(Looper.getMainLooper()).idle()

            val served = JSONObject(ConfigServer.file.readText()).getJSONObject("/rest/talkingFriends/v5")
            assertEquals(served.toString(), config.current.toString())
            assertTrue(activity.getUserSupportBinding().isAvailable())
            assertTrue(activity.mustShowCountryCodeOverride())
        } finally {
            ConfigServer.stop()
            CoreComponent.instance = null
        }
    }
}
