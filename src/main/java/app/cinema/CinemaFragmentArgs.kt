/*
 * Rebuilds the cinema screen's navigation arguments from a Bundle, requiring videoId, playerId and
 * orientation and treating iapString as optional.
 */
package app.cinema

import android.os.Bundle
import androidx.navigation.NavArgs

data class CinemaFragmentArgs(
    val videoId: String,
    val playerId: String,
    val orientation: Int,
    val iapString: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CinemaFragmentArgs {
            // Set before any reads so the bundle unparcels its contents with this class's loader.
            bundle.setClassLoader(CinemaFragmentArgs::class.java.classLoader)
            val __videoId : String?
            if (bundle.containsKey("videoId")) {
                __videoId = bundle.getString("videoId")
                // A present key holding null is rejected just like a missing key, though with a
                // different message.
                if (__videoId == null) {
                    throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
            }
            val __playerId : String?
            if (bundle.containsKey("playerId")) {
                __playerId = bundle.getString("playerId")
                if (__playerId == null) {
                    throw IllegalArgumentException("Argument \"playerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"playerId\" is missing and does not have an android:defaultValue")
            }
            val __iapString : String?
            if (bundle.containsKey("iapString")) {
                // Absent or null both leave iapString null; no error is raised.
                __iapString = bundle.getString("iapString")
            } else {
                __iapString = null
            }
            val __orientation : Int
            if (bundle.containsKey("orientation")) {
                // The containsKey check guards this read, since getInt would quietly return 0 for
                // a missing key.
                __orientation = bundle.getInt("orientation")
            } else {
                throw IllegalArgumentException("Required argument \"orientation\" is missing and does not have an android:defaultValue")
            }
            // Orientation is read last but passed third to match the constructor's parameter
            // order.
            return CinemaFragmentArgs(__videoId, __playerId, __orientation, __iapString)
        }
    }
}
