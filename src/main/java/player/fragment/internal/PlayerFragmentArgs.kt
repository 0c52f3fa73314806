/*
 * Reads the required, non-null id navigation argument from a Bundle and throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package player.fragment.internal

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlayerFragmentArgs(
    val id: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(PlayerFragmentArgs::class.java.classLoader)
            val id : String?
            if (bundle.containsKey("id")) {
                id = bundle.getString("id")
                // A present key with a null value gets its own message, separate from the one for
                // a missing key.
                if (id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return PlayerFragmentArgs(id)
        }
    }
}
