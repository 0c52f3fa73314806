package app.intent

import android.app.Activity
import di.CoreComponentImpl
import dimodule.CoreModule
import inlineinstall.ActivityResultProvider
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
class PlayStoreIntentLauncherTest {
    @Test
    fun inlineInstallOpensTheStorePageWithTheLinkParameters() {
        val app = RuntimeEnvironment.getApplication()
        FelisCore.component = CoreComponentImpl(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(ActivityResultProvider.launch("com.game.x", "https://x.test/a?id=com.game.x&referrer=promo", activity))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7123, started.requestCode)
        assertEquals("com.android.vending", started.intent.`package`)
        // The id parameter equals the package name, so only the referrer is carried over.
        assertEquals("https://play.google.com/d?id=com.game.x&referrer=promo", started.intent.dataString)

        // A value holding reserved characters stays one parameter.
        ActivityResultProvider.launch("com.game.x", "https://x.test/a?referrer=utm_source%3Dpromo%26utm_medium%3Dad", activity)
        assertEquals(
            "https://play.google.com/d?id=com.game.x&referrer=utm_source%3Dpromo%26utm_medium%3Dad",
            shadowOf(activity).nextStartedActivityForResult.intent.dataString
        )
    }
}
