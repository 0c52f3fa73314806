package util

import android.os.Bundle

/** Writes a renderer failure into a result bundle, under the keys that RendererListener reads. */
object BundleUtils {
    fun putError(bundle: Bundle, errorCode: String?, errorMessage: String?) {
        errorCode?.let { bundle.putString("errorCode", it) }
        bundle.putString("errorMessage", errorMessage)
    }
}
