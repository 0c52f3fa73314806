/*
 * Rebuilds the playlist screen's arguments from a Bundle; a missing or null "id" throws
 * IllegalArgumentException.
 */
package app.playlist2

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlaylistFragmentArgs(val id: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaylistFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel its values with
            // app classes.
            bundle.classLoader = PlaylistFragmentArgs::class.java.classLoader
            require(bundle.containsKey("id")) { "Required argument \"id\" is missing and does not have an android:defaultValue" }

            return PlaylistFragmentArgs(bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value."))
        }
    }
}
