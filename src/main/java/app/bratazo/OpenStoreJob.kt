package app.bratazo

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import app.privatra.LanviTecInstaller

internal suspend fun UpgradePath.openStoreJob(
    activity: FragmentActivity,
    packageName: String,
) {
    // the hub ad lookup is awaited before the store is opened
    promoRepository.findPromoAd(LanviTecAdUnit.HUB)
    // The store opens with no intent, so only packageName and storeConfig pick the target.
    LanviTecInstaller.openAppInAppStore(
        activity = activity,
        intent = null,
        packageName = packageName,
        storeConfig = storeConfig,
    )
}
