package ads.state

import kotlin.time.Duration

sealed class FetchState {
    /**
     * Plain classes, so two instances are equal only when they are identical.
     */
    class Ready(
        val ad: Duration? = null
    ) : FetchState() {
        /** For Java callers, which cannot pass a Duration. */
        constructor() : this(null)
    }

    class Loaded(
        val payload: String? = null,
        val token: String? = null,
    ) : FetchState()
}
