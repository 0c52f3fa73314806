/*
 * Holds an optional vendor name, vendor URL and parameter string.
 */
package ads.omid

import java.net.URL

data class OMVerificationParameters(
    val vendor: String?,
    val vendorUrl: URL?,
    val paramsVal: String?,
)
