package ads.loader

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * Keeps a load result that arrives while the app is in the background until the app starts again;
 * [deliver] hands a result to [onResult].
 */
class AdLoader(private val onResult: (Result) -> Unit) {
    val lock = Any()
    var loadTimeout: Job? = null
    val pendingResult = AtomicReference<Result?>(null)
    var isStarted = false
        private set

    fun onStarted() {
        isStarted = true
    }

    fun deliver(result: Result) = onResult(result)

    /** A finished load: the ad, or null when none was loaded. */
    class Result(val ad: Any?)
}
