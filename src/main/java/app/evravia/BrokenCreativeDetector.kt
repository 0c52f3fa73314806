/*
 * Judges whether a bitmap creative looks broken with one check chosen by mode, each comparing a
 * statistic with settings.score: mode 0 flags low luminance spread, mode 1 a dominant colour, and
 * other modes a low share of edge pixels, giving null when there are no interior pixels. Each
 * check reads one row at a time into a width-sized buffer and logs its value and verdict.
 */
package app.evravia

import logging.Logger
import android.graphics.Bitmap
import android.graphics.Color
import ads.model2.FeatureScore
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import kotlin.math.sqrt

class BrokenCreativeDetector(
    private val settings: FeatureScore,
    private val mode: Int,
) {
    fun detect(image: Bitmap): Boolean? {
        return when (mode) {
            1 -> image.isPixels(settings.score)
            0 -> image.isStriped(settings.score)
            else -> image.detectEdges()
        }
    }

    private fun Bitmap.isStriped(maxDistance: Float): Boolean {
        val xs = 0 until width
        val ys = 0 until height

        val xRangeSize = xs.count()
        val yRangeSize = ys.count()

        val len = xRangeSize * yRangeSize
        val pxs = IntArray(width)
        var sumLum = 0.0
        var sumLumSq = 0.0
        for (y in ys) {
            getPixels(pxs, 0, width, 0, y, width, 1)
            for (x in xs) {
                val px = pxs[x]
                val lum = px.red * 0.299 + px.green * 0.587 + px.blue * 0.114
                sumLum += lum
                sumLumSq += lum * lum
            }
        }
        // One pass of sums gives variance as E[lum²] minus mean², which rounding can push just
        // below zero, hence the clamp; half the pixels at 0 and half at 100 give mean 50, variance
        // 2500 and stddev 50.
        val mean = sumLum / len
        val variance = sumLumSq / len - mean * mean
        val stddev = if (variance < 0) 0F else sqrt(variance).toFloat()
        val isBroken = stddev <= maxDistance
        logResult(stddev, isBroken)
        return isBroken
    }

    private fun Bitmap.isPixels(percent: Float): Boolean {
        val xs = 0 until width
        val ys = 0 until height

        val xRangeSize = xs.count()
        val yRangeSize = ys.count()
        val pxs = IntArray(width)
        val area = xRangeSize * yRangeSize
        val ratio = if (percent > 0.5f) {
            val lastX = xs.last
            val lastY = ys.last
            val firstX = xs.first
            val firstY = ys.first
            // Majority vote to find the dominant colour candidate
            var count = 0
            var check = 0
            for (y in firstY..lastY) {
                getPixels(pxs, 0, width, 0, y, width, 1)
                for (x in firstX..lastX) {
                    val px = pxs[x]
                    if (count == 0) {
                        count = 1
                        check = px
                    } else if (px == check) {
                        count++
                    } else {
                        count--
                    }
                }
            }
            // A colour holding at least percent of the area, which is over half here, must win the
            // vote with count at least (2·percent − 1)·area, so a lower count skips the recount;
            // area 100 and percent 0.9 need 80, and 95 equal pixels pass and recount to 0.95.
            if (count < (2 * percent - 1) * area) {
                0F
            } else {
                var pixels = 0
                for (y in firstY..lastY) {
                    getPixels(pxs, 0, width, 0, y, width, 1)
                    for (x in firstX..lastX) {
                        if (pxs[x] == check) {
                            pixels++
                        }
                    }
                }
                pixels / area.toFloat()
            }
        } else {
            // At or below one half the vote guarantees nothing, so every ARGB value is counted and
            // the largest count gives the share.
            val map = HashMap<Int, Int>()
            for (y in ys) {
                getPixels(pxs, 0, width, 0, y, width, 1)
                for (x in xs) {
                    val px = pxs[x]
                    map[px] = map.getOrElse(px) { 0 }.plus(1)
                }
            }
            (map.values.maxOrNull() ?: 0) / area.toFloat()
        }
        val isBroken = ratio >= percent
        logResult(ratio, isBroken)
        return isBroken
    }

    private fun Bitmap.detectEdges(): Boolean? {
        // Only interior pixels have four neighbours; a bitmap two or fewer pixels wide or high
        // gives len 0 and a null verdict.
        val xs = 1 until width - 1
        val ys = 1 until height - 1

        val xRangeSize = xs.count()
        val yRangeSize = ys.count()
        val len = xRangeSize * yRangeSize
        val ratio: Float? = if (len <= 0) {
            null
        } else run edges@{
            val pxs = IntArray(width)
            var count = 0
            // Beyond this count the ratio cannot be at or below score, so scanning stops with 1F;
            // len 10000 and score 0.05 stop at the 501st edge.
            val crossedMaxEdges = settings.score * len
            val verticalEdgeSums = FloatArray(width)
            for (y in ys) {
                getPixels(pxs, 0, width, 0, y, width, 1)
                var prevHorizontal: Float? = null
                for (x in xs) {
                    // Luminances fit in the blue byte, so colorDistance between two of them is
                    // their absolute difference, a whole number, and any non-zero difference
                    // exceeds PIXELS_EDGE_DISTANCE.
                    val center = pxs[x].luminance()
                    val up = getPixel(x, y - 1).luminance()
                    val down = getPixel(x, y + 1).luminance()
                    // verticalEdgeSums[x] keeps this pixel's down distance, which the next row
                    // reuses as its up distance; only the first interior row computes the up
                    // distance itself.
                    val verticalEdge = (if (y == 1) colorDistance(center, up) else verticalEdgeSums[x]) +
                        colorDistance(center, down).also { verticalEdgeSums[x] = it }

                    // A pixel is counted at most once, since the horizontal check runs only when
                    // the vertical one finds no edge.
                    if (verticalEdge > PIXELS_EDGE_DISTANCE) {
                        count++
                        prevHorizontal = null
                    } else {
                        val left = getPixel(x - 1, y).luminance()
                        val right = getPixel(x + 1, y).luminance()
                        // prevHorizontal holds the right-hand distance stored by the previous pixel
                        // when it ran this branch. It is null at each row start and after a
                        // vertical edge, so the left distance is computed there.
                        val horizontalEdge = (prevHorizontal ?: colorDistance(center, left)) +
                            colorDistance(center, right).also { prevHorizontal = it }
                        if (horizontalEdge > PIXELS_EDGE_DISTANCE) {
                            count++
                        }
                    }
                    if (count > crossedMaxEdges) {
                        return@edges 1F
                    }
                }
            }
            count / len.toFloat()
        }
        // Few edges mean a flat creative, so a ratio at or below score is broken.
        val isBroken = ratio?.let { it <= settings.score }
        logResult(ratio, isBroken)
        return isBroken
    }

    private fun logResult(value: Float?, isBroken: Boolean?) {
        if (!Logger.enabled) return
        Logger.debug("BrokenCreativeDetector", settings.feature.name + " result - $value" + " (isBroken - $isBroken)")
    }

    private fun Int.luminance() = (Color.red(this) * 0.299f + Color.green(this) * 0.587f + Color.blue(this) * 0.114f).toInt()

    companion object {
        private const val PIXELS_EDGE_DISTANCE = 0.2

        // Euclidean distance over red, green and blue, ignoring alpha.
        fun colorDistance(p1: Int, p2: Int): Float {
            val dr = p1.red - p2.red
            val dg = p1.green - p2.green
            val db = p1.blue - p2.blue
            return sqrt((dr * dr + dg * dg + db * db).toFloat())
        }
    }
}
