/*
 * Builds an ImageView for a label image, sized from the label's dp dimensions and given horizontal
 * margins. It returns the view without adding it to this layout.
 */
package app.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import io.bidmachine.LabelData
import util.PromotionState

class ImageLabelLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun createLabelImage(data: LabelData, leftMargin: Int, rightMargin: Int): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(data.image)
        // Width and height are converted from dp to pixels, but the margins go straight to
        // `setMargins`, so callers must pass them already in pixels.
        val width = PromotionState.dpToPx(imageView.context, data.widthDp)
        val height = PromotionState.dpToPx(imageView.context, data.heightDp)
        val layoutParams = LinearLayout.LayoutParams(width, height)
        // Only the left and right margins are set. Top and bottom stay 0, and the params are
        // LinearLayout ones, which suit a LinearLayout parent.
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0)
        imageView.layoutParams = layoutParams
        return imageView
    }
}
