package usersupport

import java.util.HashMap

/**
 * One object serves many callback roles, and requestCode records which role it plays; callback is
 * the object that role works on.
 */
class CallbackAdapter(
    @JvmField var callback: Any?,
    @JvmField val requestCode: Int
) {

    /**
     * Callback comes from initCallback, and codes it does not list leave callback null.
     */
    constructor(requestCode: Int) : this(initCallback(requestCode), requestCode)

    /**
     * marker is ignored. It only selects this overload so callback starts null instead of going
     * through initCallback.
     */
    constructor(requestCode: Int, marker: Boolean) : this(null, requestCode)

    constructor(params: Map<*, *>) : this(params, 25)

    companion object {
        private fun initCallback(requestCode: Int): Any? {
            // Only code 22 gets an initial callback, the map that a cache pool keeps.
            return when (requestCode) {
                22 -> {
                    HashMap<Any, Any>()
                }

                else -> {
                    null
                }
            }
        }
    }

}
