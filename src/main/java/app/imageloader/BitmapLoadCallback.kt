/*
 * Receives image loader results and passes a successful Bitmap to ViewImageLoader.setBitmap,
 * together with the stored scale type, corner radius and border settings. The view is held weakly,
 * so a result that arrives after the view is gone is dropped. Failures while setting the bitmap
 * are ignored, and errors go to handleError, which does nothing.
 */
package app.imageloader

import android.graphics.Bitmap
import android.view.View
import io.ImageCallback
import java.lang.ref.WeakReference
import render.AdError2
import render.BorderSpec
import render.ScaleTypeSpec

class BitmapLoadCallback(
    private val renderer: ViewImageLoader,
    view: View,
    private val animated: Boolean,
    private val placeholder: ScaleTypeSpec,
    private val cornerRadius: Int?,
    private val options: BorderSpec
) : ImageCallback {

    private val viewRef = WeakReference(view)

    override fun onSuccess(imageObject: Any?) {
        val bitmap = imageObject as Bitmap
        val view = viewRef.get() ?: return
        runCatching {
            renderer.setBitmap(
                view = view,
                animate = animated,
                bitmap = bitmap,
                scaleType = placeholder,
                cornerRadius = cornerRadius,
                config = options
            )
        }.onFailure { /* ignored */ }
    }

    override fun onError(error: Any?) {
        handleError(error as AdError2)
    }

    fun handleError(error: AdError2) {
        // no-op
    }
}
