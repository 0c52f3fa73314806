/*
 * Exception holding a fragment and its container ViewGroup, with a message chosen by the caller
 * code.
 */
package fragment.errors

import android.view.ViewGroup
import androidx.fragment.app.Fragment

internal class FragmentContainerError(
    fragment: Fragment,
    val container: ViewGroup,
    caller: Int
) : FragmentException(
    fragment,
    when (caller) {
        /**
         * Caller 1 gets the FragmentContainerView wording; every other value gets the <fragment>
         * tag wording.
         */
        1 -> "Attempting to add fragment $fragment to container $container " +
                "which is not a FragmentContainerView"
        else -> "Attempting to use <fragment> tag to add fragment $fragment to container $container"
    }
)
