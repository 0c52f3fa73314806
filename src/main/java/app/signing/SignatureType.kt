/*
 * Closed set of signature kinds, each holding the string resource id of its magic.
 */
package app.signing

import androidx.annotation.StringRes

sealed class SignatureType(@StringRes val stringResId: Int)
