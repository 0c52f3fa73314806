/*
 * Holds one verification entry's vendor, script URL and parameter text, any of which may be null.
 */
package ads.omid.session

import java.net.URL

data class VerificationParameters(
        val vendor: String?,
        val vendorUrl: URL?,
        val paramsVal: String?
) {
    /**
     * The printed label is OMVerificationParameters, not the class name.
     */
    override fun toString(): String =
            "OMVerificationParameters(vendor=$vendor, vendorUrl=$vendorUrl, paramsVal=$paramsVal)"
}
