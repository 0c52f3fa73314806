/*
 * Internal abstract FragmentException subtype that forwards its fragment and optional message
 * unchanged.
 */
package fragment.errors

import androidx.fragment.app.Fragment

internal abstract class FragmentAttachError(fragment: Fragment, message: String? = null) :
    FragmentException(fragment, message)
