/*
 * Reports volume as a rounded percentage: 7 of 15 gives 47.
 */
package app.mraid

import kotlin.math.roundToInt

suspend fun MraidController.onVolumeChanged(volume: Int, maxVolume: Int) {
    webView.executeJavaScript(VolumeScript((volume * 100.0f / maxVolume).roundToInt()))
}
