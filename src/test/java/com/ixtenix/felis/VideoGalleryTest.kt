package com.ixtenix.felis

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewRootImpl
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ads.schedule.VideoGalleryTracker as PlayerTracker
import app.ads2.InterstitialAdPolicy
import app.cinema.InterstitialManager
import app.navigation2.NavigationHost
import app.screen.ScreenFragment
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import configserver.ConfigServer
import di.TrackerModule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.FelisCore
import video.gallery.tracker.VideoGalleryTrackerImpl
import java.time.Duration
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

/** The engine opens the video gallery through MainActivity.openVideoGallery, as StartTest starts the program. */
@RunWith(RobolectricTestRunner::class)
class VideoGalleryTest {

    private fun settle(ms: Long = 2000) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }


    private fun visible(main: MainActivity): Fragment =
        main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().childFragmentManager.primaryNavigationFragment!!

    private fun shown(main: MainActivity): List<String> {
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        return host.childFragmentManager.fragments.filter(Fragment::isResumed).map { it.javaClass.simpleName }
    }

    @After
    fun stopServer() = ConfigServer.stop()

    @Test
    fun openVideoGalleryShowsTheGalleryAndClosingItReturnsToTheGame() {
        ConfigServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_base_url))
        val main = startProgram(launcherIntent()) as MainActivity
        main.readyToReceiveMessages()
        settle(500)
        val scene = InterstitialManager.session.scene
        // The config names the gallery's own service, so its playlists come from the server stand-in.
        val config = FelisCore.getConfig()
        settleUntil { config.fetchConfig()?.has("clientCountryCode") == true }
        config.update(JSONObject(config.fetchConfig()?.toString() ?: "{}").put("vGU", "o7internal://videogallery/o7/showcase").toString())
        main.onEnterVideoGallery("test")
        main.openVideoGallery("o7internal://videogallery/jw/playlist/made-up", "test")
        settle()
        // The playlist opens over the gallery's start screen, with the id that the url gave.
        assertEquals(listOf("PlaylistFragment"), shown(main))
        assertEquals("made-up", visible(main).requireArguments().getString("id"))
        assertEquals(Session.Scene.VideoGallery, InterstitialManager.session.scene)
        val tracker = TrackerModule.provideTracker() as VideoGalleryTrackerImpl
        assertEquals(VideoGalleryTracker.Screen.Playlist, tracker.screen!!.current)
        // The gallery's interstitial is the activity's InterstitialAdPolicy, on the ads inventory.
        assertNotNull(((visible(main) as ScreenFragment<*, *>).interstitial().adLoader as? InterstitialAdPolicy)?.o7Ads)

        // Opening the playlist's item shows the player, prepared with the item's media through Media3.
        val grid = visible(main).requireView().findViewById<RecyclerView>(2131363056)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals(listOf("PlayerFragment"), shown(main))
        val playerScreen = visible(main) as PlayerFragment
        val player = playerScreen.playerView.player!!
        assertEquals("v1", player.currentMediaItem!!.mediaId)
        assertEquals("http://localhost:28080/media/v1.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The video gallery's tracker listens to that player: its events reach it.
        val playerTracker = PlayerFragment::class.java.getDeclaredField("galleryTracker").apply { isAccessible = true }.get(playerScreen) as PlayerTracker
        assertSame(player, playerTracker.player)
        playerTracker.completeSent = true
        player.pause()
        settle(500)
        assertFalse(playerTracker.completeSent)
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertEquals(listOf("PlaylistFragment"), shown(main))

        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertEquals(listOf("ShowCaseFragment"), shown(main))
        // Each screen tells the video gallery's tracker when it shows.
        assertEquals(VideoGalleryTracker.Screen.ShowCase, tracker.screen!!.current)
        assertEquals(VideoGalleryTracker.Screen.Playlist, tracker.screen!!.previous)
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        // Home again: the gallery's handler got its result (tracked the close) and stopped listening.
        assertEquals(emptyList<Any>(), (main.navigation as NavigationHost).resultStore.resultListeners)
        main.onExitVideoGallery()
        settle(500)
        // Back at the game: the empty home destination, and the scene from before the gallery.
        assertEquals(listOf("Fragment"), shown(main))
        assertEquals(scene, InterstitialManager.session.scene)
    }
}
