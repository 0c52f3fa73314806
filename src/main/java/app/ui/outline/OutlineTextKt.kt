package app.ui.outline

import androidx.core.content.ContextCompat
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView

/**
 * Applies "outlined text" to [OutlineTextView] component.
 *
 * Applies text, text color and outline into [OutlineTextView] component. If colors are not provided, they
 * are taken from resources.
 */
fun OutlineTextView.setTextAndColors(
    text: String,
    textColor: Int = -1,
    outlineColorValue: Int = -1,
) {
    // Literal "\n" pairs in the text become real line breaks, and maxLines follows the resulting
    // line count, so "Hi\\nthere" shows two lines.
    text.replace("\\n", "\n")
        .let {
            maxLines = it.lines().size
            this.text = it
        }

    // -1 means not provided, so opaque white (also -1) always falls back to the resource color.
    val textColor = if (textColor == -1) ContextCompat.getColor(
        context,
        R.color.text_label
    ) else textColor

    val outlineColorValue = if (outlineColorValue == -1) ContextCompat.getColor(
        context,
        R.color.text_label_outline
    ) else outlineColorValue

    val outlineWidth = resources.getDimensionPixelSize(R.dimen.outline_width).toFloat()

    // Colors are always applied fully opaque
    setTextColor(textColor or 0xFF000000.toInt())
    outlineColor = outlineColorValue or 0xFF000000.toInt()
    this.outlineWidth = outlineWidth
}
