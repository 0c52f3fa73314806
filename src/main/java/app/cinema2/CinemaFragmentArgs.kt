/*
 * Holds the navigation arguments for the cinema screen and rebuilds them from a Bundle. fromBundle
 * requires videoId, playerId and orientation. It throws IllegalArgumentException when one of these
 * keys is absent, or when a required string is present but null. iapString is optional and becomes
 * null when absent.
 */
package app.cinema2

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
            // The class loader is set before any value is read, so the bundle resolves its
            // contents with this class's loader.
            bundle.classLoader = CinemaFragmentArgs::class.java.classLoader
            val videoId =
                if (bundle.containsKey("videoId")) {
                    bundle.getString("videoId") ?: throw IllegalArgumentException(
                        "Argument \"videoId\" is marked as non-null but was passed a null value."
                    )
                } else throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
            val playerId =
                if (bundle.containsKey("playerId")) {
                    bundle.getString("playerId") ?: throw IllegalArgumentException(
                        "Argument \"playerId\" is marked as non-null but was passed a null value."
                    )
                } else throw IllegalArgumentException("Required argument \"playerId\" is missing and does not have an android:defaultValue")
            val iapString =
                if (bundle.containsKey("iapString")) bundle.getString("iapString")
                else null
            val orientation =
                if (bundle.containsKey("orientation")) bundle.getInt("orientation")
                else throw IllegalArgumentException("Required argument \"orientation\" is missing and does not have an android:defaultValue")
            return CinemaFragmentArgs(
                videoId = videoId,
                playerId = playerId,
                iapString = iapString,
                orientation = orientation,
            )
        }
    }
}
