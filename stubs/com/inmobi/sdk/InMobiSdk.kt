// Stand-in for the InMobi SDK, which isn't served: only the members that the project calls.
package com.inmobi.sdk

object InMobiSdk {
    @JvmStatic fun b() {}

    /** No SDK runs behind this stand-in, so there is no bid token. */
    @JvmStatic fun getToken(extras: Map<String, String>? = null, keywords: String? = null): String? = null
}
