/*
 * Produces a copy of a bitmap with the app's launcher icon and a badge drawable drawn near its
 * top-right corner. renderOverlay loads both images as bitmaps and does all work on the dispatcher
 * passed in as callback. overlayBitmaps sizes both images from the base width and centers them on
 * one horizontal line. The input bitmap is not drawn on.
 */
package app.overlay

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import kotlin.math.max

class IconOverlayRenderer(
    private val activity: FragmentActivity,
    private val callback: CoroutineDispatcher,
) : BaseFragment {

    suspend fun renderOverlay(baseBitmap: Bitmap): Bitmap = withContext(callback) {
        val appIcon: Drawable = activity.applicationInfo.loadIcon(activity.packageManager)
        val iconBitmap = drawableToBitmap(appIcon)
        // Drawable resource of the badge drawn next to the app icon
        val overlayBitmap = createBitmapFromResource(2131231208)
        val overlay = overlayBitmaps(baseBitmap, iconBitmap, overlayBitmap)
        overlay
    }

    private fun overlayBitmaps(
        baseBitmap: Bitmap,
        overlayBitmap1: Bitmap,
        overlayBitmap2: Bitmap,
    ): Bitmap {
        // A mutable copy is needed because Canvas cannot draw into an immutable bitmap.
        val resultBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(resultBitmap)

        val density = activity.resources.displayMetrics.density
        val padding = (20 * density).toInt()
        val bottomMargin = (11 * density).toInt()

        // The icon is a tenth of the base width, and its height follows the icon's own aspect
        // ratio.
        val icon1Size = baseBitmap.width / 10

        val overlay1AspectRatio = overlayBitmap1.height.toFloat() / overlayBitmap1.width
        val overlay1Height = (icon1Size * overlay1AspectRatio).toInt()

        val badgeScale = 2.5f
        // The badge height is the icon width times the badge's height-to-width ratio times 2.5;
        // for width 1000 and a 300x100 badge that is 100 * (100 / 300) * 2.5 = 83.
        val overlay2Height = (icon1Size * (overlayBitmap2.height.toFloat() / overlayBitmap2.width) * badgeScale).toInt()

        val badgeAspectRatio = overlayBitmap2.width.toFloat() / overlayBitmap2.height
        // For that badge the width is 83 * 3 = 249, below the cap of 500.
        var overlay2Width = (overlay2Height * badgeAspectRatio).toInt()

        val maxBadgeWidth = baseBitmap.width / 2
        // Only the width is capped; the height stays, so a capped badge is drawn narrower than its
        // aspect ratio.
        if (overlay2Width > maxBadgeWidth) {
            overlay2Width = maxBadgeWidth
        }

        val maxHeight = max(overlay1Height, overlay2Height)
        // appIconTop is the vertical center shared by both images. With density 2 (padding 40,
        // bottomMargin 22) and a square icon of height 100, it is 40 - 22 + 50 = 68.
        val appIconTop = padding - bottomMargin + maxHeight / 2
        val appIconRight = baseBitmap.width - padding
        // The badge sits left of the icon, one padding away. For width 1000 this gives an icon
        // rect from 860,18 to 960,118 and, for the badge above, a rect from 571,27 to 820,110.
        val badgeRight = appIconRight - icon1Size - padding
        val appIconRect = Rect(
            appIconRight - icon1Size,
            appIconTop - overlay1Height / 2,
            appIconRight,
            appIconTop - overlay1Height / 2 + overlay1Height
        )
        val badgeRect = Rect(
            badgeRight - overlay2Width,
            appIconTop - overlay2Height / 2,
            badgeRight,
            appIconTop - overlay2Height / 2 + overlay2Height
        )

        canvas.drawBitmap(overlayBitmap1, null, appIconRect, null)
        canvas.drawBitmap(overlayBitmap2, null, badgeRect, null)

        return resultBitmap
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A drawable with no intrinsic size reports -1, which makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun createBitmapFromResource(@DrawableRes resourceId: Int): Bitmap {
        val drawable = ResourcesCompat.getDrawable(activity.resources, resourceId, activity.theme)
        // A null drawable becomes a NotFoundException naming the id.
        return drawable?.let { drawableToBitmap(it) } ?: throw Resources.NotFoundException("Resource ID $resourceId not found")
    }

}
