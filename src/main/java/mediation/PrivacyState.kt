/*
 * A value pair that PrivacyApplier compares to skip reapplying an unchanged consent state.
 */
package mediation

import app.legislation.ConsentType
import ads.model.AdData

data class PrivacyState(val jurisdiction: ConsentType, val data: AdData)
