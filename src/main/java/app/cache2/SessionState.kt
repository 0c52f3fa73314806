package app.cache2

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Each instance gets its own pending holder; store is the request factory, mutable and starts null.
 */
class SessionState {

    /** payload holds the request's CacheStore and extra its CacheOptions; both start null. */
    class Pending {
        @JvmField var payload: Any? = null
        @JvmField var extra: Any? = null
    }

    @JvmField val pending = Pending()

    @JvmField var store: (suspend () -> Call<ResponseBody>)? = null
}
