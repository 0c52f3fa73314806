// Stand-in for the age signals check (the Play age-signals SDK that age/signals/AgeRangeFlow calls
// is not served): no declared age range is known, so the compliance web app gets none.
package agerange

import android.app.Activity

class AgeRangeManager {
    /** Whether the user's declared age range passes the age gate; null while none is known. */
    suspend fun getPassedAgeRange(activity: Activity): Boolean? = null
}
