package com.ixtenix.felis

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewRootImpl
import com.unity3d.player.UnityPlayer
import configserver.ConfigServer
import di.CoreComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.installProviders
import java.time.Duration

/** The README's start: the launcher intent under Robolectric, printing each activity shown and each engine message. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun launcherIntentReachesMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        // The stand-in of the game's config server, where the server setting points; the start fetches the config from it.
        ConfigServer.start(app.getString(R.string.server_base_url))
        // Online, Android installs the manifest's providers at process start (highest initOrder first); Robolectric leaves that to us.
        installProviders()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        intent!!.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.targetActivity ?: it.name) }
        val shown = ArrayList<String>()
        while (intent != null && shown.size < 5) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Robolectric attaches the window but, unlike the window manager, never tells it that the app is visible.
            (activity.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
            shown += activity.javaClass.name
            println("activity shown: ${activity.javaClass.name}")
            intent = null
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                intent = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(20); null }
                if (intent != null) break
            }
        }
        synchronized(UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.forEach { println("message to the engine: ${it[0]}.${it[1]}(${it[2]})") }
        }
        ConfigServer.stop()
        // The process ends here: tests after this one start from no core and no config.
        CoreComponent.instance = null
        assertEquals(MainActivity::class.java.name, shown.last())
    }
}
