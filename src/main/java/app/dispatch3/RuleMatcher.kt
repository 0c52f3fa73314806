package app.dispatch3

import android.app.Activity
import android.content.Intent
import app.rules.Rule
import com.inmobi.media.Sh_2
import com.inmobi.media.u4_2

/**
 * Function that checks a set against its argument, selected by [mode].
 */
internal class RuleMatcher<T>
/**
 * Constructor.
 * @param rules Set handed to the selected check.
 * @param mode Check to run. 0 = InMobi set check, 1 = any rule matches an [Intent], else any rule matches an [Activity].
 */
(
    /** Set used by the check.  */
    private val rules: Set<*>,
    /** Check to run.  */
    private val mode: Int
) : (T) -> Any? {
    /**
     * Mode is fixed at construction and each branch casts the argument, so passing a type other
     * than the one that mode expects throws ClassCastException.
     */
    override fun invoke(t: T): Any? {
        when (mode) {
            0 -> {
                return Sh_2.a(rules, t as u4_2)
            }
            1 -> {
                val intent = t as Intent
                // Returns true at the first matching rule and false for an empty set. Every
                // element must be a Rule or the cast throws.
                for (rule in rules) {
                    if ((rule as Rule).matchesIntent(intent)) {
                        return true
                    }
                }
                return false
            }
            else -> {
                val activity = t as Activity
                for (rule in rules) {
                    if ((rule as Rule).matchesActivity(activity)) {
                        return true
                    }
                }
                return false
            }
        }
    }

}
