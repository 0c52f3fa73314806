package app.promotion

import androidx.fragment.app.FragmentActivity
import promotion.CrossPromoCore

/** A cross-promotion module that the activity loads once it exists; LanviTecModule is one. */
interface LoadingDialog {
    fun load(arg: FragmentActivity)

    /** Told when the loading screen is gone; a module that shows nothing after it ignores this. */
    fun onLoadingScreenHidden() {}

    /** The module's promo-button side; null for a module that has none. */
    fun getCore(): CrossPromoCore?
}
