/*
 * Bundles an optional vendor name, vendor URL and parameter string into one value, compared field
 * by field.
 */
package app.fennetia

import java.net.URL

public data class OMVerificationParameters(
    val vendor: String?,
    val vendorUrl: URL?,
    val paramsVal: String?,
)
