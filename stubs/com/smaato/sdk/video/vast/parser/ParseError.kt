// Stand-in for the ad SDK's VAST parse error (the SDK is not served): the element name and its cause.
package com.smaato.sdk.video.vast.parser

class ParseError(val name: String?, val cause: Exception) {
    companion object {
        @JvmStatic
        fun buildFrom(name: String?, cause: Exception) = ParseError(name, cause)
    }
}
