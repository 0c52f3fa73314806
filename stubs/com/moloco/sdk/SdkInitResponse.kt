// Stand-in for the Moloco SDK's init response message (the SDK isn't served): only the fields that the project reads.
package com.moloco.sdk

class SdkInitResponse(private val urlConfig: Config? = null) {
    class Config(val url: String, val version: String)

    fun hasConfig(): Boolean = urlConfig != null

    /** Like a protobuf getter, gives an empty config when none was set. */
    val config: Config
        get() = urlConfig ?: Config("", "")
}
