/*
 * Merges ruler values through mergeRulerValues with the flag true; the end variant passes false.
 */
package app.ui.ruler

class RulerMergeStartFunction(
    private val rulers: Array<RulerValueCalculator>,
) : Function2<RulerProviderScope, Float, Any?> {
    override fun invoke(mergedHeaders: RulerProviderScope, fraction: Float): Any? {
        return mergeRulerValues(mergedHeaders, true, rulers, fraction)
    }
}
