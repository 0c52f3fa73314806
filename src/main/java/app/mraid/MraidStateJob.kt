/*
 * Optionally sends the DEFAULT state first and then waits commandTimeout; the controller's state
 * follows only when it differs from PromotionState.DEFAULT.
 */
package app.mraid

import kotlinx.coroutines.delay

suspend fun MraidController.runStateJob() {
    if (rendererSettings.sendDefaultStateFirst == true) {
        webView.executeJavaScript(MraidScriptCommand(PromotionState.DEFAULT))
        delay(commandTimeout)
    }

    val jsonApi = state
    if (jsonApi != PromotionState.DEFAULT) {
        webView.executeJavaScript(MraidScriptCommand(jsonApi))
    }
}
