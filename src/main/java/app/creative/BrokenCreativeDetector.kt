/*
 * Decides whether a bitmap looks broken by one of three pixel statistics, chosen by mode and
 * compared against config.threshold. Mode 0 measures the spread of grey values, mode 1 measures
 * how much of the image a single exact colour covers, and any other mode counts pixels that sit on
 * a sharp change from their neighbours. Each branch reads the bitmap one row at a time into a
 * reused IntArray, reports its score and verdict through logResult, and returns the verdict. The
 * companion helpers serve only the edge branch.
 */
package app.creative

import android.graphics.Bitmap
import android.graphics.Color
import app.audio.AdErrorMapper
import app.config.DetectorSettings
import app.graphics.ColorChannels
import kotlin.math.max
import kotlin.math.sqrt

/**
 * mode selects the statistic used by detect; config supplies the threshold for every branch and
 * the type name used in log lines.
 */
class BrokenCreativeDetector(
    val config: DetectorSettings,
    val mode: Int,
) {

    /**
     * Returns true for broken and false for not broken; null comes only from the edge branch, when
     * the bitmap has no interior pixels.
     */
    fun detect(bitmap: Bitmap): Boolean? {
        return when (mode) {
            0 -> {
                val xRange = 0 until bitmap.width
                val yRange = 0 until bitmap.height

                // The pixel count is the divisor for both averages; for a bitmap with no pixels
                // the averages become NaN, and NaN <= threshold is false.
                val totalPixels = xRange.count() * yRange.count()
                val pixels = IntArray(bitmap.width)

                var mean = 0.0
                var meanSquared = 0.0
                // The outer loop walks rows, loading one full row into pixels; the inner loop
                // walks its columns and weights the channels with the usual luma factors.
                for (x in yRange) {
                    bitmap.getPixels(pixels, 0, bitmap.width, 0, x, bitmap.width, 1)
                    for (y in xRange) {
                        val pixel = pixels[y]
                        val grey = (0.299f * ColorChannels.red(pixel)) + (0.587f * ColorChannels.green(pixel)) + (0.114f * ColorChannels.blue(
                            pixel
                        ))
                        // Sum and sum of squares are kept together so the variance can be computed
                        // in one pass as the mean of squares minus the squared mean.
                        mean += grey
                        meanSquared += (grey * grey)
                    }
                }

                mean /= totalPixels
                meanSquared /= totalPixels

                // Rounding can leave the difference slightly below zero, so it is clamped before
                // the square root; a uniform grey 128 image gives 16384 - 128*128 = 0, so stddev
                // is 0.
                val stddev = max(0.0, meanSquared - mean * mean).let { sqrt(it).toFloat() }
                // A flat image has little spread, so a small deviation means broken; with
                // threshold 5, a uniform image gives 0 <= 5, which is true.
                val isBroken = stddev <= config.threshold

                logResult(
                    stddev,
                    isBroken
                )

                isBroken
            }

            1 -> {
                // In this branch the threshold is a fraction of pixels that one colour must cover.
                val percentage = config.threshold

                // Above one half, at most one colour can reach the fraction, so a majority vote
                // finds the only candidate without counting every colour.
                val score = if (percentage > 0.5f) {
                    val xRange = 0 until bitmap.width
                    val yRange = 0 until bitmap.height

                    val totalPixels = xRange.count() * yRange.count()
                    val pixels = IntArray(bitmap.width)

                    var dominantColor = 0
                    var count = 0

                    // Majority vote: finds the only colour that can cover more than half the pixels
                    for (x in yRange) {
                        bitmap.getPixels(pixels, 0, bitmap.width, 0, x, bitmap.width, 1)
                        for (y in xRange) {
                            val pixel = pixels[y]

                            if (count == 0) {
                                dominantColor = pixel
                                count = 1
                            } else {
                                if (pixel == dominantColor) {
                                    count++
                                } else {
                                    count--
                                }
                            }
                        }
                    }

                    // If a colour covers m of N pixels, at least 2m - N of its votes survive
                    // cancellation; for N = 100 and percentage 0.8, a colour on 80 pixels leaves a
                    // count of at least 60, which equals this threshold.
                    val threshold = (2 * percentage - 1) * totalPixels

                    // A lower count proves that no colour reaches the fraction, so the second pass
                    // is skipped and the score 0 is below percentage.
                    if (count < threshold) {
                        0f
                    } else {
                        // The vote gives only a candidate, so a second pass counts its exact
                        // share.
                        var matches = 0

                        for (x in yRange) {
                            bitmap.getPixels(pixels, 0, bitmap.width, 0, x, bitmap.width, 1)
                            for (y in xRange) {
                                if (pixels[y] == dominantColor) {
                                    matches++
                                }
                            }
                        }

                        matches.toFloat() / totalPixels
                    }

                } else {
                    val xRange = 0 until bitmap.width
                    val yRange = 0 until bitmap.height

                    val totalPixels = xRange.count() * yRange.count()
                    val pixels = IntArray(bitmap.width)

                    // At or below one half, several colours could qualify, so every exact ARGB
                    // value is counted.
                    val colorMap = HashMap<Int, Int>()

                    for (x in yRange) {
                        bitmap.getPixels(pixels, 0, bitmap.width, 0, x, bitmap.width, 1)
                        for (y in xRange) {
                            val pixel = pixels[y]
                            colorMap[pixel] = (colorMap[pixel] ?: 0) + 1
                        }
                    }

                    // maxOrNull is null only for an empty map, which happens when the bitmap has
                    // no pixels.
                    val maxCount = colorMap.values.maxOrNull() ?: 0
                    maxCount.toFloat() / totalPixels
                }

                // Broken when the most common colour covers at least the configured fraction.
                val isBroken = score >= percentage

                logResult(
                    findings = score,
                    isBroken = isBroken
                )

                isBroken
            }

            else -> {
                // The one-pixel border is excluded so every checked pixel has four neighbours;
                // width or height below 3 makes a range empty.
                val xRange = 1 until bitmap.width - 1
                val yRange = 1 until bitmap.height - 1

                val totalPixels = xRange.count() * yRange.count()
                val threshold = config.threshold

                // With no interior pixels there is nothing to score, and the verdict becomes null.
                val score = if (totalPixels > 0) {
                    run scan@{

                        val pixels = IntArray(bitmap.width)
                        // Distance of each column's pixel to the one below it, from the previous row
                        val yDiff = FloatArray(bitmap.width)

                        // Once more strong edges than this are found, the ratio must end above the
                        // threshold, so the scan can stop early.
                        val maxExpectedEdges = threshold * totalPixels
                        var strongEdges = 0

                        val colorDiffThreshold = 0.2

                        for (y in yRange) {
                            bitmap.getPixels(pixels, 0, bitmap.width, 0, y, bitmap.width, 1)
                            // Distance to the right neighbour, reused as the next pixel's left distance
                            var xDiff: Float? = null
                            for (x in xRange) {
                                val pixel = luminance(pixels[x])

                                // Only the first interior row measures its upward distance
                                // directly; later rows reuse the downward distance stored by the
                                // row above, since the distance is symmetric.
                                val upDiff = if (y == 1) {
                                    colorDistance(
                                        pixel,
                                        luminance(bitmap.getPixel(x, y - 1))
                                    )
                                } else {
                                    yDiff[x]
                                }

                                // Stored per column for the next row, and also used now in the
                                // vertical test.
                                yDiff[x] = colorDistance(
                                    pixel,
                                    luminance(bitmap.getPixel(x, y + 1))
                                )

                                // The vertical pair is tested first, and the horizontal pair only
                                // if it fails, so each pixel adds at most one edge. xDiff is reset
                                // because the right distance was not computed here.
                                if (upDiff + yDiff[x] > colorDiffThreshold) {
                                    strongEdges++
                                    xDiff = null
                                } else {
                                    // When the previous pixel cached its right distance, that same
                                    // pair is reused as this pixel's left distance.
                                    val leftDiff = xDiff ?: colorDistance(
                                        pixel,
                                        luminance(bitmap.getPixel(x - 1, y))
                                    )

                                    val rightDiff = colorDistance(
                                        pixel,
                                        luminance(bitmap.getPixel(x + 1, y))
                                    )
                                    xDiff = rightDiff

                                    if (leftDiff + rightDiff > colorDiffThreshold) {
                                        strongEdges++
                                    }
                                }

                                // Stops with score 1, the largest possible ratio; for 100 interior
                                // pixels and threshold 0.05, the sixth edge ends the scan.
                                if (strongEdges > maxExpectedEdges) return@scan 1f
                            }
                        }

                        // The share of interior pixels that lie on a strong edge.
                        strongEdges.toFloat() / totalPixels
                    }

                } else {
                    null
                }

                // Few edges means broken; a null score gives a null verdict.
                val isBroken = score?.let { it <= threshold }

                logResult(
                    findings = score,
                    isBroken = isBroken
                )

                isBroken
            }
        }
    }

    /**
     * Writes nothing unless AdErrorMapper.debugEnabled is set.
     */
    fun logResult(findings: Float?, isBroken: Boolean?) {
        if (!AdErrorMapper.debugEnabled) return
        AdErrorMapper.log(
            "BrokenCreativeDetector",
            "${config.type.name} result - $findings (isBroken - $isBroken)"
        )
    }

    companion object {
        @JvmStatic
        fun colorDistance(luminance1: Int, luminance2: Int): Float {
            val r = ColorChannels.red(luminance1) - ColorChannels.red(luminance2)
            val g = ColorChannels.green(luminance1) - ColorChannels.green(luminance2)
            val b = ColorChannels.blue(luminance1) - ColorChannels.blue(luminance2)
            return sqrt(r * r + g * g + b * b)
        }

        @JvmStatic
        fun luminance(pixel: Int): Int {
            return (0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(
                pixel
            )).toInt()
        }
    }
}
