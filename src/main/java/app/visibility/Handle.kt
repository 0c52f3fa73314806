package app.visibility

import android.os.Handler

/** A repeating on-screen check: [count] of checks that saw the view, the [pending] task that [handler] reposts. */
class Handle(val handler: Handler) {
    var count = 0
    var pending: Runnable? = null
}
