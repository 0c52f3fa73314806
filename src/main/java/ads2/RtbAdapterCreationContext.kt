/*
 * Wraps an RTB adapter payload and reads its server URL once, at construction.
 */
package ads2

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

internal data class RtbAdapterCreationContext(
    val adapterPayload: RtbAdapterPayload,
) {
    val serverUrl = adapterPayload.serverUrl
}
