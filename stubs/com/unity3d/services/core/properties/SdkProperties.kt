// Stand-in for the Unity Ads SDK's properties (the SDK isn't served): only the members that the project calls.
package com.unity3d.services.core.properties

import com.unity3d.ads.InitializationListener

object SdkProperties {
    @JvmStatic fun d(listener: InitializationListener, code: Int, gameId: String) {}
}
