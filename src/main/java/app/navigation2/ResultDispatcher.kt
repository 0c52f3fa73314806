package app.navigation2

import app.navigation.ActivityResultListener
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlin.jvm.internal.Ref

internal class ResultDispatcher(
    private val target: Any,
    private val requestCode: Int,
    private val payload: Any?,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // One flag is shared across all listeners, so once one of them reports handled,
                // the later ones are skipped.
                val listener = value as ActivityResultListener
                val wrapper = target as Ref.BooleanRef
                var handled = true

                if (!wrapper.element) {
                    val result = payload as NavigationResult
                    handled = listener.onActivityResult(requestCode, result.resultCode, result.data)
                }

                wrapper.element = handled
            }

            // Other kinds were the Compose runtime's own scope clean-up (dropping observations
            // recorded under a stale token when a recompose scope ends); the real runtime does it.
        }
    }
}
