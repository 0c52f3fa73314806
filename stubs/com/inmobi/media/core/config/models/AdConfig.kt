// Stand-in for the InMobi SDK's ad config (the SDK isn't served): only the members that the project calls.
package com.inmobi.media.core.config.models

class AdConfig {
    class WebAssetCacheConfig
}
