/*
 * Describes an ad size by width and height in dp, an optional label and at most one adaptive mode,
 * and validates the combination when it is built. Width -3 with height -4 marks the fluid size.
 * The companion converts dp values to pixels.
 */
package banner2

import android.content.Context
import android.util.TypedValue
import java.util.Objects
import kotlin.math.ceil

class AdSize2 @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    label: String? = null,
    val anchored: Boolean = false,
    val inline: Boolean = false,
    val largeAnchored: Boolean = false,
) {
    val label: String

    init {
        // Without a label, one is derived from the dimensions; for example, 468 and 60 give
        // "468x60_as".
        this.label = label ?: "${width}x${height}_as"

        // Negative widths are rejected except -3, and negative heights are rejected except -4;
        // those two values together mark fluid.
        require(width >= 0 || width == -3) {
            "Invalid width for AdSize: $width"
        }
        require(height >= 0 || height == -4) {
            "Invalid height for AdSize: $height"
        }
        // The three adaptive flags are mutually exclusive, and each pair is checked separately.
        require(!(inline && anchored)) { "AdSize cannot be both inline and anchored adaptive" }
        require(!(inline && largeAnchored)) { "AdSize cannot be both inline and large anchored adaptive" }
        require(!(anchored && largeAnchored)) { "AdSize cannot be both anchored and large anchored adaptive" }
        require(!inline || height >= 1) { "An inline AdSize must have a positive height" }
    }

    fun isFluid(): Boolean {
        return width == -3 && height == -4
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AdSize2) {
            return false
        }
        val adSize = other
        return width == adSize.width && height == adSize.height && label == adSize.label
    }

    override fun hashCode(): Int {
        // Equal sizes share the same label and the same width and height, so they also agree on
        // fluidity and hash alike.
        return Objects.hash(label, isFluid())
    }

    override fun toString(): String {
        val fluidSuffix = if (isFluid()) "fluid" else ""
        return buildString {
            append(label)
            append(" ")
            append(fluidSuffix)
        }
    }

    companion object {
        @JvmField
        val BANNER: AdSize2 = AdSize2(320, 50, "320x50_mb")

        // Further sizes are built here but not exposed.
        init {
            AdSize2(468, 60)
            AdSize2(320, 100)
            AdSize2(728, 90)
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int {
            // The sentinels -3 and -4 have no pixel size and map to -1. Other values are scaled by
            // display density and rounded up; for example, 50 dp at density 2.625 gives 131.25,
            // which becomes 132.
            return if (dp == -4 || dp == -3) {
                -1
            } else {
                ceil(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp.toFloat(),
                        context.resources.displayMetrics
                    )
                ).toInt()
            }
        }


        @JvmField
        val FLUID: AdSize2 = AdSize2(-3, -4, "320x50_mb")
        @JvmField
        val MEDIUM_RECTANGLE: AdSize2 = AdSize2(300, 250)
    }
}
