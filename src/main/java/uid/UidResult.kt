package uid

import android.content.Intent

// Result of the activity that UidRequestActivity launched for a request code.
data class UidResult(val resultCode: Int, val data: Intent?)
