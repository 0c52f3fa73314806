package app.timer

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs [callback] once on the main thread after [delayMillis] from [start], unless [cancel] comes first. */
class Timer(private val delayMillis: Long = 0L) {
    var callback: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val fire = Runnable { callback?.run() }

    fun start(context: Context?) {
        handler.postDelayed(fire, delayMillis)
    }

    fun cancel() = handler.removeCallbacks(fire)
}
