/*
 * Builds AndroidShow from the ad repository, the game server ID reader and the diagnostic event
 * sender, all fetched from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShowProvider(private val registry: ServicesRegistry) : Lambda<Show>(0),
    Function0<Show> {
    /**
     * The lookups run left to right in the constructor's order: repository, game server ID reader,
     * then diagnostic sender. Each call creates a new AndroidShow.
     */
    public override fun invoke(): Show =
        AndroidShow(
            registry.resolveService(ServiceKey("", AdRepository::class)),
            registry.resolveService(ServiceKey("", GameServerIdReader::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
}
