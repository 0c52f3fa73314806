/*
 * Receives command strings sent by the web page's JavaScript through the bridge, turns each into a
 * typed command object chosen by its name, and hands that object to the sink.
 */
package app.mraid.command

import android.webkit.JavascriptInterface
import app.log.LogCategory
import app.log.Logger2
import app.support2.DispatchingLambda

class MraidBridge(private val sink: DispatchingLambda) {

    @JavascriptInterface
    fun inboundCommand(string: String) {
        Logger2.d(LogCategory.MRAID, "[MraidInboundCommand] jsCommand=$string")
        // The name is the text before the first "?", so "resize?w=300" matches "resize" and a
        // string without "?" is matched whole; matching is case-sensitive, and any other name
        // becomes UnknownCommand.
        val command = when (string.substringBefore("?")) {
            "storePicture" -> StorePictureCommand(string)
            "createCalendarEvent" -> CreateCalendarEventCommand(string)
            "expand" -> ExpandCommand(string)
            "open" -> OpenCommand(string)
            "resize" -> ResizeCommand(string)
            "playVideo" -> PlayVideoCommand(string)
            "close" -> CloseCommand(string)
            "setOrientationProperties" -> SetOrientationPropertiesCommand(string)
            "usecustomclose" -> CustomCloseCommand(string)
            "unload" -> UnloadCommand(string)
            "rewardGranted" -> RewardGrantedCommand(string)
            else -> UnknownCommand(string)
        }
        sink(command)
    }
}
