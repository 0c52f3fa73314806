// Stand-in for the Open Measurement SDK's partner (the SDK is not served).
package com.iab.omid.library.aurion11.adsession

class Partner private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String): Partner {
            require(name.isNotBlank()) { "Name is null or empty" }
            require(version.isNotBlank()) { "Version is null or empty" }
            return Partner(name, version)
        }
    }
}
