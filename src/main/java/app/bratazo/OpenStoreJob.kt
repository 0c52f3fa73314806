package app.bratazo

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import app.privatra.LanviTecInstaller

internal suspend fun LanviTecController.openStoreJob(
    activity: FragmentActivity,
    packageName: String,
) {
    // the hub ad lookup is awaited before the store is opened
    promoRepository.findPromoAd(LanviTecAdUnit.HUB)
    // No app id is given, so the installer takes it from the packageName URL's "id" parameter.
    LanviTecInstaller.openAppInAppStore(activity, null, packageName, storeConfig)
}
