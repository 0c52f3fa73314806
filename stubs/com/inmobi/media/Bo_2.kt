// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import android.content.Context
import com.inmobi.media.core.config.models.AdConfig

class Bo_2 {
    companion object {
        @JvmStatic fun a(config: AdConfig.WebAssetCacheConfig, cache: Bo_2?, context: Context?) {}
    }
}
