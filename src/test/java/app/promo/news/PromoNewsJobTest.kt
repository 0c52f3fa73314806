package app.promo.news

import android.view.View
import android.view.ViewGroup
import preferences.AppPreferences
import androidx.viewpager.widget.ViewPager
import app.news.NewsPagerAdapter
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.unity3d.player.UnityPlayer
import configserver.ConfigServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import promo.PlaylistItem2
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

/**
 * The promo news from the README's start: the news of the served config become ready, open on screen (the promo
 * dialog over the engine's activity) from the news button, a placement and the engine's auto news, pausing the engine
 * until they close, and take an impression.
 */
@RunWith(RobolectricTestRunner::class)
class PromoNewsJobTest {
    private fun messages(method: String): List<String> =
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.filter { it[1] == method }.map { it[2] } }

    private fun waitFor(what: String, condition: () -> Boolean) {
        if (!settleUntil(50, condition)) throw AssertionError("timed out waiting for $what; the engine got " +
            synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.map { it.joinToString(".") } })
    }

    private fun newsPager(): ViewPager? {
        fun find(v: View): ViewPager? = v as? ViewPager ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { find(it.window!!.decorView) }
    }

    @After
    fun stopServer() = ConfigServer.stop()

    @Test
    fun newsOfTheServedConfigBecomeReadyOpenOnScreenAndTakeImpressionAndBack() {
        ConfigServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_base_url))
        val main = startProgram(launcherIntent()) as MainActivity
        // The engine tells the activity when it takes messages.
        main.readyToReceiveMessages()
        val news = main.getPromoNewsManager()
        assertTrue(news is PromoNewsController)
        news.initNews()
        main.afterFirstRoomSceneLoad()
        waitFor("SetNewsReady(true)") { messages("SetNewsReady").lastOrNull() == "true" }
        waitFor("the news button") { messages("SetTalbeVioReady").lastOrNull() == "true" }
        assertEquals("""{"img":"http:\/\/localhost:28080\/news\/spring-button.png"}""", messages("UpdateTalbeVioButton").last())

        news.openTalbeVio()
        waitFor("the news screen") { newsPager() != null }
        // The config's two items are its pages, and the engine waits while they show.
        assertEquals(2, (newsPager()!!.adapter as NewsPagerAdapter).items.size)
        assertTrue(main.isEnginePaused())
        // A page's picture is kept whole in its cache file, for the next start.
        val picture = ((newsPager()!!.adapter as NewsPagerAdapter).items[0] as PlaylistItem2).imageHandler
        assertArrayEquals(picture.data, picture.getCacheFile().read())

        news.onTalbeVioButtonImpression()
        val impressions = AppPreferences.getDefault(main).getStringSet("TalbeVioManager.ButtonImpressions", null)
        assertEquals(setOf("spring"), impressions)

        news.onBackPressed()
        waitFor("SetNewsClosed") { messages("SetNewsClosed").isNotEmpty() }
        assertEquals("true", messages("SetNewsClosed").last())
        assertNull(newsPager())
        assertFalse(main.isEnginePaused())

        news.openAutoNews()
        waitFor("the auto news") { newsPager() != null }
        assertTrue(main.isEnginePaused())
        news.onBackPressed()
        waitFor("the auto news closed") { newsPager() == null && !main.isEnginePaused() }

        news.openTalbeVioOnPlacement("room")
        waitFor("the news of a placement") { newsPager() != null }
        news.onBackPressed()
        waitFor("the news of a placement closed") { newsPager() == null }
    }
}
