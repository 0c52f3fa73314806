package ads.banner

import ads.mediation.AdSize2
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.InlineAdaptiveSize
import ads.mediation.LargeBannerSize
import ads.mediation.StandardBannerSize
import ads.model.SafeAreaAnchor
import ads.model.SafeAreaInsets
import ads.safearea.SafeAreaInsetsDefaults
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.roundToInt

class BannerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var state: AdSize2? = null

    /**
     * Insets applied to this container as padding, depending on [safeAreaAnchor]
     */
    var safeArea: SafeAreaInsets = SafeAreaInsetsDefaults.emptyEdgeInsets

    init {
        // With clipping off, children can draw into the padding and outside the bounds.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Override the focus to be forced true or false.
     */
    internal var windowFocusOverride: Boolean? = null
    private var needsPaddingUpdate = false
    fun applySafeArea() {
        when {
            // A non-null windowFocusOverride replaces the real focus state. Attached but unfocused
            // windows only mark the update as pending.
            isAttachedToWindow && !(windowFocusOverride ?: hasWindowFocus()) -> {
                // Defer the update until the window gains focus.
                if (isAttachedToWindow) { // and if we don't yet have focus
                    needsPaddingUpdate = true
                }
            }

            else -> {
                needsPaddingUpdate = false

                // Pick the insets for the current anchor.
                val padding = when (safeAreaAnchor) {
                    SafeAreaAnchor.NONE -> SafeAreaInsetsDefaults.emptyEdgeInsets
                    // TOP keeps the top, left and right insets and drops the bottom one.
                    SafeAreaAnchor.TOP -> safeArea.copy(bottom = 0)
                    SafeAreaAnchor.BOTTOM -> safeArea.copy(top = 0)
                }

                // Unchanged padding returns early, which skips the layout pass below.
                if (paddingLeft == padding.left && paddingTop ==  padding.top && paddingRight == padding.right && paddingBottom == padding.bottom) {
                    return
                }
                setPadding(padding.left, padding.top, padding.right, padding.bottom)

                // We need to update the layout size to match any changes in padding
                state?.let { applyState(it) } ?: requestLayout()
            }
        }
    }

    /** Sizes this container for the given ad size. */
    fun applyState(adSize: AdSize2) {
        // retrieve the height (including padding); adaptive sizes wrap their content
        var height = when (adSize) {
            is AnchoredAdaptiveSize, is InlineAdaptiveSize -> ViewGroup.LayoutParams.WRAP_CONTENT
            StandardBannerSize -> dpToPx(50)
            LargeBannerSize -> dpToPx(250)
        }
        // WRAP_CONTENT is negative, so padding is added only to fixed heights. For example, at
        // density 2.0 a standard banner is 100 px plus padding.
        if (height > 0) {
            height = height + paddingTop + paddingBottom
        }

        // Apply our layoutParams to ensure this view has the size we want
        (layoutParams?.apply { this.height = height } ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).let { this.layoutParams = it }

        // Update our minimum height to accommodate the creative with additional padding
        minimumHeight = dpToPx(50) + paddingTop + paddingBottom

        requestLayout()
    }

    /**
     * For example, 50 dp at density 2.625 gives 131.25, which rounds to 131 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

    /**
     * Which side's safe area insets are applied as padding
     */
    var safeAreaAnchor: SafeAreaAnchor = SafeAreaAnchor.NONE
        set(value) {
            // Setting the same anchor again triggers no padding update.
            if (field != value) {
                field = value
                applySafeArea()
            }
        }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // This applies a padding update that was deferred while the window lacked focus.
        if (hasWindowFocus && needsPaddingUpdate) {
            applySafeArea()
        }
    }
}
