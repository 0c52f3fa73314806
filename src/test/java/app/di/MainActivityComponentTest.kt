package app.di

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.ads.rtb.RtbResponse
import app.bratazo.LanviTecModule
import app.confirm.ConfirmationDialog
import bidserver.BidServer
import com.google.android.gms.games.PlayGames
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.ixtenix.felis.core.rtb.dto.RtbError
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.unity3d.player.UnityPlayer
import configserver.ConfigServer
import gamecenter.GameCenterBindingImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.setOnline
import testsupport.settleUntil
import testsupport.launcherIntent
import testsupport.leaveProgram
import testsupport.returnToProgram
import testsupport.startProgram
import java.time.Duration

/** MainActivity's bindings with the parts that its component hands them, called as the engine calls them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityComponentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun sentToEngine(method: String, message: (String) -> Boolean = { true }) = sentCount(method, message) > 0

    private fun sentCount(method: String, message: (String) -> Boolean = { true }) =
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.count { it[1] == method && message(it[2]) } }

    @Test
    fun talkbackRecordsFromTheMicrophone() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val talkback = (startProgram(launcherIntent()) as MainActivity).getAudioManager()

        assertTrue(talkback.isMicrophoneAvailable())
        assertEquals(44100, talkback.getMicrophoneSampleRate())
        talkback.acquireMicrophone()
        assertTrue(settleUntil { talkback.isMicrophoneAcquired() })
        // One frame is a tenth of a second of samples.
        assertTrue(settleUntil { talkback.getData().size == 4410 })
        assertTrue(talkback.resetBuffer())

        // The user leaves the app and comes back: the microphone records on.
        leaveProgram()
        returnToProgram()
        assertTrue(talkback.resetBuffer())
        assertTrue(settleUntil { talkback.getData().size == 4410 })
    }

    @Test
    fun signInSignsTheDeviceAccountInForTheGameCenter() {
        val main = (startProgram(launcherIntent()) as MainActivity)
        main.readyToReceiveMessages()
        val auth = main.getAuthentication()
        val gameCenter = main.getGameCenter() as GameCenterBindingImpl

        // No Google account on the device: Play Games signs nobody in, and the engine hears the player signed out.
        val signOuts = sentCount("_OnSignOut")
        auth.signIn()
        assertTrue(settleUntil { sentCount("_OnSignOut") > signOuts })
        assertFalse(auth.isSignedIn)

        // With one, the engine hears the account's player signed in.
        shadowOf(AccountManager.get(app)).addAccount(Account("ada.lovelace@example.com", "com.google"))
        auth.signIn()
        assertTrue(settleUntil { sentToEngine("_OnSignIn") })
        assertTrue(auth.isSignedIn)
        assertEquals("ada.lovelace", auth.playerDisplayName)
        assertFalse(gameCenter.isAvailable())

        // The game center's calls reach Play Games for that player, and its achievements screen opens.
        gameCenter.unlockAchievement("first_jump")
        gameCenter.submitGameScore("high_jump", 120L)
        assertTrue(settleUntil { PlayGames.records[auth.playerId]?.run { "first_jump" in unlocked && scores["high_jump"] == 120L } == true })
        gameCenter.openAchievements()
        assertTrue(settleUntil { shadowOf(main).nextStartedActivity?.action == "com.google.android.gms.games.VIEW_ACHIEVEMENTS" })
    }

    @Test
    fun loadingScreenShowsTextUntilHidden() {
        val main = (startProgram(launcherIntent()) as MainActivity)
        val screen = main.getLoadingScreen()
        screen.setProgressText("Loading the garden...", 0xFFFFFF, 0)
        assertTrue(settleUntil { main.findViewById<TextView>(R.id.loading_text)?.text == "Loading the garden..." })

        screen.hide()
        // Hiding runs on the binding's scope: the views go, then the screen is let go of.
        assertTrue(settleUntil {
            main.findViewById<ViewGroup>(R.id.loading_screen_container).childCount == 0 &&
                runCatching { screen.setProgress(0.9f) }.exceptionOrNull() is IllegalStateException
        })
    }

    @Test
    fun lanviTecAnswersFromTheBidServerAndAsksBeforeTheStore() {
        ConfigServer.start(app.getString(R.string.server_base_url))
        try {
            val main = (startProgram(launcherIntent()) as MainActivity)
            main.readyToReceiveMessages()
            val lanviTec = main.getHubMapPlugin()

            // Offline (the connectivity state is read again after 20 s): opening the store shows the installer's confirmation.
            setOnline(false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
            lanviTec.openPromotedAppStore("https://play.google.com/store/apps/details?id=com.example.puzzle")
            assertTrue(settleUntil { (ShadowDialog.getLatestDialog() as? ConfirmationDialog)?.isShowing == true })

            // Online again, with the served config's cross-promotion units and bid server: the bid server's hub config and promotion reach the engine.
            setOnline(true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
            assertTrue(settleUntil { lanviTec.isHubEnabled() })
            synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
            lanviTec.requestHubConfig()
            lanviTec.requestEmbeddedPromotion()
            val bids = JSONObject(BidServer.file.readText())
            assertTrue(settleUntil {
                sentToEngine("_ENGINE_onLanviTecEnableHub") { JSONObject(it).getJSONArray("hubConfig").getJSONObject(0).toString() == bids.getJSONObject("HUB").toString() } &&
                    sentToEngine("_ENGINE_onLanviTecDataLoaded") { JSONObject(it).getJSONObject("embeddedAdConfig").toString() == bids.getJSONObject("EMBEDDED_PROMOTION").toString() }
            })
            // "interstitial" is no action that the promotion knows: it is let go of, and nothing is shown.
            val promotion = ((lanviTec as LanviTecBindingImpl).promoProvider as LanviTecModule).promotion.value
            assertNotNull(promotion.embeddedPromotion)
            lanviTec.showEmbeddedPromotion("interstitial")
            assertTrue(settleUntil { promotion.embeddedPromotion == null })

            // An ad unit that the bid server does not fill gets no bid.
            val noBid = runBlocking { promotion.promoRepository.rtb.request(LanviTecAdUnit.MANUAL_NEWS) } as RtbResponse
            assertEquals(RtbError("noFill", "No bid for manual-news", httpStatusCode = 204), noBid.error)
        } finally {
            ConfigServer.stop()
        }
    }
}
