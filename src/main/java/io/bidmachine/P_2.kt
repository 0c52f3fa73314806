/*
 * Reads one device attribute per instance, chosen by kind, on every invoke, using the application
 * context from deviceInfo. Kind 0 classes the device as CTV, tablet or phone. Kinds 1, 3, 7 and
 * any other kind read telephony data and give null without a telephony manager. Kind 2 checks the
 * 600 dp width, 4 formats the operator code, and 5 and 6 return a device property and screen
 * density.
 */
package io.bidmachine

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.graphics.ContextUtils
import app.support3.AppUtils
import device.DeviceType
import device.TelephonyUtils

class P_2(private val deviceInfo: DeviceInfo, private val kind: Int) : () -> Any? {

  override fun invoke(): Any? = when (kind) {
    0 -> {
      val context = deviceInfo.appContext
      // A failing service lookup falls back to the leanback feature check.
      val manager = try {
        context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
      } catch (e: Throwable) {
        null
      }
      // && binds tighter than ||, so the leanback feature alone makes the device CTV even when the
      // UI mode is not television.
      if (manager != null && manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
      ) {
        DeviceType.CTV
      } else if (context.resources.configuration.smallestScreenWidthDp >= 600) {
        DeviceType.TABLET
      } else {
        DeviceType.PHONE_DEVICE
      }
    }
    1 -> TelephonyUtils.getTelephonyManager(deviceInfo.appContext)?.isNetworkRoaming
    2 -> deviceInfo.appContext.resources.configuration.smallestScreenWidthDp >= 600
    3 -> TelephonyUtils.getTelephonyManager(deviceInfo.appContext)?.networkOperatorName
    4 -> {
      val context = deviceInfo.appContext
      try {
        val networkOperator = TelephonyUtils.getTelephonyManager(context)?.networkOperator
        // Network operator is MCC followed by MNC.
        if (networkOperator != null && networkOperator.length >= 3) {
          // Example: "310260" becomes "310-260"; a three-character value gives "310-" because
          // substring(3) is empty.
          networkOperator.substring(0, 3) + "-" + networkOperator.substring(3)
        } else {
          null
        }
      } catch (e: Exception) {
        // Any exception from the telephony lookup yields null.
        null
      }
    }
    5 -> ContextUtils.getDeviceProperty(deviceInfo.appContext)
    6 -> AppUtils.getDisplayMetrics(deviceInfo.appContext).densityDpi
    7 -> TelephonyUtils.getTelephonyManager(deviceInfo.appContext)?.simOperatorName
    else -> TelephonyUtils.getTelephonyManager(deviceInfo.appContext)?.simCountryIso
  }
}
