/*
 * Holds a call's timing and headers; the helpers read only each header's first value.
 */
package download

import kotlin.time.Duration

data class CallData(val executionTime: Duration , val headers : Map<String,List<String>>){

    /**
     * A missing header or a non-numeric first value returns default.
     */
    fun optLongHeader(key : String , default: Long? = null) : Long? = headers[key]?.firstOrNull()?.toLongOrNull() ?: default
    fun optStringHeader(key : String , default: String? = null) : String? = headers[key]?.firstOrNull() ?: default

}
