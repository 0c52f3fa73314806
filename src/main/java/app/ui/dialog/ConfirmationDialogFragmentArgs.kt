/*
 * Typed arguments of the confirmation dialog, rebuilt from a navigation Bundle. fromBundle reads
 * four required strings and one required boolean. A missing key, or a string key that holds null,
 * ends in IllegalArgumentException, so a Bundle yields either a complete object or none.
 */
package app.ui.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmationDialogFragmentArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String,
    val isCancelable: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
            // Set before any value is read, so this class's loader is the one used if the Bundle
            // has to unparcel its contents.
            bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader
            // containsKey tells an absent key from one mapped to null, and each gets its own
            // message; for example, a Bundle with "title" mapped to null fails with the non-null
            // message, not the missing-argument one.
            val title = if (bundle.containsKey("title")) {
                bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val message = if (bundle.containsKey("message")) {
                bundle.getString("message") ?: throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val positiveButton = if (bundle.containsKey("positiveButton")) {
                bundle.getString("positiveButton") ?: throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }
            val negativeButton = if (bundle.containsKey("negativeButton")) {
                bundle.getString("negativeButton") ?: throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }
            return ConfirmationDialogFragmentArgs(
                title = title,
                message = message,
                positiveButton = positiveButton,
                negativeButton = negativeButton,
                isCancelable = if (bundle.containsKey("isCancelable")) {
                    // getBoolean alone would give false for an absent key, so the containsKey
                    // check is what makes isCancelable required instead of silently false.
                    bundle.getBoolean("isCancelable")
                } else {
                    throw IllegalArgumentException("Required argument \"isCancelable\" is missing and does not have an android:defaultValue")
                },
            )
        }
    }
}
