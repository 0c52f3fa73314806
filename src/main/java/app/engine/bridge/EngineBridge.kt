package app.engine.bridge

import androidx.lifecycle.LifecycleOwner
import app.config.AdConfig2
import app.errorreporting.BreadcrumbType
import app.performance.LoadingConfig
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EngineBridge(
    internal val engineBinding: EngineBinding,
    private val performanceTracker: LoadingConfig,
    config: AdConfig2,
    lifecycleOwner: LifecycleOwner,
    private val singleScope: CoroutineScope
) : EngineListener {

    /**
     * Both flags must be true before flushIfReady starts draining the queue.
     */
    internal val engineReady = AtomicBoolean(false)
    private val viewReady = AtomicBoolean(false)
    private val flushStarted = AtomicBoolean(false)

    // Messages are queued here until both sides are ready
    private val messageChannel = Channel<EngineMessage>(Channel.UNLIMITED)

    init {
        // The config's first value reaches the observer once the activity's view is started.
        config.stateFlow.observe(lifecycleOwner) {
            viewReady.set(true)
            flushIfReady()
        }
    }

    /**
     * The method name becomes the breadcrumb message, and the object name and data go in as
     * metadata.
     */
    internal fun reportBreadcrumb(message: EngineMessage) {
        FelisErrorReporting.reportBreadcrumbWithMetadata(
            message.methodName,
            mapOf("Object name" to message.objectName, "Data" to message.data),
            BreadcrumbType.Log
        )
    }

    /**
     * The channel is unlimited, so send never waits for the engine; the message simply stays
     * queued.
     */
    override fun sendMessage(objectName: String, methodName: String, data: String) {
        singleScope.launch {
            messageChannel.send(EngineMessage(objectName, methodName, data))
        }
    }

    // Drains the queued messages once both ready flags are set
    fun flushIfReady() {
        // Nothing is delivered until both sides are ready. receiveAsFlow gives each queued message
        // to one collector only.
        if (engineReady.get() && viewReady.get() && flushStarted.compareAndSet(false, true)) {
            singleScope.launch {
                messageChannel.receiveAsFlow().collect {
                    engineBinding.sendEngineMessage(it.objectName, it.methodName, it.data)
                    // The breadcrumb is recorded only after the engine took the message.
                    reportBreadcrumb(it)
                }
            }
        }
    }

}
