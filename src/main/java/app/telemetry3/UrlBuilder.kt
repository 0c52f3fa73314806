package app.telemetry3

abstract class UrlBuilder {
    companion object {
        fun build(baseUrl: String, path: String, consentFlag: Boolean? = null): String {
            // Strip trailing slashes before joining the path.
            val str = baseUrl.trimEnd('/')
            val str2 = str + path
            // A null consentFlag omits the cD parameter.
            return if (consentFlag != null) "$str2?cD=$consentFlag" else str2
        }
    }
}
