package app.cache2

import app.dispatch6.MultiRoleHolder
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Each instance gets its own pending holder; store is the request factory, mutable and starts null.
 */
class SessionState {

    @JvmField val pending = MultiRoleHolder(9)

    @JvmField var store: (suspend () -> Call<ResponseBody>)? = null
}
