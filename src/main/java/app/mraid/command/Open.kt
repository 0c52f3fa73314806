/*
 * Takes all text after url=, percent-decodes it, and wraps it as a non-null Uri.
 */
package app.mraid.command

import android.net.Uri
import androidx.core.net.toUri

data class Open(
    override val jsCommand: String,
    val url: Uri = Uri.decode(jsCommand.substringAfter("url="))
        .toUri(),
) : JsCommand
