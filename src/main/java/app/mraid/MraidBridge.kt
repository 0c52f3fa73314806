/*
 * Receives command strings that page JavaScript sends through a WebView JavaScript interface. It
 * picks an MraidCommand subtype from the name before the first '?' and passes it to the handler
 * given at construction. Names without their own case become ParamsScript, and the bridge keeps no
 * state of its own.
 */
package app.mraid

import android.net.Uri
import android.webkit.JavascriptInterface

internal class MraidBridge(private val commandHandler: (MraidCommand) -> Unit) {

    /**
     * The warning is suppressed because only page JavaScript calls this method, never Kotlin code.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun inboundCommand(string: String) {
        // The match uses the text before '?', so "expand?url=x" selects "expand". A string with no
        // '?' is matched whole, so a bare "close" still works.
        val cmd = when (string.substringBefore("?")) {
            "createCalendarEvent" -> PropertyCommand(string)
                .also {
                    val eventJson = it.params["eventJSON"]
                }

            "close" -> CloseCommand

            "expand" -> ExpandCommand(string)
                .also {
                    val shouldUseCustomClose =
                        it.params["shouldUseCustomClose"].toBoolean()
                    val url = it.params["url"]?.run {
                        Uri.parse(MraidCommand.decodeValue(this))
                    }
                }

            "open" -> UrlScript(string)

            "playVideo" -> PlayVideoCommand(string)
                .also {
                    val uri = it.params["uri"]?.run {
                        Uri.parse(MraidCommand.decodeValue(this))
                    }
                }

            "resize" -> PropertyCommand(string)
                .also {
                    val width = it.params["width"]
                    val height = it.params["height"]
                    val offsetX = it.params["offsetX"]
                    val offsetY = it.params["offsetY"]
                    val customPosition = it.params["customClosePosition"]
                    val allowOffscreen = it.params["allowOffscreen"].toBoolean()
                }

            "rewardGranted" -> RewardGrantedCommand
            "setOrientationProperties" -> PropertyCommand(string)
                .also {
                    val allowOrientationChange =
                        it.params["allowOrientationChange"].toBoolean()
                    val forceOrientation = it.params["forceOrientation"].toString()
                }

            "storePicture" -> StorePictureCommand(string)
                .also {
                    val uri = it.params["uri"]?.run {
                        Uri.parse(MraidCommand.decodeValue(this))
                    }
                }

            "unload" -> UnloadCommand
            "usecustomclose" -> UseCustomCloseCommand(string)
                .also {
                    val shouldUseCustomClose =
                        string.substringAfter("shouldUseCustomClose=").toBoolean()
                }

            else -> ParamsScript(string)
        }
        // Interface methods are invoked on a WebView background thread rather than the main
        // thread, so the handler must not assume it runs on the UI thread.
        commandHandler(cmd)
    }
}
