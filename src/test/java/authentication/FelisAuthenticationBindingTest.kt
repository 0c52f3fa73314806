package authentication

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.authentication.AuthenticationManager
import app.engine.bridge.EngineListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FelisAuthenticationBindingTest {
    @Test
    fun signInThatFailsTellsEngineSignedOut() {
        val sent = mutableListOf<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = object : EngineListener {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                sent += "$objectName.$methodName"
            }
        }
        val binding = FelisAuthenticationBinding(activity, activity.lifecycleScope, engine, AuthenticationManager)

        binding.signIn()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(binding.isSignedIn)
        assertEquals(listOf("NativeInterface._OnSignOut"), sent)
    }
}
