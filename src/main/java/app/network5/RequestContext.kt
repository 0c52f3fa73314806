/*
 * Bundles the Android context, ad config and app environment that request actions such as
 * configFetchAction read.
 */
package app.network5

import ads.identity.AppContext
import android.content.Context
import app.config.AdConfig2
import app.store.ConnectivityObserverImpl

internal class RequestContext(
    val context:Context,
    val config:AdConfig2,
    val environmentInfo:AppContext,
    connectivityObserver:ConnectivityObserverImpl)
