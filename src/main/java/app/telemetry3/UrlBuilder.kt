/*
 * Joins a base URL and a path after trimming trailing slashes from the base. A non-null consent
 * flag adds a cD query, e.g. "a//" and "/p" with false give "a/p?cD=false".
 */
package app.telemetry3

abstract class UrlBuilder {
    companion object {
        fun build(baseUrl: String, path: String, consentFlag: Boolean? = null): String {
            val trimmed = baseUrl.trimEnd('/')
            val url = trimmed + path
            return if (consentFlag != null) "$url?cD=$consentFlag" else url
        }
    }
}
