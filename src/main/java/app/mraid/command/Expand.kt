/*
 * Expand command: the custom-close flag is false when missing, and url is percent-decoded, null
 * when absent.
 */
package app.mraid.command

import android.net.Uri
import androidx.core.net.toUri

data class Expand(
    override val jsCommand: String,
    val useCustomClose: Boolean = jsCommand.getParams()["shouldUseCustomClose"].toBoolean(),
    val url: Uri? = Uri.decode(jsCommand.getParams()["url"])?.toUri(),
) : JsCommand
