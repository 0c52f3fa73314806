/*
 * Writes the page's JavaScript console messages and its alert, confirm and prompt calls to the
 * compliance file log when logging is enabled. It then hands each one to WebChromeClient's default
 * handling, so page behaviour is unchanged.
 */
package compliance2

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import logging.ComplianceLog

internal class LoggingWebChromeClient : WebChromeClient() {


    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // The text is built even when logging is off. Each field shows as null if no message is
        // passed.
        val logMessage =
            "onConsoleMessage - [src: ${consoleMessage?.sourceId()}] [logLevel: ${consoleMessage?.messageLevel()}] [ln: ${consoleMessage?.lineNumber()}]: ${consoleMessage?.message()}"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(logMessage)
        }
        // The superclass result is returned, so Android's default console handling still applies.
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val logMessage = "onJsAlert - url = $url - message = $message"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(logMessage)
        }
        // Returning the default result lets WebView show its own dialog, so the page still gets a
        // result.
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val logMessage = "onJsConfirm - url = $url - message = $message"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(logMessage)
        }
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        // Only url and message are logged; defaultValue and the user's reply are not.
        val logMessage = "onJsPrompt - url = $url - message = $message"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(logMessage)
        }
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
