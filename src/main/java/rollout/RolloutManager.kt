/*
 * Gates features by percentage rollout: each feature keeps one random bucket from 1 to 100 in the
 * given prefs, and isEnabled returns true when that bucket does not exceed the percent.
 */
package rollout

import android.content.SharedPreferences
import java.util.Locale
import kotlin.random.Random

class RolloutManager(
    private val prefs: SharedPreferences,
    val bucketRandom: Random,
) {
    companion object {
        var instance: RolloutManager? = null
    }

    fun isEnabled(rolloutPercent: Int, featureName: String, overridable: Boolean = false): Boolean {
        var rolloutPercent = rolloutPercent
        // An override replaces the argument outright, and when none is stored the default of 100
        // enables the feature.
        if (overridable) {
            val overridePercent =
                prefs.getInt(
                    String.format("rollout_percentage_override_%s", featureName, Locale.ROOT),
                    100
                )
            rolloutPercent = overridePercent
        }

        check(
            !(rolloutPercent < 0 || rolloutPercent >= 101),
            { "Invalid rollout percentage '$rolloutPercent' (expected 0..100)" })

        // 0 and 100 need no bucket
        when (rolloutPercent) {
            0 -> return false
            100 -> return true
        }

        synchronized(this) {
            val key = String.format("rollout_bucket_%s", featureName, Locale.ROOT)
            var bucket = prefs.getInt(key, 0)
            // An absent key reads as 0, so a first call, or any stored value outside 1..100, draws
            // and saves a new bucket; synchronized keeps concurrent calls on this instance from
            // saving different buckets.
            if (bucket in 1..<101) {
                // Bucket already persisted in the shared prefs
            } else {
                // New bucket is required
                bucket = bucketRandom.nextInt(1, 101)
                val editor: SharedPreferences.Editor = prefs.edit()
                editor.putInt(key, bucket)
                editor.apply()
            }

            // Example: a bucket of 37 is enabled at 40 percent and disabled at 30.
            return bucket <= rolloutPercent
        }
    }
}
