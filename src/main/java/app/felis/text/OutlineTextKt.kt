/*
 * Sets the text of an OutlineTextView together with its fill and outline colors and outline width,
 * taking defaults from resources.
 */
package app.felis.text

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import com.ixtenix.felis.loadingscreen.core.R
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView

fun OutlineTextView.setTextAndColors(text: String, @ColorInt textColor: Int = -1, @ColorInt strokeColor: Int = -1) {
    // Turns each literal backslash-n pair into a real newline, so a\nb typed with a backslash
    // gives two lines and maxLines 2; empty text still counts as one line.
    val newLineAdjusted = text.replace("\\n", "\n")
    val lines = newLineAdjusted.lines()

    maxLines = lines.size
    setText(newLineAdjusted)

    // -1 selects the resource color; since -1 is opaque white, an explicit white also gets the
    // default.
    @ColorInt
    val nonNullStrokeColor = if (strokeColor == -1) ContextCompat.getColor(context, R.color.game_result_text_stroke_color) else strokeColor
    @ColorInt
    val nonNullTextColor = if (textColor == -1) ContextCompat.getColor(context, R.color.game_result_text_color) else textColor


    @Dimension
    val outlineWidth = resources.getDimensionPixelSize(R.dimen.game_result_text_stroke_size).toFloat()

    // Both colors are forced to full alpha
    setTextColor(nonNullTextColor or 0xFF000000.toInt())
    outlineColor = nonNullStrokeColor or 0xFF000000.toInt()
    this.outlineWidth = outlineWidth
}
