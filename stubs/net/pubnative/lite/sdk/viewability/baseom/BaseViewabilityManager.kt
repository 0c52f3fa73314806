// Stand-in for the PubNative SDK's viewability manager (the SDK isn't served): only the members that the project calls.
package net.pubnative.lite.sdk.viewability.baseom

import android.app.Application

class BaseViewabilityManager {
    companion object {
        @JvmStatic fun a(manager: BaseViewabilityManager, application: Application?, partnerName: String?) {}
    }
}
