// Stand-in for the Unity Ads SDK's fullscreen web view ad player (the SDK isn't served): its shared message flow.
package com.unity3d.ads.adplayer

import android.content.Intent
import kotlinx.coroutines.flow.MutableSharedFlow

class AndroidFullscreenWebViewAdPlayer {
    companion object {
        val displayMessages = MutableSharedFlow<DisplayMessage>()
    }
}

sealed class DisplayMessage(val opportunityId: String) {
    class OpenUrl(opportunityId: String, val intent: Intent, val useActivityForResult: Boolean) : DisplayMessage(opportunityId)
}
