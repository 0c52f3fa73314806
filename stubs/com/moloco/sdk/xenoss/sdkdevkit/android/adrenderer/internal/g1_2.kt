// Stand-in for a Moloco SDK internal (not served): only the member that the project calls.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/** Opens a link of the SDK's ad views; here it is handed to [open]. */
class g1_2(private val open: (String) -> Unit) {
    fun a(url: String) = open(url)
}
