/*
 * Holds one process-wide mutable boolean, false by default, that tests may change.
 */
package app.ads6

import androidx.annotation.VisibleForTesting

class AdLoadSettings {
    companion object {
        @VisibleForTesting
        var flipMultipleAdLoadsBehavior: Boolean = false
    }
}
