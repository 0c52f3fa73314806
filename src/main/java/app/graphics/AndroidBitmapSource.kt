/*
 * Adapts an android.graphics.Bitmap to BitmapSource. It reports the bitmap's format as a
 * ColorHolder code and copies its pixels out as packed ints.
 */
package app.graphics

import android.graphics.Bitmap
import android.os.Build

internal class AndroidBitmapSource(val bitmap: Bitmap) : BitmapSource {

    override fun getPixelFormat(): Int {
        // The !! throws if the bitmap reports no config. ARGB_4444, and any config not listed, are
        // reported as Argb8888.
        return when (bitmap.getConfig()!!) {
            Bitmap.Config.ALPHA_8 -> ColorHolder.Alpha8
            Bitmap.Config.RGB_565 -> ColorHolder.Rgb565
            Bitmap.Config.ARGB_4444, Bitmap.Config.ARGB_8888 -> ColorHolder.Argb8888
            Bitmap.Config.RGBA_F16 -> {
                if (Build.VERSION.SDK_INT >= 26) ColorHolder.RgbaF16 else ColorHolder.Argb8888
            }
            Bitmap.Config.HARDWARE -> {
                if (Build.VERSION.SDK_INT >= 26) ColorHolder.Hardware else ColorHolder.Argb8888
            }
            else -> ColorHolder.Argb8888
        }
    }

    override fun readPixels(x: Int, y: Int, width: Int, height: Int, pixels: IntArray, offset: Int, stride: Int) {
        val bitmapRgb: Bitmap
        // getBitmap returns this.bitmap for this class, so it does not throw here.
        val bitmap = getBitmap(this)
        // Hardware bitmaps can't be read directly, so read from a software copy.
        val shouldRecycle = Build.VERSION.SDK_INT >= 26 && bitmap.getConfig() == Bitmap.Config.HARDWARE
        if (shouldRecycle) {
            bitmapRgb = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        } else {
            bitmapRgb = bitmap
        }
        bitmapRgb.getPixels(pixels, offset, stride, x, y, width, height)
        // Only the temporary copy is recycled; the caller's bitmap is left intact.
        if (shouldRecycle) {
            bitmapRgb.recycle()
        }
    }
}
