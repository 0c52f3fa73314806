package activity

import android.content.Intent

/**
 * Receives the results that reach the activity.
 */
interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
