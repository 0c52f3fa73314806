package activity

import androidx.activity.OnBackPressedCallback

/** A back-press callback that starts enabled or not, as the caller says. */
abstract class BackHandlerCallback(enabled: Boolean) : OnBackPressedCallback(enabled)
