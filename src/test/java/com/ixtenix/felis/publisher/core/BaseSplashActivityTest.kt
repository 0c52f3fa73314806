package com.ixtenix.felis.publisher.core

import android.media.MediaPlayer
import android.os.Looper
import com.ixtenix.felis.SplashActivity
import kotlinx.coroutines.Deferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.installProviders
import testsupport.settleUntil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseSplashActivityTest {

    /** Screen off and on again while the player is still being released: the splash starts again without a crash. */
    @Test
    fun startRightAfterStopDoesNotStartTheReleasedPlayer() {
        installProviders()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val activity = controller.get()
        val audioJob = BaseSplashActivity::class.java.getDeclaredField("audioJob").apply { isAccessible = true }.get(activity) as Deferred<*>
        assertTrue(settleUntil { audioJob.isCompleted })
        // A player whose release, on the other thread, is not over yet when the screen comes back.
        val released = CountDownLatch(1)
        val releaseOver = CountDownLatch(1)
        val player = object : MediaPlayer() {
            override fun release() {
                super.release()
                released.countDown()
                releaseOver.await(5, TimeUnit.SECONDS)
            }
        }
        // As on a device, starting a released player throws IllegalStateException.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        activity.mediaPlayer = player
        val crashes = ArrayList<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, error -> crashes += error }
        try {
            controller.pause().stop()
            assertTrue(released.await(5, TimeUnit.SECONDS))
            controller.restart()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            releaseOver.countDown()
            main.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
