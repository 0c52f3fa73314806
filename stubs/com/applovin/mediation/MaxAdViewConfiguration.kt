// Stand-in for the AppLovin MAX banner view configuration (SDK 13.2+; the served SDK 13.1.0 lacks it):
// holds the adaptive type and sizes and hands them to a 13.1.0 MaxAdView as its extra parameters.
package com.applovin.mediation

import com.applovin.mediation.ads.MaxAdView

class MaxAdViewConfiguration private constructor(
    val adaptiveType: AdaptiveType,
    val adaptiveWidth: Int,
    val inlineMaximumHeight: Int,
) {
    enum class AdaptiveType { NONE, ANCHORED, INLINE }

    /**
     * -1 leaves the width unset. 13.1.0 knows no inline type: an inline banner is adaptive there, and
     * its maximum height is kept only by the view's layout height.
     */
    fun applyTo(view: MaxAdView) {
        view.setExtraParameter("adaptive_banner", (adaptiveType != AdaptiveType.NONE).toString())
        if (adaptiveType != AdaptiveType.NONE && adaptiveWidth > 0) view.setExtraParameter("adaptive_banner_width", adaptiveWidth.toString())
    }

    class Builder {
        private var type = AdaptiveType.NONE
        private var width = -1
        private var maxHeight = -1

        fun setAdaptiveType(type: AdaptiveType) = apply { this.type = type }

        fun setAdaptiveWidth(width: Int) = apply { this.width = width }

        fun setInlineMaximumHeight(height: Int) = apply { maxHeight = height }

        fun build() = MaxAdViewConfiguration(type, width, maxHeight)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
