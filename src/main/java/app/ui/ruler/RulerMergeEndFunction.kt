/*
 * Merges ruler values through mergeRulerValues with the flag false; the start variant passes true.
 */
package app.ui.ruler

class RulerMergeEndFunction(
    private val rulers: Array<RulerValueCalculator>,
) : Function2<RulerProviderScope, Float, Any?> {
    override fun invoke(mergedHeaders: RulerProviderScope, fraction: Float): Any? {
        return mergeRulerValues(mergedHeaders, false, rulers, fraction)
    }
}
