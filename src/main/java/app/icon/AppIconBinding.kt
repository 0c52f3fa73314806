package app.icon

import android.content.Context
import app.ads.consent.ConsentDelegateProxy
import com.ixtenix.engine.changeableicon.ChangeableIconBinding

/**
 * Connects the special-event app-icon capability to the consent delegate proxy.
 */
class AppIconBinding(val appContext: Context) : ChangeableIconBinding {

    /**
     * Forwards the flag unchanged to the consent proxy's ads switch, using the context given at
     * construction.
     */
    override fun setSpecialEventAppIconEnabled(isEnabled: Boolean) {
        ConsentDelegateProxy.setAdsEnabled(appContext, isEnabled)
    }

}
