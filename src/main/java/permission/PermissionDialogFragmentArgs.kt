/*
 * Carries four integer resource ids for the permission dialog through a Bundle. fromBundle reads
 * each required key and throws IllegalArgumentException if any is absent. toBundle writes the same
 * four keys back, so the two methods round-trip.
 */
package permission

import android.os.Bundle
import androidx.navigation.NavArgs

data class PermissionDialogFragmentArgs(
    val textId: Int,
    val iconDrawableId: Int,
    val positiveButtonId: Int,
    val cancelButtonId: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionDialogFragmentArgs {
            bundle.classLoader = PermissionDialogFragmentArgs::class.java.classLoader

            // Presence is checked first because Bundle.getInt returns 0 for a missing key, which
            // would look the same as a stored 0.
            val textId = when {
                bundle.containsKey("textId") -> bundle.getInt("textId")
                else -> throw IllegalArgumentException("Required argument \"textId\" is missing and does not have an android:defaultValue")
            }

            val iconDrawableId = when {
                bundle.containsKey("iconDrawableId") -> bundle.getInt("iconDrawableId")
                else -> throw IllegalArgumentException("Required argument \"iconDrawableId\" is missing and does not have an android:defaultValue")
            }

            val positiveButtonId = when {
                bundle.containsKey("positiveButtonId") -> bundle.getInt("positiveButtonId")
                else -> throw IllegalArgumentException("Required argument \"positiveButtonId\" is missing and does not have an android:defaultValue")
            }

            val cancelButtonId = when {
                bundle.containsKey("cancelButtonId") -> bundle.getInt("cancelButtonId")
                else -> throw IllegalArgumentException("Required argument \"cancelButtonId\" is missing and does not have an android:defaultValue")
            }

            // Arguments are passed in the constructor's order, so swapping two ids here would
            // compile but mix up the text, icon and buttons.
            return PermissionDialogFragmentArgs(textId, iconDrawableId, positiveButtonId, cancelButtonId)
        }
    }

    /**
     * Key names must match those fromBundle looks up; fromBundle(args.toBundle()) then equals
     * args, since equality is by value for this data class.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt("textId", textId)
            putInt("iconDrawableId", iconDrawableId)
            putInt("positiveButtonId", positiveButtonId)
            putInt("cancelButtonId", cancelButtonId)
        }
    }

}
