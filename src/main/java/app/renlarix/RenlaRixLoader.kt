/*
 * Pushes one privacy setting to the RenlaRix SDK for the given consent type. Each call builds a
 * fresh preferences object, sets one flag on it and applies it globally.
 */
package app.renlarix

import android.content.Context
import app.compliance.PrivacyData
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences
import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.ValidationResult

internal object RenlaRixLoader : Loader {
    override fun load(consentType: ConsentType, context: Context, data: PrivacyData) {
        val builder = RenlaRixPrivacyPreferences.Builder()
        // DO_NOT_TRACK sets do-not-track as the inverse of trackingAllowed. Every other type,
        // SUBJECT_TO_COPPA included, sets the COPPA flag instead.
        when (consentType) {
            ConsentType.SUBJECT_TO_COPPA -> {
                // True for any age result other than PASSED.
                builder.setSubjectToCoppa(data.ageValidation != ValidationResult.PASSED)
                RenlaRix.setPrivacyPreferences(builder.build())
            }
            ConsentType.DO_NOT_TRACK -> {
                builder.setDoNotTrack(!data.trackingAllowed)
                RenlaRix.setPrivacyPreferences(builder.build())
            }
            else -> {
                builder.setSubjectToCoppa(data.ageValidation != ValidationResult.PASSED)
                RenlaRix.setPrivacyPreferences(builder.build())
            }
        }
    }
}
