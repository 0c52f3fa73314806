package app.promotion

import androidx.fragment.app.FragmentActivity

/** A cross-promotion module that the activity loads once it exists; LanviTecModule is one. */
interface LoadingDialog {
    fun load(arg: FragmentActivity)

    /** Told when the loading screen is gone; a module that shows nothing after it ignores this. */
    fun onLoadingScreenHidden() {}
}
