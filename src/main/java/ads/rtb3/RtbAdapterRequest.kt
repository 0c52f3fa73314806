/*
 * Bundles the enabled flag, device info, context, adapter payload, creative size, ad type config
 * and callbacks for one RTB adapter request into read-only properties set at construction.
 */
package ads.rtb3

import ads.mediation.AdType2
import android.content.Context
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import app.rtb.creative.CreativeSize
import mediation.AdapterKind as NetworkMapperHolder

/**
 * Inputs of one RTB adapter request. [type] is accepted but not stored.
 */
public class RtbAdapterRequest(
    public val enabled: Boolean,
    public val deviceInfo: AdRequestInfo?,
    public val context: Context?,
    public val rtbAdapterPayload: RtbAdapterPayload,
    public val screenSize: CreativeSize?,
    public val config: AdType2?,
    type: String?,
    public val callbacks: NetworkMapperHolder?,
) {
    /**
     * Declares no members, so the companion holds no state shared across requests.
     */
    public companion object
}
