package ads.interstitial

import app.rewarded.RewardedVideoTimer
import com.ixtenix.felis.core.session.Session
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.SessionControllerImpl

@RunWith(RobolectricTestRunner::class)
class FullScreenAdSceneTest {

    @Test
    fun aShownAdMarksItsSceneOnTheSharedSession() {
        val session = SessionControllerImpl()
        val interstitial = InterstitialAdController().also { it.session = session }
        val rewarded = RewardedVideoTimer().also { it.session = session }

        interstitial.onSessionStarted(session)
        assertEquals(Session.Scene.Interstitial, session.scenes.scene)
        rewarded.onSessionStarted(session)
        assertEquals(Session.Scene.RewardedVideo, session.scenes.scene)
    }
}
