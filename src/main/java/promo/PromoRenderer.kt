package promo

import androidx.fragment.app.FragmentActivity

/**
 * The surface of the cross-promo (news button) news over [host]: whether it is [showing], and whether the
 * host's promo container is visible.
 */
class PromoRenderer(val controller: PromoNewsController, val host: FragmentActivity) {
    var showing = false
    var containerVisible = false
}
