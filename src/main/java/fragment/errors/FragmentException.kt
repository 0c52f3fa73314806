package fragment.errors

import androidx.fragment.app.Fragment

/**
 * Base exception carrying the [fragment] it concerns.
 */
abstract class FragmentException(val fragment: Fragment, message: String? = null) :
    RuntimeException(message)
