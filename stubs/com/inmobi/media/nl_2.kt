// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import org.json.JSONObject

object nl_2 {
    @JvmStatic fun b(listener: InMobiUnifiedIdInterface, ids: JSONObject?, error: Error?) {}
}
