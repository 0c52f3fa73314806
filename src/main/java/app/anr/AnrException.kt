/*
 * Wraps the main thread's stack, captured at construction, as this exception's trace; the message
 * names the top frame, or "unknown" when empty.
 */
package app.anr

import android.os.Looper

internal class AnrException(mainStackTrace: Array<StackTraceElement> = Looper.getMainLooper().thread.stackTrace) :
    Exception("ANR detected: ${mainStackTrace.firstOrNull()?.toString() ?: "unknown"}") {

    init {
        stackTrace = mainStackTrace
    }
}
