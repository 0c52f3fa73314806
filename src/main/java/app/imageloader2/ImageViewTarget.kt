package app.imageloader2

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.K_2
import androidx.lifecycle.g_2
import app.ads.load.Image2
import app.ads.load.ImageDrawables
import app.target.ImageTarget

/**
 * A [ViewTarget] that sets the current [Image2] on an [ImageView].
 * This also handles starting/stopping [Animatable] drawables as the parent lifecycle is aware.
 */
internal class ImageViewTarget(public val imageView: ImageView) : ViewTarget, ImageTarget, g_2 {

    /**
     * This is false until onStart. While false, updateAnimation stops any Animatable, so
     * animations run only between onStart and onStop.
     */
    private var isStarted = false

    override fun c(result: Image2?) = updateDrawable(result)

    override fun b(result: Image2?) = updateDrawable(result)

    override fun a(result: Image2?) = updateDrawable(result)

    fun getView(): View = imageView

    override fun onStart(owner: K_2) {
        isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: K_2) {
        isStarted = false
        updateAnimation()
    }

    /** Set the current [drawable] on the [ImageView] and start/stop animated drawables. */
    private fun updateDrawable(result: Image2?) {
        // A null result sets a null drawable, which clears the view.
        val drawable = result?.let { ImageDrawables.toDrawable(it, getView().resources) }
        val oldDrawable = imageView.drawable
        // Stop the outgoing drawable first so it does not keep animating after it is replaced.
        if (oldDrawable is Animatable) oldDrawable.stop()
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    /** Start or stop the image view's [Animatable] based on the [isStarted]. */
    private fun updateAnimation() {
        // Null or non-animatable drawables need no start or stop.
        val animatable = imageView.drawable as? Animatable ?: return
        if (isStarted) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    /**
     * Equality depends only on the wrapped ImageView, so two targets on one view are equal.
     * hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is ImageViewTarget &&
            imageView == other.imageView
    }

    override fun hashCode(): Int {
        return imageView.hashCode()
    }

    override fun toString(): String {
        return "ImageViewTarget(view=$imageView)"
    }
}
