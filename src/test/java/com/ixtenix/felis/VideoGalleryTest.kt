package com.ixtenix.felis

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewRootImpl
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.cinema.InterstitialManager
import app.navigation2.NavigationHost
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import di.TrackerModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import video.gallery.tracker.VideoGalleryTrackerImpl
import java.time.Duration
import testsupport.launcherIntent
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

    @Test
    fun openVideoGalleryShowsTheGalleryAndClosingItReturnsToTheGame() {
        val main = startProgram(launcherIntent()) as MainActivity
        main.readyToReceiveMessages()
        settle(500)
        val scene = InterstitialManager.session.scene
        main.onEnterVideoGallery("test")
        main.openVideoGallery("o7internal://videogallery/jw/playlist/made-up", "test")
        settle()
        // The playlist opens over the gallery's start screen, with the id that the url gave.
        assertEquals(listOf("PlaylistFragment"), shown(main))
        assertEquals("made-up", visible(main).requireArguments().getString("id"))
        assertEquals(Session.Scene.VideoGallery, InterstitialManager.session.scene)
        val tracker = TrackerModule.provideTracker() as VideoGalleryTrackerImpl
        assertEquals(VideoGalleryTracker.Screen.Playlist, tracker.screen!!.current)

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
