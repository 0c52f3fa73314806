package app.promo.news

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import androidx.viewpager.widget.ViewPager
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.installProviders
import startup.FelisCore
import java.time.Duration

/** The promo news from the README's start: news of the config become ready, open on screen, and take an impression and back. */
@RunWith(RobolectricTestRunner::class)
class PromoNewsJobTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun messages(method: String): List<String> =
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.filter { it[1] == method }.map { it[2] } }

    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; the engine got " + synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.map { it.joinToString(".") } })
    }

    private fun newsPager(activity: Activity): ViewPager? {
        fun find(v: View): ViewPager? = v as? ViewPager ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(): MainActivity {
        installProviders()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        intent!!.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { ComponentName(it.packageName, it.targetActivity ?: it.name) }
        while (true) {
            val activity = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
            if (activity is MainActivity) return activity
            (activity.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
            waitFor("the next activity") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        }
    }

    @Test
    fun newsOfTheConfigBecomeReadyOpenOnScreenAndTakeImpressionAndBack() {
        val main = start()
        // The engine tells the activity when it takes messages.
        main.readyToReceiveMessages()
        val news = main.getPromoNewsManager()
        assertTrue(news is PromoNewsController)
        val item = """{"id":"%s","ts":1700000000000,"bIU":"http://127.0.0.1:9/%s.png","iU":"http://127.0.0.1:9/button.png","cU":"http://127.0.0.1:9/click","impressionUrl":"http://127.0.0.1:9/impression"}"""
        FelisCore.getConfig().update("""{"pc":{"lM":true,"cs":[${item.format("spring", "spring")},${item.format("summer", "summer")},{"id":"no-time"}]}}""")
        waitFor("SetNewsReady(true)") { messages("SetNewsReady").lastOrNull() == "true" }

        news.initNews()
        main.afterFirstRoomSceneLoad()
        waitFor("the news button") { messages("SetTalbeVioReady").lastOrNull() == "true" }
        assertEquals("""{"img":"http:\/\/127.0.0.1:9\/button.png"}""", messages("UpdateTalbeVioButton").last())

        news.openTalbeVio()
        waitFor("the news screen") { newsPager(main) != null }
        // The two valid items are its pages; the one without a time is left out.
        assertEquals(2, newsPager(main)!!.adapter!!.count)

        news.onTalbeVioButtonImpression()
        val impressions = main.getSharedPreferences("TalbeVioManager", Context.MODE_PRIVATE).getStringSet("TalbeVioManager.ButtonImpressions", null)
        assertEquals(setOf("spring"), impressions)

        news.onBackPressed()
        waitFor("SetNewsClosed") { messages("SetNewsClosed").isNotEmpty() }
        assertEquals("true", messages("SetNewsClosed").last())
        assertNull(newsPager(main))
    }
}
