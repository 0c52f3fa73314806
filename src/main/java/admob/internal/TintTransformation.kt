package admob.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import coil3.size.Size
import coil3.transform.Transformation

/** Paints an image's shape in one colour, the colour resource [colorRes]. */
class TintTransformation(context: Context, private val colorRes: Int) : Transformation() {
    private val color = ContextCompat.getColor(context, colorRes)

    override val cacheKey = "tint-$color"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        Canvas(output).drawBitmap(input, 0f, 0f, paint)
        return output
    }
}
