/*
 * Creates bitmaps wrapped as BitmapSource and copies pixel regions out of them into a PixelMap.
 * Bitmap creation picks a color-space-aware factory on API 26 and above. Older versions drop the
 * color space and only apply hasAlpha afterwards.
 */
package app.graphics

import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics
import bitmaps.BitmapFactory2
import compat.ColorSpaceMapper
import colorspace.ColorSpaceHolder
import colorspace.ColorSpaces

object BitmapUtils {
    @JvmStatic
    fun ImageBitmap_x___hDU(
        width: Int, 
        height: Int, 
        config: Int = ColorHolder.ARGB_8888, 
        hasAlpha: Boolean = true, 
        colorSpace: ColorSpaceHolder = ColorSpaces.Srgb
    ): BitmapSource {
        val bitmapConfig = ImageUtils.toBitmapConfig(config)
        // The else branch uses bitmapConfig, while the API 26 branch converts config again for
        // itself. On the older path the colorSpace argument has no effect.
        val bitmap = if (Build.VERSION.SDK_INT >= 26) {
            BitmapFactory2.createBitmap(
                width,
                height,
                ImageUtils.toBitmapConfig(config),
                hasAlpha,
                ColorSpaceMapper.toAndroidColorSpace(colorSpace)
            )
        } else {
            Bitmap.createBitmap(
                null as DisplayMetrics?,
                width, 
                height, 
                bitmapConfig
            ).apply {
                setHasAlpha(hasAlpha)
            }
        }
        return AndroidBitmapSource(bitmap)
    }
    
    /**
     * Every default reads the whole bitmap: for a 4×3 source, width 4 and height 3 give a fresh
     * 12-entry array with stride 4. The source must be an AndroidBitmapSource, or the cast throws.
     */
    @JvmStatic
    fun toPixelMap(
        source: BitmapSource,
        x: Int = 0,
        y: Int = 0,
        width: Int = (source as AndroidBitmapSource).bitmap.width,
        height: Int = (source as AndroidBitmapSource).bitmap.height,
        pixels: IntArray = IntArray(width * height),
        offset: Int = 0,
        stride: Int = width
    ): PixelMap {
        (source as AndroidBitmapSource).readPixels(
            x, y, width, height, pixels, offset, stride
        )
        // The PixelMap keeps the caller's array, offset and stride, so a passed-in array is filled
        // and wrapped rather than copied.
        return PixelMap(pixels, width, height, offset, stride)
    }

}
