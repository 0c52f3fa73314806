/*
 * Builds AndroidHandleOpenUrl around an Android Context that is fetched from the services
 * registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class HandleOpenUrlProvider(private val registry: ServicesRegistry) : Lambda<HandleOpenUrl>(0),
    Function0<HandleOpenUrl> {
    /**
     * The Context is looked up only when invoke runs, so it must already be registered before
     * anyone asks for HandleOpenUrl.
     */
    public override fun invoke(): HandleOpenUrl =
        AndroidHandleOpenUrl(registry.resolveService(ServiceKey("", Context::class)))
}
