package app.engine.bridge

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.performance.LoadingConfig
import com.ixtenix.engine.EngineBinding
import config.ConfigImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EngineBridgeTest {
    private val sent = ArrayList<String>()
    private val engine = object : EngineBinding {
        override fun sendEngineMessage(target: String, method: String, message: String) {
            sent.add("$target.$method($message)")
        }
        override fun pauseEngine() {}
        override fun resumeEngine() {}
        override fun quitWithCustomAd() = false
        override fun showSettingsActivity() {}
    }
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }
    private val config = ConfigImpl(RuntimeEnvironment.getApplication().getSharedPreferences("c", Context.MODE_PRIVATE))
    private val bridge = EngineBridge(engine, object : LoadingConfig {
        override fun isRunning(span: String) = false
        override fun startAsync(span: String) {}
        override fun stop(uniqueKey: String, span: String) {}
        override fun <T> measureSync(span: String, block: () -> T) = block()
        override suspend fun <T> measureSuspend(span: String, block: suspend () -> T) = block()
    }, config, owner, CoroutineScope(Dispatchers.Unconfined))

    @Test
    fun messagesWaitUntilTheEngineAndTheStartedViewAreReady() {
        bridge.sendMessage("NativeInterface", "_OnA", "1")
        bridge.engineReady.set(true)
        bridge.flushIfReady()
        assertEquals(emptyList<String>(), sent)

        owner.lifecycle.currentState = Lifecycle.State.STARTED
        bridge.sendMessage("NativeInterface", "_OnB", "")
        assertEquals(listOf("NativeInterface._OnA(1)", "NativeInterface._OnB()"), sent)
    }
}
