package ads.state

import Xr.d_2

sealed class FetchState {
    /**
     * Plain classes, so two instances are equal only when they are identical.
     */
    class Ready(
        val ad: d_2? = null
    ) : FetchState()

    class Loaded(
        val payload: String? = null,
        val token: String? = null,
    ) : FetchState()
}
