/*
 * Adds a fixed adjustment to a font weight and clamps the sum to 1..1000. For example, 400 plus
 * 300 gives 700, while 900 plus 200 is cut to 1000.
 */
package app.support2

import app.sdkutil.SdkUtils

data class FontWeightInterceptor(val fontWeightAdjustment: Int) : AdInfo {

    override fun adjust(p: InitializationResult): InitializationResult {
        // Zero and Int.MAX_VALUE leave the weight unchanged.
        if (
            fontWeightAdjustment == 0 ||
            fontWeightAdjustment == Int.MAX_VALUE
        ) {
            return p
        }

        val weight = SdkUtils.coerceInInt(p.value + fontWeightAdjustment, 1, 1000)

        return InitializationResult(weight)
    }

    override fun toString(): String =
        "AndroidFontResolveInterceptor(fontWeightAdjustment=$fontWeightAdjustment)"
}
