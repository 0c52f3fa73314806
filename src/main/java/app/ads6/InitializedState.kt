/*
 * Holds the initialized SDK that AppLovinInitializer keeps as its finished state.
 */
package app.ads6

import com.applovin.sdk.AppLovinSdk

data class InitializedState(val sdk: AppLovinSdk) : SdkState {
    override fun toString(): String = "Initialized(sdk=$sdk)"
}
