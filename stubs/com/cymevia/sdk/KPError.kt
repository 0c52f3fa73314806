// Stand-in for the ad SDK's error (the SDK is not served): a code and a message.
package com.cymevia.sdk

class KPError(val code: Int, override val message: String) : Exception(message)
