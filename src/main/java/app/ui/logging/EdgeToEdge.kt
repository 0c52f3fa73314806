package app.ui.logging

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.core.view.r0_2
import androidx.core.view.s0_2
import app.ads.renderer.AdapterHolder
import app.support3.AppUtils
import decor.DecorFitsHelper

/**
 * Turns off decor fitting, then has a controller chosen by API level apply the system bars inset
 * type.
 */
fun Window.enableEdgeToEdge(contentView: View) {
    DecorFitsHelper.setDecorFits(this, false)
    val adapter = AdapterHolder(contentView)
    // Thresholds are checked from highest to lowest, so the newest matching level wins.
    val controller: AppUtils = when {
        Build.VERSION.SDK_INT >= 35 -> s0_2(this, adapter)
        Build.VERSION.SDK_INT >= 30 -> r0_2(this, adapter)
        Build.VERSION.SDK_INT >= 26 -> q0_2(this, adapter)
        else -> p0_2(this, adapter)
    }
    controller.setPosition(WindowInsetsCompat.Type.systemBars())
    // The controller is released right after use and is not kept.
    controller.release()
}
