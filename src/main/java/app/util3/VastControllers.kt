package app.util3

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.K_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.P_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.Q0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.V0_2
import display.DisplayInfoProvider

/**
 * Builds the ad SDK's VAST controller from its service locators (moved out of [AndroidUtils], whose
 * other helpers need many more libraries).
 */
object VastControllers {
    @JvmStatic
    fun createVastController(context: Context): K_2 {
        return K_2(
            Q0_2.a.value as P_2,
            com.moloco.sdk.service_locator.h_2.a(),
            com.moloco.sdk.service_locator.h_2.b.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.D_2,
            V0_2.b(),
            com.moloco.sdk.service_locator.f_2.e.value as com.moloco.sdk.internal.services.M_2,
            com.moloco.sdk.service_locator.j_2.a(),
            DisplayInfoProvider(context, 3)
        )
    }
}
