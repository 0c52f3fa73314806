package app.deeplink

import urihandling.UriExecutor
import urihandling.UriResults
import urihandling.UrlDispatcher
import urihandling.ViewState
import urihandling.appendQueryParametersFrom
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

class InlineInstallHandler : UrlHandler {

    // Accepts market://details?id=... and play.google.com /d or /store/apps/details links carrying an id.
    override fun canHandle(uri: Uri): Boolean {
        // queryParameterNames throws for opaque URIs, and the catch turns that or any other throw
        // into "cannot handle".
        return try {
            when (uri.scheme) {
                "market" -> uri.host == "details" && uri.queryParameterNames.contains("id")
                else -> uri.host == "play.google.com"
                        && (uri.path == "/d" || uri.path == "/store/apps/details")
                        && uri.queryParameterNames.contains("id")
            }
        } catch (ignore: Throwable) {
            false
        }
    }


    override fun handle(context: Context, uri: Uri, callback: UriExecutor<UriResults>) {
        // The scheme and path of the input are discarded, so both accepted forms end up at the
        // same https /d endpoint.
        val cautious = android.net.Uri.Builder()
            .scheme("https")
            .authority("play.google.com")
            .path("/d")
        val inlineInstallUri = cautious.appendQueryParametersFrom(uri).build()
        UrlDispatcher.deliver(
            result = try {
                // Pinning the package means only the Play Store app can receive the intent.
                val intent = Intent(Intent.ACTION_VIEW, inlineInstallUri).apply {
                    `package` = "com.android.vending"
                    putExtra("overlay", true)
                    putExtra("callerId", context.packageName)
                }

                // If the Play Store app cannot resolve the intent, FAILURE is returned and nothing
                // is launched.
                if (intent.resolveActivity(context.packageManager) != null) {
                    // An Activity context uses startActivityForResult with request code 0, and any
                    // other context uses plain startActivity.
                    when (context) {
                        is Activity -> context.startActivityForResult(intent, 0)
                        else -> context.startActivity(intent)
                    }

                    // A success carries ViewState.InlineInstall rather than the plain SUCCESS
                    // constant.
                    UriResults(true, ViewState.InlineInstall)
                } else {
                    UriResults.FAILURE
                }
            } catch (ignore: Throwable) {
                UriResults.FAILURE
            },
            callback = callback
        )
    }
}
