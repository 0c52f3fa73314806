package welvatia

import android.content.MutableContextWrapper
import android.view.View
import ui.findHostContext

/**
 * Points [wrapper] at the host context of the view while it is attached, falling back to the application context.
 */
class AttachStateListener(
    private val wrapper: MutableContextWrapper,
    private val onAttachedToHost: () -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        val context = v.findHostContext()
        // Without a host context, the application context is used, so the wrapper is not left on
        // an earlier host.
        wrapper.baseContext = context ?: wrapper.applicationContext
        // This runs on every attach, after the base context is set.
        onAttachedToHost()
    }

    // While detached, the wrapper uses the application context.
    override fun onViewDetachedFromWindow(v: View) {
        wrapper.baseContext = wrapper.applicationContext
    }
}
