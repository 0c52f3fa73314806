/*
 * Passes a PixelCopy result code, together with the two objects captured at construction, to one
 * of two static handlers. Kind 0 expects an ActionHandler and a Bitmap, and any other kind expects
 * a G_2 and an Hg_2.
 */
package app.platform

import android.graphics.Bitmap
import android.view.PixelCopy
import callbacks.ActionHandler
import com.inmobi.media.Hg_2
import com.vungle.ads.internal.util.j_2
import kotlin.jvm.internal.G_2

/** Forwards a PixelCopy result to the handler selected by [kind]. */
class PixelCopyDispatcher(val kind: Int, val first: Any?, val second: Any?) :
    PixelCopy.OnPixelCopyFinishedListener {
    /**
     * Mismatched first or second objects throw ClassCastException here, on the thread that
     * delivers the result.
     */
    override fun onPixelCopyFinished(copyResult: Int) {
        when (kind) {
            0 -> j_2.a(
                first as ActionHandler,
                second as Bitmap,
                copyResult
            )

            else -> Hg_2.a(
                first as G_2,
                second as Hg_2,
                copyResult
            )
        }
    }
}
