/*
 * Reads the player screen's required id argument from a navigation Bundle.
 */
package player2

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlayerFragmentArgs(val id: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerFragmentArgs {
            bundle.setClassLoader(PlayerFragmentArgs::class.java.classLoader)
            // Both a missing id key and a key holding null throw IllegalArgumentException, so any
            // returned args carry a non-null id.
            return if (bundle.containsKey("id")) {
        PlayerFragmentArgs(bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value."))
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
        };
    }
};
