/*
 * Public abstract FragmentException subtype that forwards its fragment and optional message
 * unchanged.
 */
package fragment.errors

import androidx.fragment.app.Fragment

abstract class FragmentStateError(fragment: Fragment, message: String? = null) : FragmentException(
    fragment,
    message
)
