package dispatch

import android.os.Handler
import android.os.Looper

/** Posts work to the main thread through one shared [handler]. */
class MainThreadHandler {
    companion object {
        @JvmField
        val handler = Handler(Looper.getMainLooper())
    }
}
