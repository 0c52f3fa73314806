/*
 * Runs one of three actions picked by `kind`, each applying the `enabled` flag: rebuilding
 * execution options on an ExecutionScope, writing it to a BannerConfig's adaptive-banner setting,
 * or handing it with the argument to Ha_2.
 */
package app.tasks

import banner.BannerConfig
import com.inmobi.media.Ha_2
import com.inmobi.media.xi_2
import execution.ExecutionOptions
import execution.ExecutionOptionsBuilder
import execution.ExecutionScope

// Callback shared by several call sites; `kind` selects what the `enabled` flag is applied to.
class FlagAction(
    val enabled: Boolean,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Any kind other than 0 or 1, negatives included, runs the last action.
     */
    override fun invoke(param: Any?): Any? =
        when (kind) {
            0 -> configureExecution(param)
            1 -> bannerManagerConfig(param)
            else -> inMobiAction(param)
        }

    /**
     * The scope's previous options are replaced; the first, second and third flags are always true
     * and only the fourth follows `enabled`.
     */
    private fun configureExecution(param: Any?): Any {
        val scope = param as ExecutionScope
        val builder = ExecutionOptionsBuilder()
        builder.firstFlag = true
        builder.fourthFlag = enabled
        builder.secondFlag = true
        builder.thirdFlag = true
        scope.options =
            ExecutionOptions(builder.firstFlag, builder.secondFlag, builder.thirdFlag, builder.fourthFlag)
        return Unit
    }

    /**
     * The assignment is the lambda's last statement, so run yields Unit.
     */
    private fun bannerManagerConfig(receiver: Any?): Any = run {
        (receiver as BannerConfig).adaptiveBannersEnabled = enabled
    }

    /**
     * Returns whatever that call returns; an argument that is not an xi_2 throws at the cast.
     */
    private fun inMobiAction(param: Any?): Any? = Ha_2.a(enabled, param as xi_2)
}
