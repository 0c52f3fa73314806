/*
 * Holds the required id navigation argument and rebuilds it from a Bundle.
 */
package app.playlist

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlaylistFragmentArgs(
    val id: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaylistFragmentArgs {
            // The class loader is set before any key is read.
            bundle.classLoader = PlaylistFragmentArgs::class.java.classLoader
            // A missing key and a key that is present but null fail with different
            // IllegalArgumentException messages.
            if (!bundle.containsKey("id")) throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            return PlaylistFragmentArgs(
                bundle.getString("id")
                    ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
            )
        }
    }
}
