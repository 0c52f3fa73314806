/*
 * Store-picture command; url is the percent-decoded uri parameter, null when missing.
 */
package app.mraid.command

import android.net.Uri
import androidx.core.net.toUri

data class StorePicture(
    override val jsCommand: String,
    val url: Uri? = Uri.decode(jsCommand.getParams()["uri"])?.toUri(),
) : JsCommand
