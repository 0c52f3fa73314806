/*
 * Banner counterpart of AdUnitEnabledState: both checks delegate to BannerEnabledChecker when the
 * loader is one. They return false otherwise, including when placementEnabled is null.
 */
package adcheck

import adsettings.AdSettings
import app.selector.ConsentInitializer

class EnabledChecker(
    private val loader: ConsentInitializer,
    private val settings: AdSettings,
) {

    private val bannerChecker = loader as? BannerEnabledChecker

    suspend fun isEnabled(): Boolean =
        bannerChecker?.isEnabled()
            ?: false

    suspend fun checkEnabled(): Boolean =
        bannerChecker?.getPlacementId()
            ?: false
}
